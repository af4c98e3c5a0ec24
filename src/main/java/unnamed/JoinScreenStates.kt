package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialAccount
import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * State of the ID entered on the join screen.
 */
enum class IdCheckResult {
    NONE,
    AVAILABLE_ID,
    UNAVAILABLE_ID,
    INVALIDATE_ID
}

/**
 * Dialogs of the join screen and what their closing leads to.
 */
interface DialogResult

interface Marker : DialogResult

interface ResultState : DialogResult

// the certified person already has accounts: choose one
class AccountSelectDialog(val id: String?, val snsTypeList: List<SocialAccount>) : DialogResult

// the ID is already a member
object DuplicateAccountDialog : DialogResult

class LinkAccountDialogState(
    val id: String?,
    val snsTypeList: List<SocialAccount>,
    val connectionInfo: String,
    val snsType: SnsLoginType,
    val socialToken: SocialToken,
) : DialogState

// joined: show the welcome popup
class JoinCompletePopup(val name: String)

object CloseDialogEvent

object DialogDismissedEvent

class LoginTypeLogEvent(val loginType: LoginType) : ElementMarker

object EmailValidator {
    fun isValid(email: String): Boolean = android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

object IdValidator {
    private val pattern = Regex("^[A-Za-z0-9._@-]{4,50}$")

    fun isValid(id: String): Boolean = pattern.matches(id)
}
