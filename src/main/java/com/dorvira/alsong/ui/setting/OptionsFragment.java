package com.dorvira.alsong.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dorvira.alsong.R;

import unnamed.Prefs;
import unnamed.ViewUtils;

/**
 * The old options page: switches of the settings the player reads from the app's settings store
 * (Prefs, as the newer settings page writes them): use3g, requests over mobile data;
 * lockscreenUse, the lock-screen player. Below them it is the Twitter account page (goFragment 3,
 * where sharing to Twitter sends a user without an account): signed out, the id and password sign
 * in (TwitterLoginTask); signed in, the button signs out. The account is kept in the app's
 * preferences: "isTwitterValid", "twitterAccessToken", "twitterAccessTokenSecret".
 */
public class OptionsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private EditText twitterId, twitterPassword;
    private Button twitterLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_options, container, false);
        bind(view, R.id.setting_option_use3g, "use3g", false);
        bind(view, R.id.setting_option_lockscreen, "lockscreenUse", true);
        twitterId = (EditText) view.findViewById(R.id.setting_twitter_id);
        twitterPassword = (EditText) view.findViewById(R.id.setting_twitter_password);
        twitterLogin = (Button) view.findViewById(R.id.setting_twitter_login);
        twitterLogin.setOnClickListener(this);
        updateTwitterState();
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

    /** Signed in, the account is dropped; signed out, the typed one is signed in. */
    @Override
    public void onClick(View button) {
        SharedPreferences prefs = ViewUtils.getPreferences(getActivity());
        if (prefs.getBoolean("isTwitterValid", false)) {
            prefs.edit().putBoolean("isTwitterValid", false).remove("twitterAccessToken").remove("twitterAccessTokenSecret").apply();
            updateTwitterState();
        } else {
            button.setEnabled(false);
            new TwitterLoginTask(this).execute(twitterId.getText().toString().trim(), twitterPassword.getText().toString());
        }
    }

    /** The form shows only while signed out; the button says what a tap does. */
    void updateTwitterState() {
        boolean valid = ViewUtils.getPreferences(getActivity()).getBoolean("isTwitterValid", false);
        twitterId.setVisibility(valid ? View.GONE : View.VISIBLE);
        twitterPassword.setVisibility(valid ? View.GONE : View.VISIBLE);
        twitterLogin.setText(valid ? R.string.setting_twitter_logout : R.string.setting_twitter_login);
        twitterLogin.setEnabled(true);
    }
}
