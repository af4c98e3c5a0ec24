package unnamed;

import android.webkit.WebViewRenderProcessClient;

public abstract class RenderProcessClientCaster {
    public static WebViewRenderProcessClient cast(Object obj) {
        // A null argument passes through. Any other type throws ClassCastException.
        return (WebViewRenderProcessClient) obj;
    }
}
