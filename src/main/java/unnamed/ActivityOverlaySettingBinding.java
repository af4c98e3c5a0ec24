/*
 * Binds the activity_overlay_setting tree to typed fields. These cover a close button, a preview
 * box, an included overlay layout wrapped in OverlayLayoutBinding, an opacity title, value label
 * and seek bar, and a radio group with auto and one-to-three line-count buttons. The rest are
 * three style buttons, a lock switch and a reset button. inflate creates the tree and defers to
 * bind, which resolves all sixteen children inside one labeled block. The binding is constructed
 * only if every lookup succeeds; otherwise bind throws with the first absent ID in the message.
 * The root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of activity_overlay_setting: the floating lyrics settings with a preview.
 */
public final class ActivityOverlaySettingBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView closeButton;

    public final FrameLayout previewBox;

    /**
     * Nested binding over the included overlay layout, so the preview's own widgets are reached
     * through its fields rather than directly from this class.
     */
    public final OverlayLayoutBinding overlayPreview;

    public final TextView opacityTitle;

    public final TextView opacityValue;

    public final SeekBar opacitySeekBar;

    /**
     * The four line-count buttons are looked up from the root, not from this group, so each is
     * found independently of the group's own lookup.
     */
    public final RadioGroup lineCountGroup;

    public final RadioButton lineCountAutoButton;

    public final RadioButton lineCount1Button;

    public final RadioButton lineCount2Button;

    public final RadioButton lineCount3Button;

    public final Button firstStyleButton;

    public final Button secondStyleButton;

    public final Button thirdStyleButton;

    /**
     * This is the platform android.widget.Switch, so the layout must declare a view of that type
     * or a subclass of it.
     */
    public final Switch lockSwitch;

    public final Button resetButton;

    private ActivityOverlaySettingBinding(LinearLayout rootView, ImageView closeButton, FrameLayout previewBox, OverlayLayoutBinding overlayPreview, TextView opacityTitle, TextView opacityValue, SeekBar opacitySeekBar, RadioGroup lineCountGroup, RadioButton lineCountAutoButton, RadioButton lineCount1Button, RadioButton lineCount2Button, RadioButton lineCount3Button, Button firstStyleButton, Button secondStyleButton, Button thirdStyleButton, Switch lockSwitch, Button resetButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.previewBox = previewBox;
        this.overlayPreview = overlayPreview;
        this.opacityTitle = opacityTitle;
        this.opacityValue = opacityValue;
        this.opacitySeekBar = opacitySeekBar;
        this.lineCountGroup = lineCountGroup;
        this.lineCountAutoButton = lineCountAutoButton;
        this.lineCount1Button = lineCount1Button;
        this.lineCount2Button = lineCount2Button;
        this.lineCount3Button = lineCount3Button;
        this.firstStyleButton = firstStyleButton;
        this.secondStyleButton = secondStyleButton;
        this.thirdStyleButton = thirdStyleButton;
        this.lockSwitch = lockSwitch;
        this.resetButton = resetButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityOverlaySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and then added by hand, so bind always receives the new
     * root. attachToParent true requires a non-null parent.
     */
    public static ActivityOverlaySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_overlay_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityOverlaySettingBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static ActivityOverlaySettingBinding bind(View rootView) {
        // Every failed check breaks out of the labeled block with id still set to the failed
        // lookup. The return inside the block is therefore the only success path, and the code
        // after it runs only on failure. If opacity_value is absent, id equals R.id.opacity_value,
        // the exception names it, and the later lookups are skipped.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.preview_box;
            FrameLayout previewBox = ViewBindings.findChildViewById(rootView, id);
            if (previewBox == null) {
                break missingId;
            }
            id = R.id.overlay_preview;
            // The include is fetched as a plain View because it is another layout's root. It is
            // bound only after its null check.
            View overlayPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (overlayPreviewView == null) {
                break missingId;
            }
            // Any exception from OverlayLayoutBinding.bind escapes from here, before the opacity
            // lookups run.
            OverlayLayoutBinding overlayPreview = OverlayLayoutBinding.bind(overlayPreviewView);
            id = R.id.opacity_title;
            TextView opacityTitle = ViewBindings.findChildViewById(rootView, id);
            if (opacityTitle == null) {
                break missingId;
            }
            id = R.id.opacity_value;
            TextView opacityValue = ViewBindings.findChildViewById(rootView, id);
            if (opacityValue == null) {
                break missingId;
            }
            id = R.id.opacity_seek_bar;
            SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
            if (opacitySeekBar == null) {
                break missingId;
            }
            id = R.id.line_count_group;
            RadioGroup lineCountGroup = ViewBindings.findChildViewById(rootView, id);
            if (lineCountGroup == null) {
                break missingId;
            }
            id = R.id.line_count_auto_button;
            RadioButton lineCountAutoButton = ViewBindings.findChildViewById(rootView, id);
            if (lineCountAutoButton == null) {
                break missingId;
            }
            id = R.id.line_count1_button;
            RadioButton lineCount1Button = ViewBindings.findChildViewById(rootView, id);
            if (lineCount1Button == null) {
                break missingId;
            }
            id = R.id.line_count2_button;
            RadioButton lineCount2Button = ViewBindings.findChildViewById(rootView, id);
            if (lineCount2Button == null) {
                break missingId;
            }
            id = R.id.line_count3_button;
            RadioButton lineCount3Button = ViewBindings.findChildViewById(rootView, id);
            if (lineCount3Button == null) {
                break missingId;
            }
            id = R.id.first_style_button;
            Button firstStyleButton = ViewBindings.findChildViewById(rootView, id);
            if (firstStyleButton == null) {
                break missingId;
            }
            id = R.id.second_style_button;
            Button secondStyleButton = ViewBindings.findChildViewById(rootView, id);
            if (secondStyleButton == null) {
                break missingId;
            }
            id = R.id.third_style_button;
            Button thirdStyleButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdStyleButton == null) {
                break missingId;
            }
            id = R.id.lock_switch;
            Switch lockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lockSwitch == null) {
                break missingId;
            }
            id = R.id.reset_button;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityOverlaySettingBinding((LinearLayout) rootView, closeButton, previewBox, overlayPreview, opacityTitle, opacityValue, opacitySeekBar, lineCountGroup, lineCountAutoButton, lineCount1Button, lineCount2Button, lineCount3Button, firstStyleButton, secondStyleButton, thirdStyleButton, lockSwitch, resetButton);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message, and throws Resources.NotFoundException if the ID
        // is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
