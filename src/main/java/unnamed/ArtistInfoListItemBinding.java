/*
 * Binds one inflated artist-info list row to typed references for its album-art image, menu
 * button, selection overlay, subtitle and title text views and title container. inflate builds the
 * row from its layout resource and hands the root to bind, which looks up each child by ID and
 * builds the holder; getRoot returns the row's RelativeLayout root.
 */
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

public final class ArtistInfoListItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView albumartImageView;

  public final ImageButton menuButton;

  public final RelativeLayout selectedOverlay;

  public final TextView subtitle;

  public final TextView title;

  public final LinearLayout titleWrapper;

  public ArtistInfoListItemBinding(RelativeLayout rootView,
      ImageView albumartImageView, ImageButton menuButton,
      RelativeLayout selectedOverlay,
      TextView subtitle, TextView title,
      LinearLayout titleWrapper) {
    this.rootView = rootView;
    this.albumartImageView = albumartImageView;
    this.menuButton = menuButton;
    this.selectedOverlay = selectedOverlay;
    this.subtitle = subtitle;
    this.title = title;
    this.titleWrapper = titleWrapper;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false and adds the view itself only when asked, so bind
   * always receives the inflated row rather than the parent; parent must be non-null when
   * attachToParent is true.
   */
  public static ArtistInfoListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.artistinfo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order and id always holds the ID of the lookup in progress,
   * so breaking out of the labeled block at the first missing view lets the exception name that
   * view's resource. The root must be a RelativeLayout or the cast fails.
   */
  public static ArtistInfoListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.albumart_ImageView;
      ImageView albumartImageView = ViewBindings.findChildViewById(rootView, id);
      if (albumartImageView == null) {
        break missingId;
      }

      id = R.id.row_menu_ImageButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.row_selected_overlay_RelativeLayout;
      RelativeLayout selectedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectedOverlay == null) {
        break missingId;
      }

      id = R.id.row_subtitle_TextView;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.row_title_TextView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.row_title_wrapper_LinearLayout;
      LinearLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      return new ArtistInfoListItemBinding((RelativeLayout) rootView, albumartImageView,
          menuButton, selectedOverlay, subtitle,
          title, titleWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
