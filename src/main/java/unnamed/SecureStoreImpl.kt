package unnamed

import android.content.Context
import com.dorvira.alsong.R
import java.io.IOException
import java.util.UUID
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
        // 요청마다 새 salt: 서버는 같은 키로 timestamp, salt, 본문의 서명을 다시 계산한다
        val salt = UUID.randomUUID().toString()
        val signature = HmacSigner.INSTANCE.sign(secretKey, RawCredentialData(timestamp, salt, payload))
        return HmacHeaderData(clientId, timestamp, signature, salt)
    }
}
