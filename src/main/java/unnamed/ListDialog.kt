/*
 * Builds a list-mode selection dialog. newInstance packs the request key, button texts, cancel
 * flags and a SelectionConfig of the items into the fragment's arguments. The overrides narrow the
 * builder return type so chained calls stay typed as ListDialog.
 */
package unnamed

import android.os.Bundle
import com.dorvira.alsong.dialog.SelectionConfig
import com.dorvira.alsong.dialog.SelectionMode

class ListDialog : SelectionDialogFragment() {

    override fun setMessage(message: String?): ListDialog {
        // The cast relies on the base returning this same instance.
        return super.setMessage(message) as ListDialog
    }

    override fun setTitle(title: String?): ListDialog {
        return super.setTitle(title) as ListDialog
    }

    companion object {
        fun newInstance(
            requestKey: String? = null,
            items: List<String>,
            positiveText: String? = null,
            negativeText: String? = null,
            cancelable: Boolean = true,
            canceledOutside: Boolean = true
        ): ListDialog {
            return ListDialog().apply {
                // Arguments go in a Bundle rather than constructor parameters so they survive the
                // platform re-creating the fragment.
                val args = Bundle().apply {
                    putString("request_key", requestKey)
                    putBoolean("cancelable", cancelable)
                    putBoolean("canceled_outside", canceledOutside)
                    putString("positive_text", positiveText)
                    putString("negative_text", negativeText)
                    putParcelable(
                        "key_selection_config",
                        SelectionConfig(items, SelectionMode.LIST)
                    )
                }
                arguments = args
            }
        }
    }
}
