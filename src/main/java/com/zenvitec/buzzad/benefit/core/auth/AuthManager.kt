package com.zenvitec.buzzad.benefit.core.auth

/** The user's session with the ad server; handed to the feed's view models. */
class AuthManager
