package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding over a web view page root (the chart's YouTube search view). Every child is
 * optional: a root without a title, close button or web view binds to null for that view.
 */
public final class YoutubeBinding implements ViewBinding {

   @NonNull
   private final View rootView;

   @Nullable
   public final TextView titleText;

   @Nullable
   public final ImageView closeButton;

   @Nullable
   public final WebView webView;

   private YoutubeBinding(@NonNull View rootView, @Nullable TextView titleText, @Nullable ImageView closeButton, @Nullable WebView webView) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.closeButton = closeButton;
      this.webView = webView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static YoutubeBinding bind(@NonNull View rootView) {
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
      WebView webView = ViewBindings.findChildViewById(rootView, R.id.web);
      return new YoutubeBinding(rootView, titleText, closeButton, webView);
   }
}
