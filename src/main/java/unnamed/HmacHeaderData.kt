package unnamed

/**
 * 서명 요청 헤더 값 (Client-Id, Timestamp, Signature, Credential)
 */
data class HmacHeaderData(
    val clientId: String,
    val timestamp: Long,
    val signature: String,
    val credential: String,
)
