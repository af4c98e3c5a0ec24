package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Holds the views of one artist info row, found once from the row layout.
 */
public final class ArtistInfoListItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView albumArtImageView;

  public final ImageButton rowMenuImageButton;

  public final RelativeLayout rowSelectedOverlayRelativeLayout;

  public final TextView rowSubtitleTextView;

  public final TextView rowTitleTextView;

  public final LinearLayout rowTitleWrapperLinearLayout;

  public ArtistInfoListItemBinding(RelativeLayout rootView,
      ImageView albumArtImageView, ImageButton rowMenuImageButton,
      RelativeLayout rowSelectedOverlayRelativeLayout,
      TextView rowSubtitleTextView, TextView rowTitleTextView,
      LinearLayout rowTitleWrapperLinearLayout) {
    this.rootView = rootView;
    this.albumArtImageView = albumArtImageView;
    this.rowMenuImageButton = rowMenuImageButton;
    this.rowSelectedOverlayRelativeLayout = rowSelectedOverlayRelativeLayout;
    this.rowSubtitleTextView = rowSubtitleTextView;
    this.rowTitleTextView = rowTitleTextView;
    this.rowTitleWrapperLinearLayout = rowTitleWrapperLinearLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ArtistInfoListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.artistinfo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArtistInfoListItemBinding bind(View rootView) {
    int id;
    // Each id is set before its lookup. On the first missing view, the break leaves id naming that
    // view.
    missingId: {
      id = R.id.albumart_ImageView;
      ImageView albumArtImageView = ViewBindings.findChildViewById(rootView, id);
      if (albumArtImageView == null) {
        break missingId;
      }

      id = R.id.row_menu_ImageButton;
      ImageButton rowMenuImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuImageButton == null) {
        break missingId;
      }

      id = R.id.row_selected_overlay_RelativeLayout;
      RelativeLayout rowSelectedOverlayRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowSelectedOverlayRelativeLayout == null) {
        break missingId;
      }

      id = R.id.row_subtitle_TextView;
      TextView rowSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.row_title_TextView;
      TextView rowTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTitleTextView == null) {
        break missingId;
      }

      id = R.id.row_title_wrapper_LinearLayout;
      LinearLayout rowTitleWrapperLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowTitleWrapperLinearLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ArtistInfoListItemBinding((RelativeLayout) rootView, albumArtImageView,
          rowMenuImageButton, rowSelectedOverlayRelativeLayout, rowSubtitleTextView,
          rowTitleTextView, rowTitleWrapperLinearLayout);
    }
    // The message gives the resource name of the first missing child rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
