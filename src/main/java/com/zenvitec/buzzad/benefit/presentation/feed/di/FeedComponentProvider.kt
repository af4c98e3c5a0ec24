package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context

/** Registered under "BuzzAdBenefit" in Injection.providerMap once the SDK is set up. */
internal interface FeedComponentProvider {
    fun getFeedComponent(context: Context, unitId: String): FeedComponent
}
