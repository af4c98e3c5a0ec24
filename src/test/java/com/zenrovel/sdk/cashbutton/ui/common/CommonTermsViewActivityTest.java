/*
 * Opens the terms viewer against a local stub server and checks which page its web view loads, or
 * that the screen closes on its own. Each test starts a fresh server and points the server URL
 * property at it. It also gives the host app the metadata that CashButtonConfig.initializer reads
 * before opening anything. The server is stopped and the property cleared after each test.
 */
package com.zenrovel.sdk.cashbutton.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel;
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.CashButtonServer;

/** The terms viewer: the page of the terms asked for, from the server; unknown terms close the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class CommonTermsViewActivityTest {
    private CashButtonServer server;
    private Application application;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the actual one is read back through port().
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        // The package info is mutable through the shadow, so the meta-data (app id, secret,
        // market) set below is what the initializer finds for this package.
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
        CashButtonConfig.initializer(application);
        // A plain activity serves only as the context that start is called from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test cannot reach a server that has already stopped.
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /**
     * Calls the viewer's own start helper, then builds the activity from the intent it recorded.
     * It idles the main looper so work the screen posted during setup has run before the caller
     * looks at it.
     */
    private CommonTermsViewActivity open(String id) {
        CommonTermsViewActivity.Companion.start(host, new TermsParcel(id));
        CommonTermsViewActivity terms = Robolectric.buildActivity(CommonTermsViewActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return terms;
    }

    @Test
    public void showsThePrivacyPageOfTheServer() {
        ScrollWebView page = open("privacy").findViewById(R.id.avt_cp_ctva_wv_terms_view);
        // The expected address is the stub server's base URL followed by /terms/privacy, so the
        // page must come from the configured server.
        assertEquals("http://127.0.0.1:" + server.port() + "/terms/privacy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void unknownTermsCloseTheScreen() {
        // An id the viewer does not accept makes it finish as soon as it is created.
        assertTrue(open("refund").isFinishing());
    }
}
