package unnamed

import android.content.Context
import com.dorvira.alsong.R

/**
 * App-wide ad options, one instance for the app: the intro interstitial that the splash screen
 * loads and the main screen shows, and whether this build runs without ads.
 */
class OptionData(context: Context) {
    private val introAd = InterstitialAd(context.getString(R.string.max_intro_interstitial))

    val isAdFree: Boolean = context.resources.getBoolean(R.bool.ad_free)

    fun obtainAd(): InterstitialAd = introAd
}
