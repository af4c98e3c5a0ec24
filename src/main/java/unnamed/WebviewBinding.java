/*
 * Binds the webview layout: inflate loads R.layout.webview and passes the root to bind. bind
 * requires a back_button ImageView and a web WebView under a FrameLayout root, and otherwise
 * throws a NullPointerException that names the view it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class WebviewBinding implements ViewBinding {

   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ImageView backButton;

   @NonNull
   public final WebView web;

   private WebviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull WebView web) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.web = web;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attach is always false here and the root is added by hand, so parent only supplies layout
      // params; asking to attach with a null parent throws.
      View root = inflater.inflate(R.layout.webview, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static WebviewBinding bind(@NonNull View rootView) {
      // id is updated before each lookup, so the throw names back_button if that lookup fails and
      // web otherwise.
      int id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton != null) {
         id = R.id.web;
         WebView web = ViewBindings.findChildViewById(rootView, id);
         if (web != null) {
            return new WebviewBinding((FrameLayout) rootView, backButton, web);
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
