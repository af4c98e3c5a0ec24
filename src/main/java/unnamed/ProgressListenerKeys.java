/*
 * Holds the attribute keys for upload and download progress listeners and wraps a response so a
 * progress listener is attached to it.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class ProgressListenerKeys {

    public static final AttributeKey uploadProgressKey = new AttributeKey("UploadProgressListenerAttributeKey");
    public static final AttributeKey downloadProgressKey = new AttributeKey("DownloadProgressListenerAttributeKey");

    public static final AttributeKey getDownloadProgressKey() {
        return downloadProgressKey;
    }

    public static final AttributeKey getUploadProgressKey() {
        return uploadProgressKey;
    }

    /**
     * Both arguments are checked non-null first; the result is a new response, not the one passed
     * in.
     */
    public static final HttpResponseData attachProgressListener(HttpResponseData cachedResponse, Function3 block) {
        Intrinsics.checkNotNullParameter(cachedResponse, "<this>");
        Intrinsics.checkNotNullParameter(block, "listener");
        // Builds a replacement response from the original's call data, coroutine context and scope
        // plus the listener.
        CachedResponse cachedResponse1  = ProgressInterceptors.create(cachedResponse.getCallData(), cachedResponse.getCoroutineContext(), ScopeProvider.scopeOf(cachedResponse), block);
        // Carries the original body over into the new response before building it.
        return ResponseCopier.copy(cachedResponse.getBody(), cachedResponse1).build();
    }
}
