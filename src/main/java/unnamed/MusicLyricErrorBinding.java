/*
 * Binds the lyric error layout, a LinearLayout root holding an error text, retry and search
 * buttons and a mobile-data option text, to typed fields. The inflate methods create the views and
 * hand them to bind, which looks up each child by id and fails fast when one is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class MusicLyricErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the root view itself, so it refers to the same object as rootView.
   */
  @NonNull
  public final LinearLayout lyricLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button searchLyricButton;

  @NonNull
  public final TextView use3gOption;

  public MusicLyricErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyricLayout,
      @NonNull TextView errorText, @NonNull Button retryButton, @NonNull Button searchLyricButton,
      @NonNull TextView use3gOption) {
    this.rootView = rootView;
    this.lyricLayout = lyricLayout;
    this.errorText = errorText;
    this.retryButton = retryButton;
    this.searchLyricButton = searchLyricButton;
    this.use3gOption = use3gOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicLyricErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicLyricErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root rather than the parent,
    // which bind needs. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.music_lyric_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicLyricErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so on the first failed lookup the labeled block
    // exits with that id. The thrown message then names exactly the view that was not found.
    missingId: {
      // A root that is not a LinearLayout fails this cast with a ClassCastException before any
      // child lookup.
      LinearLayout lyricLayout = (LinearLayout) rootView;

      id = R.id.PlayerLyricErrorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.PlayerLyricRetryText;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.PlayerLyricSearchLyric;
      Button searchLyricButton = ViewBindings.findChildViewById(rootView, id);
      if (searchLyricButton == null) {
        break missingId;
      }

      id = R.id.PlayerLyricUse3gOption;
      TextView use3gOption = ViewBindings.findChildViewById(rootView, id);
      if (use3gOption == null) {
        break missingId;
      }

      return new MusicLyricErrorBinding((LinearLayout) rootView, lyricLayout, errorText, retryButton,
          searchLyricButton, use3gOption);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
