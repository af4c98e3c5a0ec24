/*
 * Binds the timer layout: a setting pane, a working pane, a scrolling picker list, a picker frame,
 * the timer text and four buttons. inflate builds the view tree, bind resolves every child by ID
 * before constructing anything, and the public fields then give callers direct access to each
 * view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.views.ItemScrollView;

import com.dorvira.alsong.R;

/**
 * View binding for timer_setting. It holds the root and the child views its users look up.
 */
public final class TimerSettingBinding implements ViewBinding {
   /**
    * rootView is the layout's top view, cast to RelativeLayout in bind; the other fields are
    * descendants found by ID, all non-null when the binding is built through bind.
    */
   public final RelativeLayout rootView;
   public final RelativeLayout SettingPane;
   public final ItemScrollView scrollView;
   public final LinearLayout TimePickerList;
   /**
    * Only pickerFrame is held as a plain View, so any view type with that ID fits.
    */
   public final View pickerFrame;
   public final TextView cancelButton;
   public final TextView setButton;
   public final LinearLayout WorkingPane;
   public final TextView timerText;
   public final TextView stopButton;
   public final TextView resetButton;

   public TimerSettingBinding(RelativeLayout rootView, RelativeLayout SettingPane, ItemScrollView scrollView, LinearLayout TimePickerList, View pickerFrame, TextView cancelButton, TextView setButton, LinearLayout WorkingPane, TextView timerText, TextView stopButton, TextView resetButton) {
      this.rootView = rootView;
      this.SettingPane = SettingPane;
      this.scrollView = scrollView;
      this.TimePickerList = TimePickerList;
      this.pickerFrame = pickerFrame;
      this.cancelButton = cancelButton;
      this.setButton = setButton;
      this.WorkingPane = WorkingPane;
      this.timerText = timerText;
      this.stopButton = stopButton;
      this.resetButton = resetButton;
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public static TimerSettingBinding inflate(LayoutInflater inflater) {
      // Null parent: no parent layout params, nothing attached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static TimerSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated unattached; it is added to parent only when attachToParent is true, which then
      // needs a non-null parent.
      View root = inflater.inflate(R.layout.timer_setting, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Looks up the required children in order; the exception names the first view that was not found.
    */
   public static TimerSettingBinding bind(View root) {
      // id is reassigned before each lookup, so when any check fails control falls out through all
      // the closing braces with id still holding the view just looked up.
      int id;
      id = R.id.SettingPane;
      RelativeLayout SettingPane = (RelativeLayout)ViewBindings.findChildViewById(root, id);
      if (SettingPane != null) {
         id = R.id.scrollView;
         ItemScrollView scrollView = (ItemScrollView)ViewBindings.findChildViewById(root, id);
         if (scrollView != null) {
            id = R.id.TimePickerList;
            LinearLayout TimePickerList = (LinearLayout)ViewBindings.findChildViewById(root, id);
            if (TimePickerList != null) {
               id = R.id.pickerFrame;
               // Untyped lookup: any view with this ID passes, while the other lookups are cast
               // and throw ClassCastException on a type mismatch.
               View pickerFrame = ViewBindings.findChildViewById(root, id);
               if (pickerFrame != null) {
                  id = R.id.cancelButton;
                  TextView cancelButton = (TextView)ViewBindings.findChildViewById(root, id);
                  if (cancelButton != null) {
                     id = R.id.setButton;
                     TextView setButton = (TextView)ViewBindings.findChildViewById(root, id);
                     if (setButton != null) {
                        id = R.id.WorkingPane;
                        LinearLayout WorkingPane = (LinearLayout)ViewBindings.findChildViewById(root, id);
                        if (WorkingPane != null) {
                           id = R.id.timerText;
                           TextView timerText = (TextView)ViewBindings.findChildViewById(root, id);
                           if (timerText != null) {
                              id = R.id.stopButton;
                              TextView stopButton = (TextView)ViewBindings.findChildViewById(root, id);
                              if (stopButton != null) {
                                 id = R.id.resetButton;
                                 TextView resetButton = (TextView)ViewBindings.findChildViewById(root, id);
                                 if (resetButton != null) {
                                    // Reached only when all ten children were found; the root cast
                                    // needs a RelativeLayout top view.
                                    return new TimerSettingBinding((RelativeLayout)root, SettingPane, scrollView, TimePickerList, pickerFrame, cancelButton, setButton, WorkingPane, timerText, stopButton, resetButton);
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

      // For example, if stopButton is absent, id equals R.id.stopButton here and its resource name
      // goes into the message; resetButton is never looked up.
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
