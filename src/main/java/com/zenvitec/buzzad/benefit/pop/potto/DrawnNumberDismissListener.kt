/*
 * Runs when the drawn-number dialog closes: if the current potto is still drawable, it reloads the
 * view model and shows the draw-one-more feedback at the fragment's snackbar anchor, reaching both
 * through the observer.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import androidx.fragment.app.FragmentActivity

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment

class DrawnNumberDismissListener(private val activity: FragmentActivity, private val observer: DrawnNumberObserver, number: Int) : PottoDrawnNumberDialogFragment.PottoDialogDissmissListner {
    override fun onDismissed() {
        observer.viewModel.potto.value?.also {
            // The isAdded check comes before requireView, which throws once the fragment is
            // detached.
            if (it.drawable && observer.fragment.isAdded) {
                observer.viewModel.load()
                observer.fragment.popFeedbackHandler.notifyPottoDrawOneMore(
                    activity,
                    observer.fragment.requireView().findViewById(R.id.snackbarLocation),
                    true
                )
            }
        }
    }
}
