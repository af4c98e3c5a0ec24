/*
 * Shared request body with no payload: getContentLength reports 0 and toString gives EmptyContent.
 */
package unnamed;

public final class EmptyContent extends OutgoingBody.EmptyBody {
    public static final long length = 0;
    public static final EmptyContent INSTANCE = new EmptyContent();

    @Override // unnamed.OutgoingBody
    public Long getContentLength() {
        return Long.valueOf(length);
    }

    @Override
    public String toString() {
        return "EmptyContent";
    }
}
