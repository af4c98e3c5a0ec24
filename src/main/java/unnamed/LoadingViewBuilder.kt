package unnamed

import android.app.Activity
import android.view.View

/**
 * The loading view the lyric search and web screens lay over their content: a spinner with its
 * text, shown and hidden by the screen.
 */
class LoadingViewBuilder(activity: Activity) :
    ViewBindingHolder<ProgressLayoutBinding>(activity, ProgressLayoutBinding::inflate) {

    fun build(): View = root
}
