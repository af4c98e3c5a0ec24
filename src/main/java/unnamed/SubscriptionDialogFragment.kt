/*
 * Asks the user to keep or cancel a subscription, runs one of two callbacks passed to newInstance,
 * and then dismisses. The callbacks live only in fields and not in arguments, so after recreation
 * they would fall back to the empty defaults. For that reason onViewCreated dismisses a restored
 * instance instead of wiring its buttons. Cancelling by back press or outside touch logs an
 * analytics event and calls neither callback.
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

class SubscriptionDialogFragment : DialogFragment() {
    private lateinit var viewBinding: DialogUnsubscribeBinding
    /**
     * The defaults do nothing, so on an instance built without newInstance a click only dismisses.
     */
    private var onMaintainButtonClick: () -> Unit = {}
    private var onUnsubscribeButtonClick: () -> Unit = {}

    companion object {
        val TAG: String = SubscriptionDialogFragment::class.java.simpleName
        fun getTag(): String = TAG

        fun newInstance(onMaintainButtonClick:() -> Unit, onUnsubscribeButtonClick: () -> Unit) : SubscriptionDialogFragment {
            return SubscriptionDialogFragment().apply {
                this.onMaintainButtonClick = onMaintainButtonClick
                this.onUnsubscribeButtonClick = onUnsubscribeButtonClick
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogUnsubscribeBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The return leaves onViewCreated after dismissing, so the width and click listeners are
        // set only on first creation.
        savedInstanceState?.run {
            dismissAllowingStateLoss()
            return
        }

        setDialogWidth()

        viewBinding.maintainSubscriptionButton.setOnClickListener(::onMaintainClick)
        viewBinding.unsubscribeButton.setOnClickListener(::onUnsubscribeClick)
    }

    private fun setDialogWidth() {
        // Assigning the attributes back makes the window apply the new width; the other attributes
        // stay as they were.
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = resources.getDimensionPixelSize(R.dimen.subscription_dialog_width)
        }
    }

    private fun onMaintainClick(view: View) {
        onMaintainButtonClick()
        // dismiss does not route through onCancel, so a button click logs no cancel event.
        dismiss()
    }

    private fun onUnsubscribeClick(view: View) {
        onUnsubscribeButtonClick()
        // As with maintain, the callback runs first and dismiss afterwards, without a cancel
        // event.
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Analytics.logEvent("iap_unsub_modal_cancel_click")
    }
}
