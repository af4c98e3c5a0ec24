package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Holds the child views of the album summary layout; after bind every field is non-null.
 */
public final class AlbumSummaryBinding implements ViewBinding {
   public final ImageView albumLikeAlbumArt;
   public final TextView albumLikeCount;
   public final TextView albumLikeTotalTime;
   public final ImageView albumListenAlbumArt;
   public final TextView albumListenCount;
   public final TextView albumListenTotalTime;
   public final ImageView albumRecentAlbumArt;
   public final TextView albumRecentCount;
   public final TextView albumRecentTotalTime;
   public final LinearLayout likeItemLayout;
   /**
    * The LinearLayout passed to bind, returned by getRoot.
    */
   public final LinearLayout rootView;
   public final LinearLayout listenItemLayout;

   public final LinearLayout newItemLayout;

   /**
    * Stores the views as given with no checks; bind is the path that ensures each one was found.
    */
   public AlbumSummaryBinding(LinearLayout rootView, ImageView albumLikeAlbumArt, TextView albumLikeCount, TextView albumLikeTotalTime, ImageView albumListenAlbumArt, TextView albumListenCount, TextView albumListenTotalTime, ImageView albumRecentAlbumArt, TextView albumRecentCount, TextView albumRecentTotalTime, LinearLayout likeItemLayout, LinearLayout listenItemLayout, LinearLayout newItemLayout) {
      this.rootView = rootView;
      this.albumLikeAlbumArt = albumLikeAlbumArt;
      this.albumLikeCount = albumLikeCount;
      this.albumLikeTotalTime = albumLikeTotalTime;
      this.albumListenAlbumArt = albumListenAlbumArt;
      this.albumListenCount = albumListenCount;
      this.albumListenTotalTime = albumListenTotalTime;
      this.albumRecentAlbumArt = albumRecentAlbumArt;
      this.albumRecentCount = albumRecentCount;
      this.albumRecentTotalTime = albumRecentTotalTime;
      this.likeItemLayout = likeItemLayout;
      this.listenItemLayout = listenItemLayout;
      this.newItemLayout = newItemLayout;
   }

   /**
    * Looks up each required child in a fixed order and stops at the first one absent. A view found
    * under the right ID but of another type throws ClassCastException at its cast.
    */
   public static AlbumSummaryBinding bind(View rootView) {
      // id always holds the last ID tried, so on failure it names the view that was missing.
      int id = R.id.album_like_albumart;
      ImageView albumLikeAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (albumLikeAlbumArt != null) {
         id = R.id.album_like_count;
         TextView albumLikeCount = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (albumLikeCount != null) {
            id = R.id.album_like_total_time;
            TextView albumLikeTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (albumLikeTotalTime != null) {
               id = R.id.album_listen_albumart;
               ImageView albumListenAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (albumListenAlbumArt != null) {
                  id = R.id.album_listen_count;
                  TextView albumListenCount = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (albumListenCount != null) {
                     id = R.id.album_litsen_total_time;
                     TextView albumListenTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (albumListenTotalTime != null) {
                        id = R.id.album_recent_albumart;
                        ImageView albumRecentAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (albumRecentAlbumArt != null) {
                           id = R.id.album_recent_count;
                           TextView albumRecentCount = (TextView)ViewBindings.findChildViewById(rootView, id);
                           if (albumRecentCount != null) {
                              id = R.id.album_recent_total_time;
                              TextView albumRecentTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                              if (albumRecentTotalTime != null) {
                                 id = R.id.like_item_layout;
                                 LinearLayout likeItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (likeItemLayout != null) {
                                    id = R.id.listen_item_layout;
                                    LinearLayout listenItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (listenItemLayout != null) {
                                       id = R.id.new_item_layout;
                                       LinearLayout newItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (newItemLayout != null) {
                                          // rootView itself must be a LinearLayout, or this cast
                                          // throws ClassCastException.
                                          return new AlbumSummaryBinding((LinearLayout)rootView, albumLikeAlbumArt, albumLikeCount, albumLikeTotalTime, albumListenAlbumArt, albumListenCount, albumListenTotalTime, albumRecentAlbumArt, albumRecentCount, albumRecentTotalTime, likeItemLayout, listenItemLayout, newItemLayout);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; the message carries the resource name of that
      // ID, not the raw number.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }
}
