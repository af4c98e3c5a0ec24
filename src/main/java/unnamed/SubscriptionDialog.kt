package unnamed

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
        /**
         * The tag is the class's simple name.
         */
        fun getTag(): String = TAG

        val TAG: String = SubscriptionDialog::class.java.simpleName
    }

    private lateinit var viewBinding: SubscriptionDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = SubscriptionDialogBinding.inflate(inflater)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is done here because the dialog window exists by now. With no dialog, the width is
        // left unchanged.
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
        // Assigning the attributes back is what applies the new width to the window.
        dialog?.window?.attributes = attributes
    }
}
