/*
 * Inflates or wraps the band_item layout and looks up its three child views by id, failing at once
 * when one is absent. Both inflate overloads inflate without attaching, add the root to the parent
 * themselves when asked, and pass the root to bind. bind builds the binding only after all three
 * lookups succeed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding of band_item, one equalizer band: its level, its seek bar (the second child) and its frequency.
 */
public final class BandItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvEqLevel;
    public final SeekBar seekBar;
    public final TextView tvFrequency;

    private BandItemBinding(LinearLayout rootView, TextView tvEqLevel, SeekBar seekBar, TextView tvFrequency) {
        this.rootView = rootView;
        this.tvEqLevel = tvEqLevel;
        this.seekBar = seekBar;
        this.tvFrequency = tvFrequency;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BandItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly.
     */
    public static BandItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.band_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order tvEqLevel, seekBar, tvFrequency, so the error names the first id
     * that is absent. The root is cast to LinearLayout, so any other root view type throws
     * ClassCastException.
     */
    public static BandItemBinding bind(View rootView) {
        // id is reused for each lookup so that missing receives the id that just failed.
        int id;
        id = R.id.tvEqLevel;
        TextView tvEqLevel = ViewBindings.findChildViewById(rootView, id);
        if (tvEqLevel == null) return missing(rootView, id);
        id = R.id.seekBar;
        SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
        if (seekBar == null) return missing(rootView, id);
        id = R.id.tvFrequency;
        TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
        if (tvFrequency == null) return missing(rootView, id);
        return new BandItemBinding((LinearLayout) rootView, tvEqLevel, seekBar, tvFrequency);
    }

    /**
     * It is declared to return the binding so bind can write return missing(...), but it always
     * throws, naming the full resource name of the id.
     */
    private static BandItemBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
