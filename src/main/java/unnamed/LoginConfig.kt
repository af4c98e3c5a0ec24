package unnamed

import android.content.Context
import android.widget.Toast

/**
 * The SNS sign-in settings of the app (Naver client, the notice shown before a Kakao sign-in).
 */
class LoginConfig(
    val clientId: String,
    val clientSecret: String,
    val clientName: String,
    private val toastMessage: String,
) {
    fun getToastMessage(): String = toastMessage
}

/**
 * Shows message, or defaultMessage when message is empty.
 */
fun showToast(context: Context, message: String, defaultMessage: String) {
    Toast.makeText(context, message.ifEmpty { defaultMessage }, Toast.LENGTH_SHORT).show()
}
