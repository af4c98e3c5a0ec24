/*
 * Certifies identity in two steps. First, the iamport SDK flow runs on the main thread and yields
 * an imp_uid. Then, on the IO dispatcher, an access token is fetched with the app's key and
 * secret, and that certification is read and converted to IamportCertInfo.
 */
package unnamed

import android.content.Context
import com.dorvira.altoolslogin.data.api.request.IamportTokenRequest
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.iamport.sdk.domain.core.Iamport
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Identity certification: the iamport page certifies the user, then the certification is read
 * from the iamport API.
 */
class CertIamport(
    private val context: Context,
    private val iamportApi: IamportApi,
) {
    /**
     * The input is unused. A failed SDK flow throws AuthException with the SDK's error text, and a
     * nonzero API code throws CertificationException.
     */
    suspend fun requestCert(input: Unit): IamportCertInfo {
        val impUid = withContext(Dispatchers.Main) {
            // Suspends until the SDK calls back. A reported success that carries no uid is treated
            // as a failure, and the merchant uid is made unique with the current time in millis.
            suspendCancellableCoroutine { continuation ->
                Iamport.certification(
                    context.getString(MessageStringIds.iamportUserCode),
                    "mid_${System.currentTimeMillis()}"
                ) { impUid, success, errorMessage ->
                    if (success && impUid != null) continuation.resume(impUid)
                    else continuation.resumeWithException(AuthException(errorMessage))
                }
            }
        }
        return withContext(Dispatchers.IO) {
            val token = iamportApi.getToken(
                IamportTokenRequest(
                    context.getString(MessageStringIds.iamportKey),
                    context.getString(MessageStringIds.iamportSecret)
                )
            ).response.accessToken
            // The token from the first call authorises reading the certification for the imp_uid
            // obtained above.
            val certification = iamportApi.getCertification(token, impUid)
            // A null API message falls back to fixed text, because CertificationException requires
            // a non-null message.
            if (certification.code != 0) throw CertificationException(certification.message ?: "certification failed")
            certification.response.toIamportCertInfo()
        }
    }
}
