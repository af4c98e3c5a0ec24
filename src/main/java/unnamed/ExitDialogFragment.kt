/*
 * Shows a dialog with exit and survey buttons and passes the user's choice, or a release of the
 * back key, to callbacks set through newInstance. The view binding exists only between
 * onCreateView and onDestroyView, so requireBinding is read only in that span. The callbacks are
 * held only in fields that newInstance sets, and a null field turns its invoke call into a no-op.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class ExitDialogFragment : DialogFragment() {

    private var binding: ExitDialogBinding? = null
    private val requireBinding get() = binding!!

    private var onExitButtonClicked: (() -> Unit)? = null
    private var onSurveyButtonClicked: (() -> Unit)? = null
    private var onBackPressed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExitDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the default dialog window background so only the inflated layout is drawn.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        //종료하기 선택
        requireBinding.exitButton.setOnClickListener { v ->
            onExitButtonClicked?.invoke()
            // The callback runs first, and the dialog then closes itself whatever the callback
            // did.
            dismiss()
        }
        //서베이 선택
        requireBinding.surveyButton.setOnClickListener { v ->
            onSurveyButtonClicked?.invoke()
            dismiss()
        }
        // Only the back key's ACTION_UP is consumed, so the callback fires once per press. The
        // key-down event and all other keys return false and keep their default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onBackPressed?.invoke()
                return@setOnKeyListener true
            }
            false
        }

    }
    companion object {
        fun newInstance(
            onExitButtonClicked: () -> Unit,
            onSurveyButtonClicked: () -> Unit,
            onBackPressed: () -> Unit,

        ): ExitDialogFragment {
            return ExitDialogFragment().apply {
                this.onExitButtonClicked = onExitButtonClicked
                this.onSurveyButtonClicked = onSurveyButtonClicked
                this.onBackPressed = onBackPressed
            }
        }
    }
}
