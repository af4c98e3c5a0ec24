/*
 * Holds typed references to the views of an album summary layout whose root is a LinearLayout,
 * found once by ID so callers avoid repeated lookups. The static bind method looks up each
 * required child in a fixed order, stops at the first one that is absent, and throws with that
 * view's resource name. Only when all twelve children are found does it call the constructor, so a
 * binding returned by bind never holds a null view. The root is exposed through getRoot.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class AlbumSummaryBinding implements ViewBinding {
   /**
    * Three groups of three views follow, one each for like, listen and recent, and each group has
    * an album art image, a count text and a total time text.
    */
   public final ImageView likeAlbumArt;
   public final TextView likeCount;
   public final TextView likeTotalTime;
   public final ImageView listenAlbumArt;
   public final TextView listenCount;
   public final TextView listenTotalTime;
   public final ImageView recentAlbumArt;
   public final TextView recentCount;
   public final TextView recentTotalTime;
   /**
    * Container layouts for the item rows. rootView is the layout passed to bind itself, not one of
    * its children.
    */
   public final LinearLayout likeItemLayout;
   public final LinearLayout rootView;
   public final LinearLayout listenItemLayout;

   public final LinearLayout newItemLayout;

   /**
    * Only stores the references and performs no lookup or null check, so calling it directly skips
    * the checks that bind performs.
    */
   public AlbumSummaryBinding(LinearLayout rootView, ImageView likeAlbumArt, TextView likeCount, TextView likeTotalTime, ImageView listenAlbumArt, TextView listenCount, TextView listenTotalTime, ImageView recentAlbumArt, TextView recentCount, TextView recentTotalTime, LinearLayout likeItemLayout, LinearLayout listenItemLayout, LinearLayout newItemLayout) {
      this.rootView = rootView;
      this.likeAlbumArt = likeAlbumArt;
      this.likeCount = likeCount;
      this.likeTotalTime = likeTotalTime;
      this.listenAlbumArt = listenAlbumArt;
      this.listenCount = listenCount;
      this.listenTotalTime = listenTotalTime;
      this.recentAlbumArt = recentAlbumArt;
      this.recentCount = recentCount;
      this.recentTotalTime = recentTotalTime;
      this.likeItemLayout = likeItemLayout;
      this.listenItemLayout = listenItemLayout;
      this.newItemLayout = newItemLayout;
   }

   /**
    * rootView must be a LinearLayout, because the success path casts it. A view of another type
    * throws ClassCastException after every lookup has succeeded. Because the checks are nested,
    * each lookup runs only if every earlier one found its view.
    */
   public static AlbumSummaryBinding bind(View rootView) {
      // id always holds the ID of the most recent lookup, so when a check fails the error can name
      // the view that was not found.
      int id = R.id.album_like_albumart;
      ImageView likeAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (likeAlbumArt != null) {
         id = R.id.album_like_count;
         TextView likeCount = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (likeCount != null) {
            id = R.id.album_like_total_time;
            TextView likeTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (likeTotalTime != null) {
               id = R.id.album_listen_albumart;
               ImageView listenAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (listenAlbumArt != null) {
                  id = R.id.album_listen_count;
                  TextView listenCount = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (listenCount != null) {
                     id = R.id.album_litsen_total_time;
                     TextView listenTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (listenTotalTime != null) {
                        id = R.id.album_recent_albumart;
                        ImageView recentAlbumArt = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (recentAlbumArt != null) {
                           id = R.id.album_recent_count;
                           TextView recentCount = (TextView)ViewBindings.findChildViewById(rootView, id);
                           if (recentCount != null) {
                              id = R.id.album_recent_total_time;
                              TextView recentTotalTime = (TextView)ViewBindings.findChildViewById(rootView, id);
                              if (recentTotalTime != null) {
                                 id = R.id.like_item_layout;
                                 LinearLayout likeItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (likeItemLayout != null) {
                                    id = R.id.listen_item_layout;
                                    LinearLayout listenItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (listenItemLayout != null) {
                                       id = R.id.new_item_layout;
                                       LinearLayout newItemLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (newItemLayout != null) {
                                          return new AlbumSummaryBinding((LinearLayout)rootView, likeAlbumArt, likeCount, likeTotalTime, listenAlbumArt, listenCount, listenTotalTime, recentAlbumArt, recentCount, recentTotalTime, likeItemLayout, listenItemLayout, newItemLayout);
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

      // Reached only when a lookup returned null. For example, if the like count view is absent,
      // id still equals the like count ID and the message names that resource.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
   @Override
   public LinearLayout getRoot() {
      return rootView;
   }
}
