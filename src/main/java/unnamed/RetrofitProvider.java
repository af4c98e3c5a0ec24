package unnamed;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider extends LambdaBase implements Function0 {
   public static final RetrofitProvider instance = new RetrofitProvider();

   public RetrofitProvider() {
      super(0);
   }

   @Override
   public final Retrofit invoke() {
      ApiClient client = ApiClient.INSTANCE;
      // Mask 4 makes createRetrofit$default drop the null adapter argument. OkHttp runs
      // interceptors in the order they are added, so the header interceptor sees each request
      // before the token interceptor.
      return ApiClient.createRetrofit$default(client, "https://" + AppConfigSource.INSTANCE.getHosts().getApiHost(), (new OkHttpClient.Builder()).addInterceptor(client.getHeaderInterceptor()).addInterceptor(client.getTokenInterceptor()), null, 4, null);
   }

}
