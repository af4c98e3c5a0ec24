package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short toasts from a string resource or a text. A null text shows nothing.
 */
object ToastUtils {

    @JvmStatic
    fun show(context: Context, resId: Int) {
        onMainThread { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(context: Context, text: CharSequence?) {
        if (text == null) return
        onMainThread { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    /** A toast needs a looper: callers on other threads (the sleep timer's countdown) show it from the main one. */
    private fun onMainThread(show: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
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
