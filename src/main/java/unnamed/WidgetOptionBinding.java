/*
 * Gives typed access to the eleven child views of a widget options screen rooted at a
 * RelativeLayout. Both inflate methods build the layout and pass it to bind. bind looks up each
 * required child by ID in a fixed order and throws with the name of the first one missing. Only
 * when every lookup succeeds does bind call the constructor, so a binding returned by bind never
 * holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class WidgetOptionBinding implements ViewBinding {
   /**
    * The black and white options each pair an image with a text label, and the seek bar has a
    * separate text view for its value.
    */
   public final ImageView blackButton;
   public final TextView blackText;
   public final ImageView cancelButton;
   public final Button confirmButton;
   public final ImageView preview;
   public final SeekBar seekBar;
   public final TextView seekBarValue;
   public final TextView title;
   public final ImageView userBackground;
   public final ImageView whiteButton;
   public final TextView whiteText;
   public final RelativeLayout root;
   @Override
   public RelativeLayout getRoot() {
      // Returns the layout that bind received, as ViewBinding requires.
      return this.root;
   }

   /**
    * Stores references only and performs no null check. The parameter names carry the layout IDs,
    * while the fields use shorter names.
    */
   public WidgetOptionBinding(RelativeLayout root, ImageView AlsongWidgetOptionBlackButton, TextView AlsongWidgetOptionBlackText, ImageView AlsongWidgetOptionCancelButton, Button AlsongWidgetOptionConfirmButton, ImageView AlsongWidgetOptionPreview, SeekBar AlsongWidgetOptionSeekBar, TextView AlsongWidgetOptionSeekBarValue, TextView AlsongWidgetOptionTitle, ImageView AlsongWidgetOptionUserBackground, ImageView AlsongWidgetOptionWhiteButton, TextView AlsongWidgetOptionWhiteText) {
      this.root = root;
      this.blackButton = AlsongWidgetOptionBlackButton;
      this.blackText = AlsongWidgetOptionBlackText;
      this.cancelButton = AlsongWidgetOptionCancelButton;
      this.confirmButton = AlsongWidgetOptionConfirmButton;
      this.preview = AlsongWidgetOptionPreview;
      this.seekBar = AlsongWidgetOptionSeekBar;
      this.seekBarValue = AlsongWidgetOptionSeekBarValue;
      this.title = AlsongWidgetOptionTitle;
      this.userBackground = AlsongWidgetOptionUserBackground;
      this.whiteButton = AlsongWidgetOptionWhiteButton;
      this.whiteText = AlsongWidgetOptionWhiteText;
   }

   public static WidgetOptionBinding inflate(LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no layout parameters from a container and is not
      // attached.
      return inflate(inflater, null, false);
   }

   public static WidgetOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Always inflates unattached and adds the view itself when asked, so parent must be non-null
      // if attachToParent is true.
      View view = inflater.inflate(R.layout.activity_widget_option, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * Each lookup runs only after every earlier one has succeeded, so at most one missing view is
    * reported per call.
    */
   public static WidgetOptionBinding bind(View rootView) {
      // id holds the ID of the latest lookup, so on failure it names the view that was absent.
      int id = R.id.AlsongWidgetOptionBlackButton;
      ImageView blackButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (blackButton != null) {
         id = R.id.AlsongWidgetOptionBlackText;
         TextView blackText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (blackText != null) {
            id = R.id.AlsongWidgetOptionCancelButton;
            ImageView cancelButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
               id = R.id.AlsongWidgetOptionConfirmButton;
               Button confirmButton = (Button)ViewBindings.findChildViewById(rootView, id);
               if (confirmButton != null) {
                  id = R.id.AlsongWidgetOptionPreview;
                  ImageView preview = (ImageView)ViewBindings.findChildViewById(rootView, id);
                  if (preview != null) {
                     id = R.id.AlsongWidgetOptionSeekBar;
                     SeekBar seekBar = (SeekBar)ViewBindings.findChildViewById(rootView, id);
                     if (seekBar != null) {
                        id = R.id.AlsongWidgetOptionSeekBarValue;
                        TextView seekBarValue = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (seekBarValue != null) {
                           id = R.id.AlsongWidgetOptionTitle;
                           TextView title = (TextView)ViewBindings.findChildViewById(rootView, id);
                           if (title != null) {
                              id = R.id.AlsongWidgetOptionUserBackground;
                              ImageView userBackground = (ImageView)ViewBindings.findChildViewById(rootView, id);
                              if (userBackground != null) {
                                 id = R.id.AlsongWidgetOptionWhiteButton;
                                 ImageView whiteButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                 if (whiteButton != null) {
                                    id = R.id.AlsongWidgetOptionWhiteText;
                                    TextView whiteText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (whiteText != null) {
                                       // The cast requires rootView to be a RelativeLayout.
                                       // Another type throws ClassCastException here even though
                                       // all children were found.
                                       return new WidgetOptionBinding((RelativeLayout)rootView, blackButton, blackText, cancelButton, confirmButton, preview, seekBar, seekBarValue, title, userBackground, whiteButton, whiteText);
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

      // For example, if the seek bar is absent, id still equals the seek bar's ID and the message
      // names that resource.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
