/*
 * Binds audio_effect_panel, whose only required child is the help text. bind() finds it by id and
 * wraps it with the LinearLayout root; if the child is missing, bind() goes to missing(), which
 * throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding of audio_effect_panel, the equalizer screen's help panel.
 */
public final class AudioEffectPanelBinding implements ViewBinding {
    /**
     * Public, so the root can be read as a field as well as through getRoot().
     */
    public final LinearLayout rootView;
    public final TextView helpText;

    private AudioEffectPanelBinding(LinearLayout rootView, TextView helpText) {
        this.rootView = rootView;
        this.helpText = helpText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AudioEffectPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AudioEffectPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.audio_effect_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AudioEffectPanelBinding bind(View rootView) {
        int id;
        id = R.id.helpText;
        TextView helpText = ViewBindings.findChildViewById(rootView, id);
        // missing() never returns normally; its return type only lets this line read as a return.
        if (helpText == null) return missing(rootView, id);
        return new AudioEffectPanelBinding((LinearLayout) rootView, helpText);
    }

    /**
     * Looks up the id's resource name for the message and throws NullPointerException, the same
     * error the other bindings raise.
     */
    private static AudioEffectPanelBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
