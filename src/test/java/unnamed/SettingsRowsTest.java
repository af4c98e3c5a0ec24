/*
 * Opens the settings screen the way a user reaches it, then clicks its preference rows. Each test
 * checks the stored preferences, the activities and services started or stopped, the dialogs
 * shown, or the pages loaded. openSettings launches the main screen and opens my page. It discards
 * the activity starts recorded so far, clicks the settings button and builds BaseFragmentActivity
 * from the resulting intent, so each test begins on a freshly opened screen. Helpers advance the
 * main looper by 500 fake ms after each action, pick rows in dialogs found by tag in the settings
 * fragment's child manager, and lay out the preference list to read a row's shown value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppLaunch;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.main.MainScreenAdsTest;
import com.dorvira.alsong.service.HeadsetService;
import com.dorvira.alsong.setting.OpenLicenseActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows of the settings screen as a user opens it: the settings button of my page (the main screen's
 * tab 3, the app started from the launcher) opens BaseFragmentActivity holding SettingsFragment.
 * Language (restarts the app), 3G use, headset play switch (HeadsetService), scan mode (full or
 * folder; the full scan's FAQ link), remove ads (offline: the subscription sheet), the open-source
 * licences and the notice page (the FAQ and notice pages from the server the CDN setting names).
 */
@RunWith(AppTestRunner.class)
public class SettingsRowsTest {
    private Application app;
    /**
     * The screen's controller, kept so a test can recreate the activity.
     */
    private org.robolectric.android.controller.ActivityController<BaseFragmentActivity> screen;
    private BaseFragmentActivity activity;
    /**
     * Set from the activity's fragments during setup. It stays null if no SettingsFragment is
     * attached.
     */
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        // Uncaught exceptions from any thread are only printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        com.dorvira.alsong.SplashAdTest.restartLoginModule();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppLaunch.main();
        View myPage = MainScreenAdsTest.openMyPage(main).requireView();
        // Each call removes one recorded start. The empty loop drains them all, so the next
        // started activity read is the one the settings button starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        myPage.findViewById(R.id.setting_ImageButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent names the fragment to host in its "fragmentName" extra.
        assertEquals(SettingsFragment.class.getCanonicalName(), intent.getStringExtra("fragmentName"));
        // setup() takes the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup();
        activity = screen.get();
        idle();
        // If more than one SettingsFragment were attached, the last one found would be used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 500 fake ms, such as the fragment
        // transactions a click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void click(int keyRes) {
        // Rows are looked up by their key, which is read from a string resource.
        Preference row = settings.findPreference(app.getString(keyRes));
        row.performClick();
        idle();
    }

    /** Picks an entry of the list or single-choice dialog shown under the tag. */
    private DialogFragment choose(String tag, int position) {
        // Dialogs opened from the settings rows live in the settings fragment's child fragment
        // manager. The tag doubles as the failure message.
        DialogFragment dialog = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        RecyclerView list = findList(dialog.requireView());
        // A fixed 1000×1000 layout binds holders for the rows that fit. A position outside that
        // area would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return dialog;
    }

    /**
     * Returns the first RecyclerView found depth-first, in child order, or null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The value a spinner-like row shows (the language in use, the listening period). */
    private String shownValue(int keyRes) {
        RecyclerView list = settings.getListView();
        // Looks up the row's adapter position, then lays the list out, scrolls and lays it out
        // again, so that a row below the first screen also gets a bound holder.
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(settings.findPreference(app.getString(keyRes)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.spinner_like_TextView)).getText().toString();
    }

    @Test
    public void languageChoiceIsStoredAndRestartsTheApp() {
        // the phone's language (English) until the user picks one
        assertEquals("English", shownValue(R.string.key_change_language));
        click(R.string.key_change_language);
        // Picking entry 1 of the language dialog is expected to store "en".
        choose("language_setting_dialog", 1);

        assertEquals("en", Prefs.getStringPref(app, "languageSetting"));
        // The restart must target the launcher's component and carry FLAG_ACTIVITY_CLEAR_TASK.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void mobileDataSwitchStoresTheChoice() {
        SwitchPreferenceCompat use3g = settings.findPreference(app.getString(R.string.key_network));
        // The switch starts off, and one click turns it on and stores use3g as true.
        assertFalse(use3g.isChecked());

        use3g.performClick();

        assertTrue(use3g.isChecked());
        assertTrue(Prefs.getBooleanPref(app, "use3g", false));
    }

    @Test
    public void headsetPlaySwitchStartsAndStopsTheHeadsetService() {
        click(R.string.key_setting_play_when_headset_in);
        // The default of false means a pass proves that true was actually stored.
        assertTrue(Prefs.getBooleanPref(app, "plugInPlay", false));
        assertEquals(HeadsetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(R.string.key_setting_play_when_headset_in);
        // The default here is true, so reading false proves that false was stored, not just that
        // the key is missing.
        assertEquals(false, Prefs.getBooleanPref(app, "plugInPlay", true));
        assertEquals(HeadsetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void scanRowOffersAFullScanOrAFolderScan() {
        // Entry 0 (the full scan) opens a confirmation dialog. Entry 1 opens the folder dialog.
        click(R.string.key_library_media_scanner_all);
        choose("media_scan_dialog", 0);
        DialogFragment confirm = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("media_scan_confirm_dialog");
        // its FAQ link opens the server's page (the CDN setting) in the browser
        SharedServers.cdn().put("faq/media_scan", "<html><body>FAQ</body></html>");
        TextView faq = confirm.getDialog().findViewById(R.id.detail_link);
        assertEquals("자주 묻는 질문", faq.getText().toString());
        faq.performClick();
        idle();
        // The link opens the CDN base URL plus "/faq/media_scan" as the data of a started
        // activity.
        assertEquals(SharedServers.cdn().url() + "/faq/media_scan", shadowOf(app).getNextStartedActivity().getDataString());

        // The confirmation is dismissed and the looper idled before the row is clicked again, so
        // the second pick starts with no dialog open.
        confirm.dismiss();
        idle();
        click(R.string.key_library_media_scanner_all);
        choose("media_scan_dialog", 1);
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag("media_scanner_folder_dialog"));
    }

    @Test
    public void removeAdsRowWithoutANetworkOffersTheSubscriptionSheet() {
        click(R.string.key_setting_ad_remove_banner);
        // The subscription sheet is in the activity's own fragment manager, not the settings
        // fragment's child manager.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.Companion.getTAG()));
    }

    @Test
    public void theSubscriptionSheetClosesItselfWhenTheScreenIsRecreated() {
        click(R.string.key_setting_ad_remove_banner);
        // recreate rebuilds the activity, and the sheet must be absent from the new instance's
        // manager.
        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.Companion.getTAG()));
    }

    @Test
    public void noticeRowOpensTheServersNoticePage() {
        stubs.CdnServer cdn = SharedServers.cdn();
        cdn.put("notice", "<html><body>공지사항</body></html>");
        click(R.string.key_notice_title);
        WebView page = activity.findViewById(ViewIds.webView);
        assertEquals(cdn.url() + "/notice", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void licenceRowShowsTheOpenSourceLicences() {
        click(R.string.key_open_license_info);
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenLicenseActivity.class.getName(), licences.getComponent().getClassName());

        // This local variable hides the field of the same name. The licence screen is built from
        // the intent the row started.
        OpenLicenseActivity screen = Robolectric.buildActivity(OpenLicenseActivity.class, licences).setup().get();
        String text = ((TextView) screen.findViewById(R.id.open_source_licenses)).getText().toString();
        assertTrue(text.startsWith("Open source software used in this app"));
    }
}
