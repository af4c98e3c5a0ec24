/*
 * Settings host activity that keeps one content container and swaps fragments in it: the settings
 * list, Bugs login, options, notice, purchase web view or folder scan. onCreate picks the first
 * fragment from the "goFragment" intent extra. The callback methods replace the content and push a
 * back-stack entry, and onBackPressed pops one entry and restores the toolbars and ad banner. It
 * also loads a banner ad, reports page views to Flurry and tells the application object when it
 * starts and stops.
 */
package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.tab.TabResetListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingMainActivity extends FragmentActivity implements OptionsCallback, BugsLoginCallback, NoticeCallback, SettingsCallback, OptionsPageCallback, TabResetListener {

    /**
     * Minute values in ascending order from 0 to 240.
     */
    public final static int[] optionMinutes = {0, 15, 30, 45, 60, 90, 120, 180, 240};

    private AdView adView = null;
    private SettingsFragment settingsFragment;
    private LinearLayout adContainer;
    /**
     * True while the settings list is the screen in view; sub-screen paths set it false and
     * onBackPressed sets it true again.
     */
    private boolean topLevel = true;
    private Toolbar topToolbar, mainToolbar;

    public static int minVersion = Build.VERSION_CODES.KITKAT;

    @Override
    public final void openOptions() {
        final Intent intent = new Intent(this, AlsongOptionVersion.class);
        startActivity(intent);
    }

    /**
     * Called from BugsLoginFragment.onResume; it shows the main toolbar even when a sub-screen had
     * hidden it.
     */
    public final void setToolbarTitle(String title) {
        mainToolbar.setVisibility(View.VISIBLE);
        mainToolbar.setTitle(title);
    }

    /**
     * Hides both toolbars and the ads so the login form fills a white content area; replace plus
     * addToBackStack lets onBackPressed return to the previous fragment.
     */
    @Override
    public final void showBugsLogin() {
        if (topToolbar != null) {
            topToolbar.setVisibility(View.GONE);
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }

        topLevel = false;
        mainToolbar.setVisibility(View.GONE);
        findViewById(R.id.content).setBackgroundColor(Color.WHITE);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, new BugsLoginFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Unlike login and options, the notice screen keeps the ad banner and shows the main toolbar
     * with the notice title.
     */
    @Override
    public final void showNotice() {
        if (topToolbar != null) {
            topToolbar.setVisibility(View.GONE);
        }

        mainToolbar.setVisibility(View.VISIBLE);
        mainToolbar.setTitle(R.string.setting_notice_title);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content, new NoticeFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onTabReset() {
    }

    /**
     * Same chrome changes as showBugsLogin, but the content background is left as it is.
     */
    @Override
    public final void showOptionsFragment() {

        if (topToolbar != null) {
            topToolbar.setVisibility(View.GONE);
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }

        topLevel = false;
        mainToolbar.setVisibility(View.GONE);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, new OptionsFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // With entries on the back stack, the list chrome is restored before popping. Fragments
        // added in onCreate are not on the stack, so back from a screen opened by the intent extra
        // finishes the activity.
        if (fragmentManager.getBackStackEntryCount() != 0) {


            if (topToolbar != null) {
                topToolbar.setVisibility(View.VISIBLE);

            }

            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }

            topLevel = true;
            mainToolbar.setVisibility(View.VISIBLE);
            mainToolbar.setTitle(R.string.setting_top_text);
            fragmentManager.popBackStack();
        } else {

            finish();

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);

        FlurryAgent.onPageView();

        // On Lollipop and later the window must draw the system bar backgrounds for the status bar
        // color to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // adContainer is null on a fresh onCreate, so the check mostly gates on Gingerbread; the
        // smart banner is stretched to the container width and loaded with a default request.
        if (adContainer == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            adContainer = (LinearLayout) findViewById(R.id.adContainer);
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
            adView.setAdSize(AdSize.SMART_BANNER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adContainer.addView(adView, params);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }


        mainToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mainToolbar.setTitle(R.string.setting_top_text);
        mainToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mainToolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A missing extra gives -1, which falls to default and shows the settings list.
        int goFragment = getIntent().getIntExtra("goFragment", -1);

        // The first fragment is added, not replaced, and not put on the back stack: 3 options, 4
        // login, 6 notice, 7 purchase page, 8 folder scan, any other value the settings list.
        switch (goFragment) {
            case 3:

                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                mainToolbar.setVisibility(View.GONE);
                transaction.add(R.id.content, new OptionsFragment());
                topLevel = false;
                break;

            case 4:
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                transaction.add(R.id.content, new BugsLoginFragment());
                mainToolbar.setVisibility(View.GONE);
                topLevel = false;
                break;

            case 5:
                // Case 5 falls through into default, showing the settings list with topLevel
                // false.
                topLevel = false;
            default:
                settingsFragment = new SettingsFragment();
                // The settings fragment reaches back into this activity through these five
                // listener fields for version, login, notice, options and tab events.
                settingsFragment.versionListener = this;
                settingsFragment.bugsLoginListener = this;
                settingsFragment.noticeListener = this;
                settingsFragment.optionsListener = this;
                settingsFragment.tabListener = this;

                transaction.add(R.id.content, settingsFragment);
                break;
            case 6:
                transaction.add(R.id.content, new NoticeFragment());
                mainToolbar.setTitle(R.string.setting_notice_title);
                topLevel = false;
                break;
            case 7:
                transaction.add(R.id.content, new BugsPurchaseWebViewFragment());
                mainToolbar.setVisibility(View.GONE);
                topLevel = false;
                break;
            case 8:
                transaction.add(R.id.content, new MusicFolderScanFragment());
                mainToolbar.setTitle(R.string.setting_music_folder_scan_title);
                topLevel = false;
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((AlsongAndroid) getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AlsongAndroid) getApplicationContext()).activityStopped();
    }
}
