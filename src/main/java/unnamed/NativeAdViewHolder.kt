package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The ad row of a song list: it holds the native ad view the list was given. */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Shows adView in this row (taken out of the row that held it before); null leaves the row empty. */
    fun bind(adView: View?) {
        val container = itemView as ViewGroup
        container.removeAllViews()
        if (adView == null) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.addView(adView)
    }
}
