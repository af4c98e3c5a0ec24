package unnamed

import android.os.Parcelable
import com.dorvira.altoolslogin.domain.entity.SocialAccount
import kotlinx.parcelize.Parcelize

/**
 * The accounts found for a certified person: the ID account (if any) and the linked SNS accounts.
 */
@Parcelize
data class FindAccountByCertResult(
    val loginId: String?,
    val socialAccounts: List<SocialAccount>,
) : Parcelable
