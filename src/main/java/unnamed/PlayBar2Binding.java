/*
 * Binds the play_bar2 layout's views to typed fields. inflate inflates the layout, adds it to
 * parent when asked, and hands the root to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all are found. Otherwise it throws, naming the
 * first id that was missing. rootView and container are the same root view, cast to
 * ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.displayingbitmaps.RecyclingImageView;

public final class PlayBar2Binding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final RecyclingImageView albumArt;

   public final TextView artist;

   public final ConstraintLayout container;

   public final ImageView playButton;

   public final ImageView playNext;

   public final ProgressBar progressBar;

   public final TextView title;

   public PlayBar2Binding(ConstraintLayout rootView, RecyclingImageView albumArt, TextView artist, ConstraintLayout container, ImageView playButton, ImageView playNext, ProgressBar progressBar, TextView title) {
      this.rootView = rootView;
      this.albumArt = albumArt;
      this.artist = artist;
      this.container = container;
      this.playButton = playButton;
      this.playNext = playNext;
      this.progressBar = progressBar;
      this.title = title;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * parent may only be null when attachToParent is false, since it is then used only as the
    * layout-params parent of the inflation.
    */
   public static PlayBar2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false and adding the view afterwards means the layout's root, not
      // parent, is what gets bound.
      View root = inflater.inflate(R.layout.play_bar2, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static PlayBar2Binding bind(View rootView) {
      String missingId;
      // id always holds the id last looked up, so a failed lookup leaves it on the missing view.
      // For example, a null artist leaves id at R.id.playbar_artist.
      int id = R.id.playbar_albumart;
      RecyclingImageView albumArt = (RecyclingImageView)ViewBindings.findChildViewById(rootView, id);
      if (albumArt != null) {
         id = R.id.playbar_artist;
         TextView artist = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (artist != null) {
            // container needs no lookup or null check. It is the root itself, and a root that is
            // not a ConstraintLayout fails this cast with ClassCastException.
            ConstraintLayout container = (ConstraintLayout)rootView;
            id = R.id.playbar_playbutton;
            ImageView playButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (playButton != null) {
               id = R.id.playbar_playnext;
               ImageView playNext = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (playNext != null) {
                  id = R.id.playbar_progressBar;
                  ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
                  if (progressBar != null) {
                     id = R.id.playbar_title;
                     TextView title = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (title != null) {
                        return new PlayBar2Binding((ConstraintLayout)rootView, albumArt, artist, container, playButton, playNext, progressBar, title);
                     }
                  }
               }
            }
         }
      }

      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
