package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Short toasts from a string resource or a text. A null text shows nothing.
 */
object ToastUtils {

    @JvmStatic
    fun show(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context, text: CharSequence?) {
        if (text == null) return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        show(AppContextProvider.getContext(), text)
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int) = show(context, resId)

    @JvmStatic
    fun showToast(context: Context, text: CharSequence?) = show(context, text)

    @JvmStatic
    fun showMessage(context: Context, resId: Int) = show(context, resId)

    @JvmStatic
    fun showError(context: Context, resId: Int) = show(context, resId)

    @JvmStatic
    fun showError(context: Context, text: CharSequence?) = show(context, text)
}

/** The same short toast, called on a context. */
fun Context.showToast(resId: Int) = ToastUtils.show(this, resId)
