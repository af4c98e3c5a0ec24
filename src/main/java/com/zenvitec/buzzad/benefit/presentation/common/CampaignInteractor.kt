package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import android.net.Uri
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.zenvitec.buzzad.benefit.core.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** Reports what the user did with a campaign (its impressions and clicks) through the SDK's dispatcher. */
class CampaignInteractor(
    private val context: Context,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    private val launcher: Launcher,
) {
    fun impress(impressionUrls: List<String>?) {
        campaignEventDispatcher.dispatch(impressionUrls)
    }

    /** A click on an article: nothing to check before it opens. */
    fun click(nativeArticle: NativeArticle, continueListener: ContinueListener) {
        continueListener.onContinue()
    }

    /** Opens the landing page through the launcher. */
    fun open(
        url: String,
        nativeArticle: NativeArticle?,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?,
    ) {
        launcher.launch(context, LaunchInfo(Uri.parse(url), null), listener, javascriptInterfaces)
    }

    fun callClickBeacons(clickBeacons: List<String>?) {
        campaignEventDispatcher.dispatch(clickBeacons)
    }
}
