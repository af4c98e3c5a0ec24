/*
 * Adds a single-line EditText to the custom view container of the base message dialog and passes
 * its text on when the positive button reports a result. create puts every setting into the
 * fragment arguments, including an InputConfig parcel. onViewCreated reads that config to set the
 * hint, the length cap and the default text. sendResult reads the same config again to apply the
 * minimum length. The setters return this type so calls can be chained.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.dorvira.alsong.dialog.InputConfig

/**
 * 텍스트 입력을 받는 다이얼로그. 확인을 누르면 입력한 글자를 "input_text"로 전달한다.
 */
class DialogBuilder : BaseMessageDialogFragment() {
    private var inputView: EditText? = null

    /**
     * Narrows the base's return type so a chain can go on to setDefaultInput.
     */
    override fun setTitle(title: String?): DialogBuilder {
        return super.setTitle(title) as DialogBuilder
    }

    override fun setMessage(message: String?): DialogBuilder {
        return super.setMessage(message) as DialogBuilder
    }

    /**
     * 입력란에 처음 보여 줄 글자 (체이닝 가능)
     */
    fun setDefaultInput(text: String?): DialogBuilder {
        // Does nothing when the fragment has no arguments yet, so call it after create. It must
        // also come before onViewCreated reads the value.
        arguments?.putString(ARG_DEFAULT_INPUT, text)
        return this
    }

    override fun sendResult(which: String, extras: Bundle) {
        if (which == "positive") {
            // If the view was never created, inputView is null and the text becomes "" rather than
            // null.
            val text = inputView?.text?.toString().orEmpty()
            // When the parcel is missing, this falls back to InputConfig() exactly as
            // onViewCreated does, so both places apply the same limits. Example: with minLength 2,
            // the text "a" has length 1, so the method returns before super and no result is sent.
            val config = requireArguments().getParcelable<InputConfig>(ARG_INPUT_CONFIG) ?: InputConfig()
            // Shorter text than the config's minimum keeps the dialog open.
            if (text.length < config.minLength) return
            extras.putString("input_text", text)
        }
        super.sendResult(which, extras)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = requireArguments().getParcelable<InputConfig>(ARG_INPUT_CONFIG) ?: InputConfig()
        val input = EditText(requireContext()).apply {
            // Gives the field an id so the view hierarchy can save and restore its text.
            id = View.generateViewId()
            hint = config.hint
            // The filter caps typing at maxLength, so sendResult only has to check the minimum.
            filters = arrayOf(InputFilter.LengthFilter(config.maxLength))
            isSingleLine = true
            // If no default was stored, this is setText(null) and the field starts empty.
            setText(requireArguments().getString(ARG_DEFAULT_INPUT))
        }
        inputView = input
        with(binding.customViewContainer) {
            visibility = View.VISIBLE
            addView(input)
        }
    }

    companion object {
        private const val ARG_INPUT_CONFIG = "input_config"
        private const val ARG_DEFAULT_INPUT = "default_input"

        fun create(
            requestKey: String?,
            inputConfig: InputConfig,
            positiveText: String?,
            negativeText: String?,
            cancelable: Boolean,
            canceledOnTouchOutside: Boolean
        ): DialogBuilder {
            // Settings go into arguments, not fields, so they survive the fragment being
            // re-created.
            return DialogBuilder().apply {
                arguments = Bundle().apply {
                    putString(ARG_REQUEST_KEY, requestKey)
                    putBoolean(ARG_CANCELABLE, cancelable)
                    putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside)
                    putString(ARG_POSITIVE_TEXT, positiveText)
                    putString(ARG_NEGATIVE_TEXT, negativeText)
                    putParcelable(ARG_INPUT_CONFIG, inputConfig)
                }
            }
        }
    }
}
