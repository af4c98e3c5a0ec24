/*
 * Casts an untyped object to WebViewRenderProcessClient, throwing ClassCastException when it is
 * another type.
 */
package unnamed;

import android.webkit.WebViewRenderProcessClient;

public abstract class RenderProcessClientCaster {
    public static WebViewRenderProcessClient cast(Object client) {
        return (WebViewRenderProcessClient) client;
    }
}
