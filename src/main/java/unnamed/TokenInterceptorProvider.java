/*
 * Zero-argument function singleton that builds a new ApiKeyInterceptor with its default arguments
 * on each invoke. ApiClient uses it to fill its lazy token interceptor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class TokenInterceptorProvider extends LambdaBase implements Function0 {
    public static final TokenInterceptorProvider instance = new TokenInterceptorProvider();

    public TokenInterceptorProvider() {
        super(0);
    }

    @Override
    public final ApiKeyInterceptor invoke() {
        return new ApiKeyInterceptor(null, 1, null);
    }
}
