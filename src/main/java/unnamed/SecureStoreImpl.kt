package unnamed

import android.content.Context
import com.dorvira.alsong.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.RequestBody
import okio.Buffer

/**
 * 결제 확인 서버용 키 저장소. 키는 앱 서명으로 암호화되어 있고 [cryptoProcessor]가 복호화한다
 * (res/values/strings_ads.xml; 이 빌드에는 암호문이 없어 서명할 수 없다).
 */
open class SecureStoreImpl @JvmOverloads constructor(
    private val context: Context,
    private val cryptoProcessor: HmacCryptoProcessor,
    private val clientIdRes: Int = R.string.hmac_billing_client_id,
    private val secretKeyRes: Int = R.string.hmac_billing_secret_key,
) : SecureStore {

    override fun create(body: RequestBody?): HmacHeaderData {
        val clientId: String
        val secretKey: String
        try {
            clientId = cryptoProcessor.decrypt(context.getString(clientIdRes))
            secretKey = cryptoProcessor.decrypt(context.getString(secretKeyRes))
        } catch (e: Throwable) {
            throw IOException("서명 키를 얻을 수 없음", e)
        }
        if (clientId.isEmpty() || secretKey.isEmpty()) throw IOException("서명 키 없음")

        val timestamp = System.currentTimeMillis()
        val payload = Buffer().also { body?.writeTo(it) }.readUtf8()
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        }
        val signature = Base64.getEncoder()
            .encodeToString(mac.doFinal("$clientId\n$timestamp\n$payload".toByteArray(Charsets.UTF_8)))
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(timestamp))
        return HmacHeaderData(clientId, timestamp, signature, "$clientId/$day")
    }
}
