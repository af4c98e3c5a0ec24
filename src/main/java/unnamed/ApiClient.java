/*
 * Holds the lazily built HTTP interceptors and Retrofit clients. The static block binds each Lazy
 * to a provider singleton whose invoke builds the object. The two Retrofit providers call back
 * into INSTANCE for the header, token and logging interceptors and for createRetrofit, so both
 * Retrofit variants share those interceptor objects.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ApiClient {
   /**
    * Filled from the provider singletons in the static block; each getter below casts its Lazy's
    * value to the concrete type.
    */
   public static final Lazy headerInterceptorLazy;
   public static final Lazy tokenInterceptorLazy;
   public static final Lazy loggingInterceptorLazy;
   public static final Lazy retrofitWithLoggingLazy;
   public static final Lazy retrofitLazy;
   public static final ApiClient INSTANCE = new ApiClient();

   static {
      headerInterceptorLazy = LazyFactory.create(HeaderInterceptorProvider.instance);
      tokenInterceptorLazy = LazyFactory.create(TokenInterceptorProvider.instance);
      loggingInterceptorLazy = LazyFactory.create(LoggingInterceptorProvider.instance);
      retrofitWithLoggingLazy = LazyFactory.create(RetrofitWithLoggingProvider.instance);
      retrofitLazy = LazyFactory.create(RetrofitProvider.instance);
   }

   // Kotlin default-argument bridge: bit 4 of the mask means the call adapter factory was omitted
   public static Retrofit createRetrofit$default(ApiClient client, String url, OkHttpClient.Builder clientBuilder, CallAdapter.Factory callAdapterFactory, int mask, Object marker) {
      // Example: mask 4 turns the adapter argument into null, so createRetrofit adds no call
      // adapter factory; url and clientBuilder pass through unchanged.
      return client.createRetrofit(url, clientBuilder, (mask & 4) != 0 ? null : callAdapterFactory);
   }

   public final ApiKeyInterceptor getTokenInterceptor() {
      return (ApiKeyInterceptor)tokenInterceptorLazy.getValue();
   }

   public final HeaderInterceptor getHeaderInterceptor() {
      return (HeaderInterceptor)headerInterceptorLazy.getValue();
   }

   public final HttpLoggingInterceptor getLoggingInterceptor() {
      return (HttpLoggingInterceptor)loggingInterceptorLazy.getValue();
   }

   /**
    * Uses the given base URL and a JSON converter built from the shared Json instance. The client
    * is built from clientBuilder during this call, so interceptors must already be on the builder.
    * A null callAdapterFactory leaves Retrofit with its default call adapters.
    */
   public final Retrofit createRetrofit(String url, OkHttpClient.Builder clientBuilder, CallAdapter.Factory callAdapterFactory) {
      Intrinsics.i(url, "url");
      Intrinsics.i(clientBuilder, "clientBuilder");
      // Changes made to clientBuilder after this build() call do not reach the client held by this
      // Retrofit.
      Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl(url).addConverterFactory(ConverterFactoryUtil.create(JsonFactory.INSTANCE.getJson(), MediaType.Companion.get("application/json; charset=UTF8"))).client(clientBuilder.build());
      if (callAdapterFactory != null) {
         builder.addCallAdapterFactory(callAdapterFactory);
      }

      Retrofit retrofit = builder.build();
      Intrinsics.h(retrofit, "builder.build()");
      return retrofit;
   }

}
