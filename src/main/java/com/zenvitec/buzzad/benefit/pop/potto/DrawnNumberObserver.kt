/*
 * Reacts to each drawn number by showing the drawn-number dialog, logging a draw-dialog event,
 * re-rendering the current potto and switching the draw button to its participated image. Nothing
 * happens when the fragment has no activity or the activity is finishing. The dialog's
 * DrawnNumberDismissListener holds this observer, so the fragment and view model stay reachable
 * after the dialog closes.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import androidx.lifecycle.Observer

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment
import com.zenvitec.buzzad.benefit.presentation.media.CtaView

class DrawnNumberObserver(val fragment: PottoFragment, val viewModel: PottoViewModel) : Observer<Int> {
    override fun onChanged(number: Int) {
        fragment.activity?.let {
            if (!it.isFinishing) {
                PottoDrawnNumberDialogFragment.newInstance(number)
                    .apply {
                        dissmissListener = DrawnNumberDismissListener(it, this@DrawnNumberObserver, number)
                    }
                    .show(it.supportFragmentManager, PottoDrawnNumberDialogFragment.TAG)
                val attributes = fragment.popEventTracker.buildSessionAttributeMap(fragment.popEventSession)
                fragment.popEventTracker.trackEvent(
                    PopEventTracker.EventType.POTTO_SHOW,
                    PopEventTracker.EventName.DRAW_DIALOG,
                    attributes
                )
                // Re-rendering is skipped while the view model holds no potto value, but the
                // button image still changes.
                viewModel.potto.value?.also { potto ->
                    fragment.renderPotto(potto)
                }
                fragment.requireView().findViewById<CtaView>(R.id.placeholderDrawButton)
                    .showRewardImage(CtaView.ImageType.Participated)
            }
        }
    }
}
