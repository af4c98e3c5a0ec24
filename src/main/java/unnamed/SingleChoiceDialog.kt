/*
 * Builds a single-choice dialog on SelectionDialogFragment. newInstance packs the request key,
 * button texts, cancel flags and a RADIO SelectionConfig of the items into the fragment arguments.
 * The overridden setters only narrow their return type, so chained calls keep returning
 * SingleChoiceDialog.
 */
package unnamed

import android.os.Bundle
import com.dorvira.alsong.dialog.SelectionConfig
import com.dorvira.alsong.dialog.SelectionMode

/**
 * 목록에서 하나를 고르는 다이얼로그. 선택된 항목에는 라디오 버튼이 표시된다.
 */
class SingleChoiceDialog : SelectionDialogFragment() {

    /**
     * Each override calls the parent setter and casts what it returns; the cast succeeds only
     * while the parent hands back this same dialog.
     */
    override fun setMessage(message: String?): SingleChoiceDialog {
        return super.setMessage(message) as SingleChoiceDialog
    }

    override fun setTitle(title: String?): SingleChoiceDialog {
        return super.setTitle(title) as SingleChoiceDialog
    }

    override fun withPosition(position: Int): SingleChoiceDialog {
        return super.withPosition(position) as SingleChoiceDialog
    }

    companion object {
        fun newInstance(
            requestKey: String? = null,
            items: List<String>,
            positiveText: String? = null,
            negativeText: String? = null,
            cancelable: Boolean = true,
            canceledOutside: Boolean = true
        ): SingleChoiceDialog {
            return SingleChoiceDialog().apply {
                arguments = Bundle().apply {
                    putString("request_key", requestKey)
                    putBoolean("cancelable", cancelable)
                    putBoolean("canceled_outside", canceledOutside)
                    putString("positive_text", positiveText)
                    putString("negative_text", negativeText)
                    // The items and the RADIO mode travel together as one Parcelable, so they are
                    // kept in the arguments Bundle alongside the other settings.
                    putParcelable("key_selection_config", SelectionConfig(items, SelectionMode.RADIO))
                }
            }
        }
    }
}
