package unnamed

/**
 * 앱 서명에 묶인 키로 암호문을 복호화하는 처리기
 */
interface HmacCryptoProcessor {
    fun decrypt(source: String): String
}
