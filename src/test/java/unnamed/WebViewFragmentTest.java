/*
 * Hosts the login module's WebViewFragment in a plain AppCompatActivity and adds it to the back
 * stack. It then checks the toolbar title, the URL the WebView's Robolectric shadow recorded as
 * last loaded, and two WebSettings flags. Finally it presses the toolbar's navigation button and
 * expects the back stack to be empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 9 (terms and help pages): the login module's web page screen shows its title and loads its
 * page; the toolbar's back button goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewFragmentTest {

    @Test
    public void aTermsPageShowsItsTitleAndLoadsItsPage() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, so the fragment's views
        // inflate with AltoolsLoginTheme's attributes.
        c.get().setTheme(com.dorvira.altoolslogin.R.style.AltoolsLoginTheme);
        AppCompatActivity host = c.setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment.Companion.newInstance("서비스 이용약관", "http://127.0.0.1:18083/terms"))
                .addToBackStack(null)
                .commit();
        // commit is asynchronous, and executing the transaction now makes the fragment's views
        // exist before they are looked up.
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals("서비스 이용약관", ((TextView) host.findViewById(ID.toolbarTitle)).getText().toString());
        WebView page = host.findViewById(ViewIds.webView);
        // The shadow records the URL handed to the WebView, so the address does not have to be
        // served.
        assertEquals("http://127.0.0.1:18083/terms", Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().supportMultipleWindows());

        Toolbar toolbar = host.findViewById(ViewIds.toolbar);
        // Clicks every ImageButton child of the toolbar, which is how the navigation button is
        // reached here.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Idling runs the pop the click posted before the back stack is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }
}
