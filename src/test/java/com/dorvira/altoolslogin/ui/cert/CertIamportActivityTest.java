/*
 * Runs CertIamportActivity against the local member server, which also serves the certification
 * endpoint under a second system property. A test may first register a finished certification on
 * the server and tell Iamport that the user certified it. The activity then finishes with
 * RESULT_OK and an IamportCertInfo under "certInfo". With nothing prepared, it finishes with code
 * 200 and no extras. Both URL properties are set before the Koin graph is installed and cleared
 * after it is released.
 */
package com.dorvira.altoolslogin.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo;
import com.iamport.sdk.domain.core.Iamport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import stubs.MemberServer;
import unnamed.KoinSetup;

/**
 * Job 7: the certification screen hands back the certified person, or the code of why it did not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertIamportActivityTest {
    private MemberServer server;

    @Before
    public void setUp() {
        server = MemberServer.start(0);
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        System.setProperty(MemberServer.IAMPORT_URL_PROPERTY, server.iamportUrl());
        KoinSetup.INSTANCE.install(RuntimeEnvironment.getApplication(), new AltoolsConfig("alsong", "Alsong", "dev"), null);
    }

    @After
    public void tearDown() {
        KoinSetup.INSTANCE.release();
        System.clearProperty(MemberServer.URL_PROPERTY);
        System.clearProperty(MemberServer.IAMPORT_URL_PROPERTY);
        server.stop();
    }

    private ShadowActivity runCertification() throws InterruptedException {
        // setup() drives the activity through create, start and resume; the helper then waits
        // until isFinishing turns true, so the result is final when read.
        CertIamportActivity activity = Robolectric.buildActivity(CertIamportActivity.class).setup().get();
        unnamed.PasswordViewModelsTest.idleUntil(activity::isFinishing);
        return Shadows.shadowOf(activity);
    }

    @Test
    public void aFinishedCertificationIsHandedBack() throws Exception {
        server.addCertification("imp_100", "김알송", "01012345678", "MALE", "CI-100", "DI-100");
        // Registers imp_100 as the certification the user completes, matching the record added to
        // the server just above.
        Iamport.userCertifies("imp_100");

        ShadowActivity result = runCertification();

        assertEquals(Activity.RESULT_OK, result.getResultCode());
        IamportCertInfo info = result.getResultIntent().getParcelableExtra("certInfo");
        assertEquals("김알송", info.getName());
        // The server record's CI value comes back as the unique key.
        assertEquals("CI-100", info.getUniqueKey());
        assertEquals("01012345678", info.getPhone());
    }

    @Test
    public void aClosedCertificationPageEndsAsUserCancel() throws Exception {
        ShadowActivity result = runCertification();
        // The certification was closed without a result, and 200 is the code this screen uses for
        // a user cancel; it is not Activity.RESULT_CANCELED, which is 0.
        assertEquals(200, result.getResultCode());
        assertTrue(result.getResultIntent() == null || result.getResultIntent().getExtras() == null);
    }
}
