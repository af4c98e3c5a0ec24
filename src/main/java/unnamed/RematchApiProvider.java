package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Provides the stats server's API (play, rematch and lyric logs). The base URL is a setting
 * (system property) that defaults to this machine.
 */
public final class RematchApiProvider {
    public static final String URL_PROPERTY = "alsong.stats.url";

    private RematchApiProvider() {
    }

    public static RematchApi provideRematchApi(Context context, MoshiConverterFactory moshiConverterFactory, OkHttpClient okHttpClient) {
        String url = System.getProperty(URL_PROPERTY, "http://127.0.0.1:18082");
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addConverterFactory(moshiConverterFactory)
                .client(okHttpClient)
                .build()
                .create(RematchApi.class);
    }
}
