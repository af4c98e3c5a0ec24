package unnamed

import android.content.Context
import com.dorvira.alsong.R

/**
 * 통계(가사) 서버용 키 저장소: 결제 확인 서버와 다른 키로 서명한다
 */
class SecureKeyStoreImpl(
    context: Context,
    cryptoProcessor: HmacCryptoProcessor,
) : SecureStoreImpl(context, cryptoProcessor, R.string.hmac_stats_client_id, R.string.hmac_stats_secret_key)
