package unnamed

import okio.BufferedSource
import java.io.Closeable

/**
 * HTTP 응답 본문(Body)을 표현하는 클래스입니다.
 *
 * 이 클래스는 [Closeable]을 구현합니다.
 *
 * @property contentType 응답 본문의 Content-Type을 나타내는 [ContentType] 객체입니다.
 * @property source 응답 본문의 원본 바이트 스트림을 제공하는 okio [BufferedSource]입니다.
 */
internal sealed class ResponseBody : Closeable {
    /**
     * Sealed, so every subclass lives in this module and package.
     */
    abstract val contentType: ContentType
    abstract val source: BufferedSource

    /**
     * 응답 본문의 Content-Type을 나타냅니다.
     */
    abstract class ContentType
}
