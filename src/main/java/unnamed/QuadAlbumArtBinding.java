/*
 * View binding for the quad_albumart layout: a FrameLayout root holding a GridLayout and four
 * ImageViews for the corners. inflate builds the view tree and hands it to bind. bind looks up
 * each child by id and returns a binding only when all five are found; otherwise it throws with
 * the resource name of the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class QuadAlbumArtBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final ImageView leftBottomAlbumArt;
   public final ImageView leftTopAlbumArt;
   public final ImageView rightBottomAlbumArt;
   public final ImageView rightTopAlbumArt;
   public final GridLayout rootGridLayout;

   public QuadAlbumArtBinding(FrameLayout rootView, ImageView leftBottomAlbumArt, ImageView leftTopAlbumArt, ImageView rightBottomAlbumArt, ImageView rightTopAlbumArt, GridLayout rootGridLayout) {
      this.rootView = rootView;
      this.leftBottomAlbumArt = leftBottomAlbumArt;
      this.leftTopAlbumArt = leftTopAlbumArt;
      this.rightBottomAlbumArt = rightBottomAlbumArt;
      this.rightTopAlbumArt = rightTopAlbumArt;
      this.rootGridLayout = rootGridLayout;
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }

   public static QuadAlbumArtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The layout is inflated with attachToParent false and added afterwards only when asked, so
      // bind always receives the inflated root itself. Passing true with a null parent makes
      // parent.addView throw NullPointerException.
      View root = inflater.inflate(R.layout.quad_albumart, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static QuadAlbumArtBinding bind(View rootView) {
      int id;
      // The nested checks run in the order left-bottom, left-top, right-bottom, right-top, grid,
      // and id is set before each lookup. When any lookup returns null, control leaves the
      // labelled block with id naming that view. Example: if right_bottom_albumart is missing, the
      // message names it and right_top is never looked up.
      label52: {
         id = R.id.left_bottom_albumart;
         ImageView leftBottomAlbumart = (ImageView)ViewBindings.findChildViewById(rootView, R.id.left_bottom_albumart);
         if (leftBottomAlbumart != null) {
            id = R.id.left_top_albumart;
            ImageView leftTopAlbumart = (ImageView)ViewBindings.findChildViewById(rootView, R.id.left_top_albumart);
            if (leftTopAlbumart != null) {
               id = R.id.right_bottom_albumart;
               ImageView rightBottomAlbumart = (ImageView)ViewBindings.findChildViewById(rootView, R.id.right_bottom_albumart);
               if (rightBottomAlbumart != null) {
                  id = R.id.right_top_albumart;
                  ImageView rightTopAlbumart = (ImageView)ViewBindings.findChildViewById(rootView, R.id.right_top_albumart);
                  if (rightTopAlbumart != null) {
                     id = R.id.root_GridLayout;
                     GridLayout rootGridLayout = (GridLayout)ViewBindings.findChildViewById(rootView, R.id.root_GridLayout);
                     if (rootGridLayout != null) {
                        // The cast assumes the root is a FrameLayout; any other root throws
                        // ClassCastException.
                        return new QuadAlbumArtBinding((FrameLayout)rootView, leftBottomAlbumart, leftTopAlbumart, rightBottomAlbumart, rightTopAlbumart, rootGridLayout);
                     }
                     break label52;
                  }
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
