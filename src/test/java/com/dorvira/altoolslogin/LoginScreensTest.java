package com.dorvira.altoolslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.lifecycle.SavedStateHandle;
import com.dorvira.altoolslogin.domain.entity.LoginResult;
import com.dorvira.altoolslogin.ui.MainActivity;
import com.dorvira.android.activitystarter.TransparentActivity;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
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
import stubs.MemberServer;
import unnamed.PasswordViewModelsTest;
import unnamed.ViewIds;

/**
 * The login module's jobs from its screens, as the app reaches them: the module is started,
 * a session asks for the login screen (through TransparentActivity) and gets the result back
 * through its callback; against the member server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {
    private MemberServer server;
    private Application app;
    private final List<LoginResult> results = new ArrayList<>();
    private ActivityController<TransparentActivity> starter;
    private Intent loginIntent;

    @Before
    public void setUp() {
        server = MemberServer.start(0);
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        System.setProperty(MemberServer.IAMPORT_URL_PROPERTY, server.iamportUrl());
        app = RuntimeEnvironment.getApplication();
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
    }

    @After
    public void tearDown() {
        AltoolsLoginManager.releaseInstance();
        System.clearProperty(MemberServer.URL_PROPERTY);
        System.clearProperty(MemberServer.IAMPORT_URL_PROPERTY);
        server.stop();
    }

    /** Opens the login screen for a registered session: TransparentActivity starts MainActivity for a result. */
    private MainActivity openLogin(AltoolsLoginManager.SessionV2 session) {
        session.registerLoginCallback(new SavedStateHandle(), results::add);
        session.login();
        Intent toStarter = shadowOf(app).getNextStartedActivity();
        starter = Robolectric.buildActivity(TransparentActivity.class, toStarter).setup();
        ShadowActivity.IntentForResult toLogin = shadowOf(starter.get()).getNextStartedActivityForResult();
        loginIntent = toLogin.intent;
        assertEquals(MainActivity.class.getName(), loginIntent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, loginIntent).setup().get();
    }

    /** The login screen finished: its result goes back through TransparentActivity to the session's callback. */
    private void deliverResult(MainActivity screen) throws InterruptedException {
        PasswordViewModelsTest.idleUntil(screen::isFinishing);
        shadowOf(starter.get()).receiveResult(loginIntent, shadowOf(screen).getResultCode(), null);
        PasswordViewModelsTest.idleUntil(() -> !results.isEmpty());
    }

    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void signInFromTheLoginScreenReachesTheSessionAndLogOutEndsIt() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
        MainActivity screen = openLogin(session);

        ((EditText) screen.findViewById(ViewIds.etTextFieldId)).setText("kim@example.com");
        ((EditText) screen.findViewById(ViewIds.etTextFieldPassword)).setText("pass-1234");
        View button = screen.findViewById(ViewIds.btnLogin);
        assertTrue(button.isEnabled());
        button.performClick();
        deliverResult(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
        assertTrue(run((s, c) -> session.getCurrentToken(c)) != null);

        run((s, c) -> session.logout(c));
        assertNull(run((s, c) -> session.getCurrentToken(c)));
    }
}
