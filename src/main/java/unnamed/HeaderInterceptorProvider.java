/*
 * Zero-argument function singleton that builds a new HeaderInterceptor with its default arguments
 * on each invoke. ApiClient uses it to fill its lazy header interceptor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class HeaderInterceptorProvider extends LambdaBase implements Function0 {
   public static final HeaderInterceptorProvider instance = new HeaderInterceptorProvider();

   public HeaderInterceptorProvider() {
      super(0);
   }

   @Override
   public final HeaderInterceptor invoke() {
      return new HeaderInterceptor(null, 1, null);
   }
}
