package unnamed

import okhttp3.RequestBody

/**
 * 요청 본문으로 서명 헤더 값을 만든다 (HmacInterceptor)
 */
interface HmacHeaderDataFactory {
    fun create(body: RequestBody?): HmacHeaderData
}
