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

class SubscriptionDialogFragment : DialogFragment() {
    /**
     * This callback is not saved in instance state, so after recreation it is the empty default.
     */
    private var onDismissed: () -> Unit = { }
    private lateinit var binding: SubscriptionDialogBinding

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismiss: the close button, a programmatic dismiss, or the self-dismiss
        // after recreation.
        onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated dialog has lost its callback, so it closes itself. State loss is allowed
        // because this may run after state is saved.
        when (savedInstanceState) {
            null -> {
                binding.closeButton.setOnClickListener(::onCloseClicked)

                applyDialogWidth()
            }

            else -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubscriptionDialogBinding.inflate(inflater)

        // A transparent window lets the layout's own background define the dialog's shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return binding.root
    }

    private fun applyDialogWidth() {
        val window = dialog?.window

        val params = window?.attributes

        params?.width =
            resources.getDimensionPixelSize(R.dimen.subscription_dialog_width)

        // Reassigning the attributes applies the new width; editing params alone does not update
        // the window.
        dialog?.window?.attributes = params
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {
        val TAG: String = SubscriptionDialogFragment::class.java.simpleName

        /**
         * Use this instead of the constructor so the dismiss callback is set.
         */
        fun newInstance(onDismissed: () -> Unit): SubscriptionDialogFragment {
            return SubscriptionDialogFragment().apply { this.onDismissed = onDismissed }
        }
    }
}
