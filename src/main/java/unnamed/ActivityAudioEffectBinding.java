/*
 * View binding for the audio effect screen. bind looks up each required child by id under the root
 * and binds the included panel through its own binding. Only when every view is found does it
 * build the binding, with the root cast to LinearLayout. The inflate methods inflate the layout
 * and pass the result to bind, and the one-argument form inflates with no parent. Every child
 * field is non-null once construction succeeds, because any missing id ends bind with an
 * exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding of activity_audio_effect: the switch, the preset name, the band area with its level labels, the bass boost and virtualizer seek bars, and the buttons.
 */
public final class ActivityAudioEffectBinding implements ViewBinding {
    /**
     * The layout's root, also returned by getRoot.
     */
    public final LinearLayout rootView;
    public final ImageView btnTop;
    public final TextView presetText;
    public final SwitchCompat switchAudio;
    /**
     * Binding of the included panel rather than a view; the panel's own views are reached through
     * it.
     */
    public final AudioEffectPanelBinding includePanel;
    public final LinearLayout vgControlContainer;
    public final TextView tvLevelHigh;
    public final TextView tvLevelMid;
    public final TextView tvLevelLow;
    public final LinearLayout vgEqualizer;
    public final SeekBar masterSeekBar;
    public final SeekBar virtualizerSeekBar;
    public final Button btnSecond;
    public final Button btnThird;
    public final Button btnReset;

    /**
     * Private: instances come only from bind, after every lookup has passed.
     */
    private ActivityAudioEffectBinding(LinearLayout rootView, ImageView btnTop, TextView presetText, SwitchCompat switchAudio, AudioEffectPanelBinding includePanel, LinearLayout vgControlContainer, TextView tvLevelHigh, TextView tvLevelMid, TextView tvLevelLow, LinearLayout vgEqualizer, SeekBar masterSeekBar, SeekBar virtualizerSeekBar, Button btnSecond, Button btnThird, Button btnReset) {
        this.rootView = rootView;
        this.btnTop = btnTop;
        this.presetText = presetText;
        this.switchAudio = switchAudio;
        this.includePanel = includePanel;
        this.vgControlContainer = vgControlContainer;
        this.tvLevelHigh = tvLevelHigh;
        this.tvLevelMid = tvLevelMid;
        this.tvLevelLow = tvLevelLow;
        this.vgEqualizer = vgEqualizer;
        this.masterSeekBar = masterSeekBar;
        this.virtualizerSeekBar = virtualizerSeekBar;
        this.btnSecond = btnSecond;
        this.btnThird = btnThird;
        this.btnReset = btnReset;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAudioEffectBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and is not attached.
        return inflate(inflater, null, false);
    }

    public static ActivityAudioEffectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply layout params;
        // attaching is done below by addView.
        View root = inflater.inflate(R.layout.activity_audio_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAudioEffectBinding bind(View rootView) {
        // Holds the id being looked up, so a failed lookup reports the right name to missing.
        int id;
        id = R.id.btnTop;
        // findChildViewById searches the root's descendants by id and returns null rather than
        // throwing.
        ImageView btnTop = ViewBindings.findChildViewById(rootView, id);
        if (btnTop == null) return missing(rootView, id);
        id = R.id.presetText;
        TextView presetText = ViewBindings.findChildViewById(rootView, id);
        if (presetText == null) return missing(rootView, id);
        id = R.id.switchAudio;
        SwitchCompat switchAudio = ViewBindings.findChildViewById(rootView, id);
        if (switchAudio == null) return missing(rootView, id);
        id = R.id.includePanel;
        // The include's id finds the included layout's root view, which
        // AudioEffectPanelBinding.bind then binds.
        View includePanelView = ViewBindings.findChildViewById(rootView, id);
        if (includePanelView == null) return missing(rootView, id);
        AudioEffectPanelBinding includePanel = AudioEffectPanelBinding.bind(includePanelView);
        id = R.id.vgControlContainer;
        LinearLayout vgControlContainer = ViewBindings.findChildViewById(rootView, id);
        if (vgControlContainer == null) return missing(rootView, id);
        id = R.id.tvLevelHigh;
        TextView tvLevelHigh = ViewBindings.findChildViewById(rootView, id);
        if (tvLevelHigh == null) return missing(rootView, id);
        id = R.id.tvLevelMid;
        TextView tvLevelMid = ViewBindings.findChildViewById(rootView, id);
        if (tvLevelMid == null) return missing(rootView, id);
        id = R.id.tvLevelLow;
        TextView tvLevelLow = ViewBindings.findChildViewById(rootView, id);
        if (tvLevelLow == null) return missing(rootView, id);
        id = R.id.vgEqualizer;
        LinearLayout vgEqualizer = ViewBindings.findChildViewById(rootView, id);
        if (vgEqualizer == null) return missing(rootView, id);
        id = R.id.masterSeekBar;
        SeekBar masterSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (masterSeekBar == null) return missing(rootView, id);
        id = R.id.virtualizerSeekBar;
        SeekBar virtualizerSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (virtualizerSeekBar == null) return missing(rootView, id);
        id = R.id.btnSecond;
        Button btnSecond = ViewBindings.findChildViewById(rootView, id);
        if (btnSecond == null) return missing(rootView, id);
        id = R.id.btnThird;
        Button btnThird = ViewBindings.findChildViewById(rootView, id);
        if (btnThird == null) return missing(rootView, id);
        id = R.id.btnReset;
        Button btnReset = ViewBindings.findChildViewById(rootView, id);
        if (btnReset == null) return missing(rootView, id);
        // Reached only when every lookup succeeded; a root that is not a LinearLayout throws
        // ClassCastException here.
        return new ActivityAudioEffectBinding((LinearLayout) rootView, btnTop, presetText, switchAudio, includePanel, vgControlContainer, tvLevelHigh, tvLevelMid, tvLevelLow, vgEqualizer, masterSeekBar, virtualizerSeekBar, btnSecond, btnThird, btnReset);
    }

    /**
     * Declared to return the binding so callers can write return missing(...), but it always
     * throws.
     */
    private static ActivityAudioEffectBinding missing(View rootView, int id) {
        // getResourceName gives the full name in package:type/entry form, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
