package unnamed

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo

/**
 * End of the certification screen.
 */
sealed class CertResult

class CertSuccess(val certInfo: IamportCertInfo) : CertResult()

// the user did not certify
object CertFailure : CertResult()

// no network
object CertCancel : CertResult()

// the certification service failed
object CertError : CertResult()

object UnknownErrorState
