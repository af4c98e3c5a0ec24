/*
 * Shows a dialog fragment with a transparent window background and a width taken from a dimension
 * resource. A caller passes a dismissal callback through newInstance, and onDismiss runs it after
 * the base dismissal. The close button dismisses the dialog. An instance recreated from saved
 * state dismisses itself at once, because newInstance sets the callback as a plain field and a
 * recreated instance holds only the empty default.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorvira.alsong.R

/**
 * Subscription dialog with a transparent background and a fixed width.
 */
class SubscriptionDialog : DialogFragment() {

    companion object {
        fun getTag(): String = TAG

        /**
         * Both this and getTag() yield the class's simple name.
         */
        val TAG: String = SubscriptionDialog::class.java.simpleName

        fun newInstance(onDismissed: () -> Unit): SubscriptionDialog {
            return SubscriptionDialog().apply { this.onDismissed = onDismissed }
        }
    }

    /**
     * The empty default lets onDismiss run even when the instance was not built through
     * newInstance.
     */
    private var onDismissed: () -> Unit = { }
    private lateinit var viewBinding: SubscriptionDialogBinding

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss, so the dialog has already been dismissed when the callback
        // fires.
        onDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = SubscriptionDialogBinding.inflate(inflater)
        // The dialog exists by this point in the DialogFragment lifecycle, and the safe calls skip
        // the change if it or its window is absent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Unlike dismiss(), this variant does not throw if the fragment's state has already
            // been saved.
            dismissAllowingStateLoss()
            return
        }
        updateDialogWidth()

        viewBinding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Force the dialog width to the configured dimension.
     */
    private fun updateDialogWidth() {
        val attributes = dialog?.window?.attributes
        attributes?.width = resources.getDimensionPixelSize(R.dimen.subscription_dialog_width)
        // Assigning the copy back is what makes the window apply the new width. With no window,
        // nothing changes.
        dialog?.window?.attributes = attributes
    }
}
