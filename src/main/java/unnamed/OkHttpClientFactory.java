/*
 * Dagger factory holder whose static createClient builds an OkHttpClient from a logging
 * interceptor and another interceptor through ServiceHolder.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class OkHttpClientFactory implements Factory {
    /**
     * Delegates client creation to ServiceHolder and passes the result through requireNonNull.
     */
    public static OkHttpClient createClient(HttpLoggingInterceptor loggingInterceptor, Interceptor interceptor) {
        // Dagger's check throws if ServiceHolder returns null, so this provider never yields a
        // null client.
        return Preconditions.checkNotNullFromProvides(ServiceHolder.INSTANCE.createOkHttpClient(loggingInterceptor, interceptor));
    }
}
