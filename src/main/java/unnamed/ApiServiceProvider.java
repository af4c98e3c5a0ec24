package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.converter.moshi.MoshiConverterFactory;

public abstract class ApiServiceProvider implements ServiceProvider {
    public static InfoApi provideApiService(Context context, MoshiConverterFactory moshiConverterFactory, OkHttpClient okHttpClient) {
        // A null from createApi fails here and is never provided.
        return (InfoApi) Preconditions.checkNotNullFromProvides(ServiceHolder.instance.createApi(context, moshiConverterFactory, okHttpClient));
    }
}
