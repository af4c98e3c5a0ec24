/*
 * Confirm and cancel dialog built on ContentDialog and created through its Factory companion,
 * which packs the request key, the button texts and the cancel behaviour into the fragment
 * arguments. The overridden setters only narrow the return type, so chained calls stay typed as
 * ConfirmDialog.
 */
package unnamed

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * BaseMessageDialogFragment를 상속해서, 간단하게 확인/취소만 하기 위한 용도로 사용하는 다이얼로그
 * Factory를 통해 인스턴스를 생성한다.
 */
class ConfirmDialog : ContentDialog<ViewBinding>() {

    override fun setTitle(title: String?): ConfirmDialog {
        // The cast holds only while the parent setter returns this same instance.
        return super.setTitle(title) as ConfirmDialog
    }

    override fun setMessage(message: String?): ConfirmDialog {
        return super.setMessage(message) as ConfirmDialog
    }

    companion object Factory {
        fun newInstance(
            requestKey: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            cancelable: Boolean,
            canceledOnTouchOutside: Boolean
        ): ConfirmDialog {
            return ConfirmDialog().apply {
                // The values are stored as fragment arguments, so they survive the fragment being
                // recreated.
                arguments = Bundle().apply {
                    putString("request_key", requestKey)
                    putBoolean("cancelable", cancelable)
                    putBoolean("canceled_outside", canceledOnTouchOutside)
                    putString("positive_text", positiveButtonText)
                    putString("negative_text", negativeButtonText)
                }
            }
        }
    }
}
