package com.zenvitec.buzzad.benefit.presentation.feed.fab

/** Published once the user has turned the pop on from the feed. */
class OptInAndShowPopSuccessEvent
