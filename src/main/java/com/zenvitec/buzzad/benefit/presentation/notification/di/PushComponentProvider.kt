package com.zenvitec.buzzad.benefit.presentation.notification.di

/** Registered under "BuzzAdBenefit" in Injection.providerMap once the SDK is set up. */
interface PushComponentProvider {
    fun getPushComponent(): PushComponent
}
