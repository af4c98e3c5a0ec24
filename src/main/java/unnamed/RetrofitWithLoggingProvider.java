/*
 * Builds the Retrofit variant with logging. It matches RetrofitProvider, except that the logging
 * interceptor is added last and so logs headers after the header and token interceptors have run.
 * Each invoke creates a new OkHttp client and Retrofit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitWithLoggingProvider extends LambdaBase implements Function0 {
   public static final RetrofitWithLoggingProvider instance = new RetrofitWithLoggingProvider();

   public RetrofitWithLoggingProvider() {
      super(0);
   }

   @Override
   public final Retrofit invoke() {
      ApiClient client = ApiClient.INSTANCE;
      return ApiClient.createRetrofit$default(client, "https://" + AppConfigSource.INSTANCE.getHosts().getApiHost(), (new OkHttpClient.Builder()).addInterceptor(client.getHeaderInterceptor()).addInterceptor(client.getTokenInterceptor()).addInterceptor(client.getLoggingInterceptor()), null, 4, null);
   }
}
