/*
 * OkHttp interceptor that signs each outgoing request. It asks the factory for HMAC header data
 * built from the request body, then proceeds with a copy of the request carrying Client-Id,
 * Timestamp, Signature and Credential headers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class HmacInterceptor implements Interceptor {
    public final HmacHeaderDataFactory hmacHeaderFactory;

    public HmacInterceptor(HmacHeaderDataFactory hmacHeaderDataFactory) {
        Intrinsics.checkNotNullParameter(hmacHeaderDataFactory, "hmacHeaderDataFactory");
        this.hmacHeaderFactory = hmacHeaderDataFactory;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        HmacHeaderData h = this.hmacHeaderFactory.create(chain.request().body());
        // OkHttp's header() replaces any earlier values of the same name, so these four headers
        // overwrite any that the request already had.
        return chain.proceed(chain.request().newBuilder().header("Client-Id", h.getClientId()).header("Timestamp", String.valueOf(h.getTimestamp())).header("Signature", h.getSignature()).header("Credential", h.getCredential()).build());
    }
}
