package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a member logs in or joins: with an ID and password, or with an SNS account.
 */
sealed class LoginType : Parcelable {
    @Parcelize
    object Id : LoginType()

    @Parcelize
    data class Sns(val snsType: SnsLoginType) : LoginType()
}
