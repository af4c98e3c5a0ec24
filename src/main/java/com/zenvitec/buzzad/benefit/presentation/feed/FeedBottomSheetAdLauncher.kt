/*
 * Wraps another `Launcher` and sends action-type ads to a bottom sheet that shows the landing page
 * with a banner under it. Every other launch goes to `defaultLauncher` unchanged. The two shorter
 * `launch` overloads pass nulls to the four-argument one, where the decision is made. The bundle
 * carries the url and the banner unit id to `FeedBottomSheetFragmentProvider`.
 * `ZenvitecBottomSheet` is given that provider's class, which builds the fragment from the bundle.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class FeedBottomSheetAdLauncher(
    private val defaultLauncher: Launcher,
    private val bottomSheetUnitId: String?
): Launcher {

    override fun launch(context: Context, launchInfo: LaunchInfo) {
        launch(context, launchInfo, null)
    }

    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?
    ) {
        launch(context, launchInfo, listener, null)
    }

    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?
    ) {
        // Only an ad whose revenue type counts as an action type takes the bottom sheet path; a
        // null ad always goes to the default launcher.
        if (launchInfo.ad != null && AdRevenueType.isActionType(launchInfo.ad!!.revenueType)) {
            // On this path `listener` and `javascriptInterfaces` are not passed on; only the url
            // and unit id reach the sheet.
            val bundle = Bundle().apply {
                putString(FeedBottomSheetFragmentProvider.KEY_URL, launchInfo.uri.toString())
                // A null `bottomSheetUnitId` is stored as null, and the fragment then never loads
                // a banner.
                putString(FeedBottomSheetFragmentProvider.KEY_UNIT_ID, bottomSheetUnitId)
            }
            ZenvitecBottomSheet.startActivity(context, FeedBottomSheetFragmentProvider::class.java, bundle)
        } else {
            defaultLauncher.launch(context, launchInfo, listener, javascriptInterfaces)
        }
    }

    /**
     * Sets `unitId` before `url` on a new fragment; both setters defer their work because the
     * fragment is not attached yet. A null bundle yields a fragment with neither value, which
     * shows nothing.
     */
    internal class FeedBottomSheetFragmentProvider: ZenvitecBottomSheetFragmentProvider {
        override fun getFragment(
            context: Context,
            bundle: Bundle?
        ): Fragment {
            val fragment = FeedBottomSheetAdFragment()
            bundle?.let {
                fragment.unitId = bundle.getString(KEY_UNIT_ID)
                fragment.url = bundle.getString(KEY_URL)
            }
            return fragment
        }

        companion object {
            /**
             * Fully qualified key strings keep these extras apart from other entries in the same
             * bundle.
             */
            const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragmentProvider.KEY_UNIT_ID"
            const val KEY_URL = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragmentProvider.KEY_URL"
        }
    }
}
