package unnamed

/**
 * 복호화된 바이트를 UTF-8 문자열로
 */
fun ByteArray.toDecodedString(): String = String(this, Charsets.UTF_8)
