package com.dorvira.alsong.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dorvira.alsong.R;

import unnamed.Prefs;

/**
 * The old options page: switches of the settings the player reads from the app's settings store
 * (Prefs, as the newer settings page writes them): use3g, requests over mobile data;
 * lockscreenUse, the lock-screen player.
 */
public class OptionsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_options, container, false);
        bind(view, R.id.setting_option_use3g, "use3g", false);
        bind(view, R.id.setting_option_lockscreen, "lockscreenUse", true);
        return view;
    }

    private void bind(View view, int id, String key, boolean defaultValue) {
        CompoundButton option = (CompoundButton) view.findViewById(id);
        option.setTag(key);
        option.setChecked(Prefs.getBooleanPref(getActivity(), key, defaultValue));
        option.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Prefs.putBooleanPref(getActivity(), (String) button.getTag(), checked);
    }
}
