package com.zenvitec.buzzad.benefit.presentation.notification.service

/** The push service BuzzAdPush runs unless the host gives its own. */
class DefaultPushService : PushService()
