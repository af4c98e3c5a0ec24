/*
 * Settings screen for signing in to and out of the Bugs account held by the shared
 * BugsLoginManager singleton. Button clicks and the password editor action go through small
 * listener classes back to onLoginClicked. Depending on session and network state, that method
 * opens a logout confirmation, a Wi-Fi or mobile-data dialog, an empty-field error or an agreement
 * dialog, or starts a LoginTask with the trimmed id and password. A successful login, reported
 * through onLoginSuccess or an OK activity result, starts a LoginThread, leaves the screen,
 * broadcasts the change and refreshes the form. The nested receiver only raises stateChanged, and
 * onResume acts on that flag by leaving the screen.
 */
package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.receiver.BugsInfoChangeReceiver;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;
import com.dorvira.alsong.utils.bugs.BugsClient;
import com.dorvira.alsong.utils.bugs.BugsLoginManager;

public final class BugsLoginFragment extends Fragment {
    /**
     * wifiDialog and dialog3g are built in onCreateView and only shown later, so onLoginClicked
     * depends on onCreateView having run with a non-null container.
     */
    private Dialog wifiDialog = null;
    Dialog dialog3g = null;
    /**
     * Holds whichever one-off dialog onLoginClicked opened last (logout confirmation, failure or
     * agreement); each new one replaces the reference, and onDestroy dismisses only the current
     * one.
     */
    Dialog dialog;
    EditText idEdit, passwordEdit;
    TextView loginButton;
    private TextView titleView, logoutButton, autoLoginInfo, joinButton;
    /**
     * Set by BugsStateChangeReceiver when its broadcast arrives; onResume reads it to close this
     * screen, and nothing in this class sets it back to false.
     */
    boolean stateChanged = false;
    /**
     * Makes the delayed focus on the id field happen only on the first logged-out render, not on
     * every later updateLoginState call.
     */
    private boolean firstShow = true;
    private BugsStateChangeReceiver stateReceiver;

    BugsClient bugsClient = new BugsClient();
    BugsLoginManager bugsSession = BugsLoginManager.getInstance(); // bugs login manager

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the result code decides whether the login counts as
        // successful.
        if (Activity.RESULT_OK == resultCode) {
            onLoginSuccess();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the receiver spans the whole fragment lifetime
        // rather than one view.
        stateReceiver = new BugsStateChangeReceiver(this, getActivity()); // 로그인 상태 변화를 모니터링
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        // With a null container nothing is inflated and null is returned, leaving the widget
        // fields and network dialogs unset.
        if (container != null) {
            view = inflater.inflate(R.layout.setting_login_bugs_for_lollipop, null);

            view.findViewById(R.id.bugs_login_layout).setBackgroundColor(Color.WHITE);
            view.findViewById(R.id.bugs_btn_layout).setBackgroundColor(Color.WHITE);

            joinButton = (TextView) view.findViewById(R.id.joinButton);
            autoLoginInfo = (TextView) view.findViewById(R.id.auto_login_info);
            titleView = (TextView) view.findViewById(R.id.bugs_login_title);
            idEdit = (EditText) view.findViewById(R.id.edit_id);
            passwordEdit = (EditText) view.findViewById(R.id.edit_pass);
            loginButton = (TextView) view.findViewById(R.id.loginButton);
            logoutButton = (TextView) view.findViewById(R.id.logoutButton);
            loginButton.setOnClickListener(new LoginClickListener(this));
            logoutButton.setOnClickListener(new LogoutClickListener(this));
            joinButton.setOnClickListener(new JoinClickListener(this));
            passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));

            wifiDialog = ViewUtils.createDialog(getActivity(), R.string.setting_twitter_wifi_title, R.string.setting_bugs_wifi_body, R.string.setting_twitter_wifi_pos, R.string.setting_twitter_wifi_neg, new WifiDialogListener(this));
            dialog3g = ViewUtils.createDialog(getActivity(), R.string.setting_twitter_3g_title, R.string.setting_bugs_3g_body, R.string.setting_twitter_3g_okay, -1, new Wifi3gDialogListener(this));

            // Sets the form to match the current session before the view is returned.
            updateLoginState();
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        // Dismisses any open dialogs so none outlives the fragment, then unregisters the receiver,
        // all before the superclass call.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (wifiDialog != null) {
            wifiDialog.dismiss();
        }
        if (dialog3g != null) {
            dialog3g.dismiss();
        }

        if (stateReceiver != null) {
            stateReceiver.unregister();
            stateReceiver = null;
        }
        super.onDestroy();
    }

    final void onLoginClicked() {
        // The keyboard is hidden on every click, whatever path follows.
        hideKeyboard();

        // When already logged in, the click asks to confirm logout instead of logging in.
        if (bugsSession != null && bugsSession.isLoggedIn()) {
            final int okay = R.string.setting_twitter_logout_yes;
            final int cancel = R.string.setting_twitter_logout_no;
            dialog = ViewUtils.createDialog(getActivity(), R.string.setting_twitter_logout_title, R.string.setting_twitter_logout_body, okay, cancel, new LogoutConfirmListener(this));

            dialog.setOnCancelListener(new LogoutCancelListener(this));

            dialog.show();
        } else {
            boolean isWifiConnected = DataTypeChecker.isWifiConnected(getActivity());

            // With no Wi-Fi and mobile data not allowed, the Wi-Fi dialog is shown and no login is
            // attempted.
            if (!DataTypeChecker.isMobileDataAllowed(getActivity()) && !isWifiConnected) {

                wifiDialog.show();
            } else if (!isWifiConnected && !(DataTypeChecker.isNetworkAllowed(getActivity()) && !DataTypeChecker.isWifiConnected(getActivity()))) {

                dialog3g.show();
            } else {
                String account = idEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                // Whitespace-only input trims to length 0 and gets the same not-match dialog as an
                // empty field.
                if (account.length() == 0 || password.length() == 0) {

                    dialog = ViewUtils.createDialog(getActivity(), R.string.setting_twitter_failed_title, R.string.bugs_not_match, R.string.setting_twitter_failed_okay, -1, new LoginFailedDialogListener(this));

                    dialog.show();
                } else {
                    // Until the session records agreement, a dialog with three agreement strings
                    // joined by blank lines is shown, and no LoginTask is started on this click.
                    if (!bugsSession.agreed) {
                        String title1 = getActivity().getString(R.string.bugs_agreement_content);
                        title1 += "\n";
                        title1 += "\n";
                        title1 += getActivity().getString(R.string.bugs_agreement_content_detail_top);
                        title1 += "\n";
                        title1 += getActivity().getString(R.string.bugs_agreement_content_detail);
                        dialog = ViewUtils.createMessageDialog(getActivity(), title1, new AgreementDialogListener(this));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        // The fields are read and trimmed again here, giving the same values as
                        // account and password above.
                        new LoginTask(this).execute(
                                idEdit.getText().toString().trim(),
                                passwordEdit.getText().toString().trim());
                    }
                }
            }
        }

        // Runs after every branch; the button is re-enabled only while visible, which is the
        // logged-out state set by updateLoginState.
        if (loginButton.getVisibility() == View.VISIBLE) {
            loginButton.setEnabled(true);
        }
    }

    final void onLoginSuccess() {
        // LoginThread starts before the activity is checked, so it runs even when the fragment is
        // detached.
        new LoginThread(this).start();

        final Activity activity = getActivity();

        if (activity != null) {
            // Backs out of this screen, then announces the login with a broadcast and a short
            // toast.
            activity.onBackPressed();

            final Intent intent = new Intent("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.login");
            activity.sendBroadcast(intent);
            Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
        }

        // Refreshes the form even when no activity is attached.
        updateLoginState();
    }

    /**
     * Uses the id field's window token, so it needs idEdit set by onCreateView; focus is cleared
     * after hiding.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(idEdit.getApplicationWindowToken(), 0);
        idEdit.clearFocus();
    }

    /**
     * SHOW_FORCED opens the keyboard without waiting for a focused field, then focus moves to the
     * id field.
     */
    void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        idEdit.requestFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // After a login-state broadcast the screen closes on return: the host toolbar title goes
        // back to the settings top text, then the back stack is popped, or the activity finished
        // when there is no manager or nothing to pop.
        if (stateChanged) {
            FragmentManager fragmentManager = getFragmentManager();
            Activity activity = getActivity();

            if (activity instanceof SettingMainActivity) {
                ((SettingMainActivity) activity).setToolbarTitle(getString(R.string.setting_top_text));
            }

            // popBackStackImmediate pops one entry at once; only if that succeeded is a second pop
            // queued with popBackStack.
            if (fragmentManager != null && fragmentManager.popBackStackImmediate()) {
                fragmentManager.popBackStack();
            } else if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void updateLoginState() {
        // Logged in: the stored id and password fill the disabled fields and only the logout
        // button shows. Otherwise the fields are cleared and enabled, and the login, join and
        // auto-login info views show.
        if (bugsSession.isLoggedIn()) {
            titleView.setText(R.string.setting_bugs_logout);
            idEdit.setText(bugsSession.getUserId());
            idEdit.setEnabled(false);
            passwordEdit.setText(bugsSession.getPassword());
            passwordEdit.setEnabled(false);
            autoLoginInfo.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.setting_bugs_login);
            idEdit.setText("");
            idEdit.setEnabled(true);
            passwordEdit.setEnabled(true);
            passwordEdit.setText("");
            autoLoginInfo.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);

            joinButton.setVisibility(View.VISIBLE);
            if (firstShow) {
                firstShow = false;
                // Focus is requested 300 ms later through FocusRunnable.
                idEdit.postDelayed(new FocusRunnable(this), 300);
            }
        }
    }

    /**
     * Holds a strong reference to the fragment; onReceive only raises stateChanged and leaves the
     * reaction to onResume.
     */
    public static class BugsStateChangeReceiver extends BugsInfoChangeReceiver {

        final BugsLoginFragment fragment;

        public BugsStateChangeReceiver(final BugsLoginFragment fragment, final Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            fragment.stateChanged = true;
        }
    }
}
