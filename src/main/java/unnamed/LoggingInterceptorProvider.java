/*
 * Builds the HTTP logging interceptor used by ApiClient. It logs request and response headers
 * through an external logging utility and redacts the value of the Authorization header.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider extends LambdaBase implements Function0 {
   public static final LoggingInterceptorProvider instance = new LoggingInterceptorProvider();

   public LoggingInterceptorProvider() {
      super(0);
   }

   public static final void log(String message) {
      // Forwards each log line from the interceptor to the external logging utility.
      com.kakao.sdk.common.util.b.d.d(message);
   }

   @Override
   public final HttpLoggingInterceptor invoke() {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> log(message));
      interceptor.level(HttpLoggingInterceptor.Level.HEADERS);
      interceptor.redactHeader("Authorization");
      return interceptor;
   }
}
