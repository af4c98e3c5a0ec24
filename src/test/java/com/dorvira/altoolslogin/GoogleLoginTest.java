/*
 * Drives Google sign-in through the login module under Robolectric, against a member server and a
 * Google server run locally, whose URLs reach the module through system properties. Each test
 * opens the login screen through a session and presses the Google button. It then answers the
 * sign-in that TransparentActivity started with a crafted account, and the session callback
 * appends the outcome to results. setUp starts both servers before creating the login manager.
 * tearDown logs out through that manager before releasing it, then clears the properties and stops
 * the servers.
 */
package com.dorvira.altoolslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.dorvira.altoolslogin.domain.entity.LoginResult;
import com.dorvira.altoolslogin.ui.MainActivity;
import com.dorvira.android.activitystarter.TransparentActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.GoogleServer;
import stubs.MemberServer;
import unnamed.LoginFragment;
import unnamed.PasswordViewModelsTest;
import unnamed.ViewIds;

/**
 * Google sign-in from the login screen: the Google button starts Google's sign-in for a result,
 * the account it hands back (with a one-time server auth code) is exchanged at the token
 * endpoint (stand-in) and the token logs the linked member in at the member server (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleLoginTest {
    private MemberServer server;
    private GoogleServer google;
    private Application app;
    /**
     * Filled by the session's login callback; tests wait on this list instead of on the screen.
     */
    private final List<LoginResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = MemberServer.start(0);
        google = GoogleServer.start(0);
        // These properties are set before the manager is created at the end of setUp, so the
        // module starts out pointing at the local servers.
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        System.setProperty(GoogleServer.URL_PROPERTY, google.url());
        app = RuntimeEnvironment.getApplication();
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Logout goes through getInstance(), so it has to run before releaseInstance below.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (s, c) -> AltoolsLoginManager.getInstance().new SessionV2().logout(c));
        AltoolsLoginManager.releaseInstance();
        System.clearProperty(MemberServer.URL_PROPERTY);
        System.clearProperty(GoogleServer.URL_PROPERTY);
        server.stop();
        google.stop();
    }

    /** The request TransparentActivity was started for: it makes the given start for a result. */
    private ShadowActivity.IntentForResult startedThroughStarter(ActivityController<TransparentActivity>[] starter) throws InterruptedException {
        // The session's start of TransparentActivity may arrive later, so this waits until the
        // application has one queued.
        PasswordViewModelsTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The activity is kept in the caller's one-element array so the caller can later hand the
        // result back to this same activity.
        starter[0] = Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the starts for a result are kept in one list: the starter's own start comes first
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PasswordViewModelsTest.idleUntil(() -> {
            started[0] = shadowOf(starter[0].get()).getNextStartedActivityForResult();
            // Skips starts made for TransparentActivity itself; the first start for another class
            // is the one it was asked to make.
            return started[0] != null && !started[0].intent.getComponent().getClassName().equals(TransparentActivity.class.getName());
        });
        // Drains the application's list so the next wait above sees only starts made after this
        // one.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return started[0];
    }

    /**
     * Opens the login screen, presses Google and hands back the account the user picked in
     * Google's sign-in, with the given one-time server auth code.
     */
    @SuppressWarnings("unchecked")
    private MainActivity signInWithGoogle(String email, String serverAuthCode, ActivityController<TransparentActivity>[] loginStarter, Intent[] loginIntent) throws Exception {
        AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
        // The callback is registered before login() so the result delivered later has a callback
        // to reach.
        session.registerLoginCallback(new SavedStateHandle(), results::add);
        session.login();
        loginIntent[0] = startedThroughStarter(loginStarter).intent;
        // The screen is built from the very intent the starter started, so its result can be
        // handed back under that intent.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, loginIntent[0]).setup().get();
        PasswordViewModelsTest.idleUntil(() -> screen.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer) instanceof LoginFragment);

        // btnLogSns3 is the Google button; its start again goes through a TransparentActivity of
        // its own.
        screen.findViewById(ViewIds.btnLogSns3).performClick();
        ActivityController<TransparentActivity>[] googleStarter = new ActivityController[1];
        Intent signIn = startedThroughStarter(googleStarter).intent;
        // the user picks the account in Google's sign-in: its result carries the account
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"email\":\"" + email + "\",\"serverAuthCode\":\""
                + serverAuthCode + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"jung\",\"grantedScopes\":[\"email\"]}");
        // The result data pairs the account with a success status.
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Answers with RESULT_OK on the activity that made the start, as the sign-in activity
        // finishing would.
        shadowOf(googleStarter[0].get()).receiveResult(signIn, Activity.RESULT_OK, data);
        return screen;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logInWithALinkedGoogleAccount() throws Exception {
        String token = google.addAccount("jung@gmail.com");
        // The member's GOOGLE link is the token the Google server issued for the account, so the
        // code from authCode(token) exchanges to a token that finds this member.
        server.addMember("jung@example.com", "pass-1234", "정알송", "CI-7").sns.put("GOOGLE", token);
        ActivityController<TransparentActivity>[] loginStarter = new ActivityController[1];
        Intent[] loginIntent = new Intent[1];
        MainActivity screen = signInWithGoogle("jung@gmail.com", google.authCode(token), loginStarter, loginIntent);

        PasswordViewModelsTest.idleUntil(screen::isFinishing);
        // The login screen's own result code goes back to its starter with no data, which ends in
        // the session callback.
        shadowOf(loginStarter[0].get()).receiveResult(loginIntent[0], shadowOf(screen).getResultCode(), null);
        PasswordViewModelsTest.idleUntil(() -> !results.isEmpty());
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefusedTokenExchangeShowsTheErrorAndKeepsTheLoginScreen() throws Exception {
        ActivityController<TransparentActivity>[] loginStarter = new ActivityController[1];
        // a code the token endpoint does not know (expired): it answers 400 invalid_grant
        MainActivity screen = signInWithGoogle("jung@gmail.com", "expired-code", loginStarter, new Intent[1]);

        PasswordViewModelsTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
        // After the refusal the screen returns to its idle state rather than finishing: no
        // progress is shown and no result is delivered.
        assertEquals(View.GONE, screen.findViewById(ViewIds.progress).getVisibility());
        assertFalse(screen.isFinishing());
        assertTrue(results.isEmpty());
    }
}
