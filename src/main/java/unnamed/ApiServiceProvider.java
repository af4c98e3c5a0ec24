/*
 * Dagger provider for AlsongInfoApi. It hands the context, Moshi converter and OkHttp client to
 * ServiceHolder.INSTANCE.createApi, and checkNotNullFromProvides throws if the result is null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.converter.moshi.MoshiConverterFactory;

public abstract class ApiServiceProvider implements Factory {
    public static AlsongInfoApi provideApiService(Context context, MoshiConverterFactory moshiConverterFactory, OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ServiceHolder.INSTANCE.createApi(context, moshiConverterFactory, okHttpClient));
    }
}
