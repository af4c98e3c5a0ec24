/*
 * Looks up a Toolbar and a WebView under a root view lazily, on first access, and caches each
 * result for later calls.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarWebViewHolder {
    public final View rootView;
    public final Lazy toolbarLazy;
    public final Lazy webViewLazy;

    public ToolbarWebViewHolder(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        this.rootView = root;
        ToolbarWebViewHolder holder = this;
        // Kotlin's lazy with no mode argument is synchronized, so concurrent first calls run each
        // lookup once.
        this.toolbarLazy = LazyKt.lazy(() -> findToolbar(holder));
        this.webViewLazy = LazyKt.lazy(() -> findWebView(holder));
    }

    public static final Toolbar findToolbar(ToolbarWebViewHolder holder) {
        return (Toolbar)holder.rootView.findViewById(ViewIds.toolbar);
    }

    public static final WebView findWebView(ToolbarWebViewHolder holder) {
        return (WebView)holder.rootView.findViewById(ViewIds.webView);
    }

    public final Toolbar getToolbar() {
        Object value = this.toolbarLazy.getValue();
        // If the root has no view with that ID, the cached value is null and this check throws on
        // every call.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Toolbar)value;
    }

    public final WebView getWebView() {
        Object value = this.webViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (WebView)value;
    }
}
