package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.main.MainActivity;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.MemberServer;
import unnamed.IssueTokenByIdUseCase;
import unnamed.KoinSetup;

/**
 * The intro ad of the splash screen and who is spared it: a premium login (a paid user) goes on to
 * the main screen with no ad step at all, as the launcher starts the app (AlsongAndroid).
 */
@RunWith(AppTestRunner.class)
public class SplashAdTest {
    private static MemberServer server;

    /** Before the app starts (Robolectric makes the Application for each test after this): the stand-ins and their settings. */
    @BeforeClass
    public static void startServers() throws Exception {
        SharedServers.cdn();
        server = MemberServer.start(0);
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty(MemberServer.URL_PROPERTY);
        server.stop();
    }

    @After
    public void logOut() throws InterruptedException {
        // the login's stores outlive one test in this process
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> com.dorvira.altoolslogin.AltoolsLoginManager.getInstance().new SessionV2().logout(c));
        com.dorvira.altoolslogin.AltoolsLoginManager.releaseInstance();
    }

    /**
     * The login module is a JVM-wide singleton that keeps the Application of the first test that
     * started it: each test starts it again, as AlsongAndroid.onCreate does, for its own app.
     */
    public static void restartLoginModule() {
        AlsongAndroid app = (AlsongAndroid) RuntimeEnvironment.getApplication();
        com.dorvira.altoolslogin.AltoolsLoginManager.releaseInstance();
        com.dorvira.altoolslogin.AltoolsLoginManager.newInstance(app, new com.dorvira.altoolslogin.AltoolsConfig(
                app.getString(R.string.altools_login_client_id), "Alsong",
                app.getString(R.string.altools_login_product_flavor)), app.altoolsStatisticsEventHandler);
    }

    private static Intent nextStarted(Activity from, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            if (next != null) shadowOf(from).getNextStartedActivity(); // the permission request
            Thread.sleep(5);
        }
        return null;
    }

    private static Intent launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), 15);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Alsong", 0);
    }

    @Before
    public void setUp() {
        restartLoginModule();
    }

    @Test
    public void freeUserGoesThroughTheAdStep() throws Exception {
        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the intro ad was weighed", prefs().contains("startappinstance"));
    }

    @Test
    public void paidUserSkipsTheIntroAd() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1").grade = "PREMIUM";
        IssueTokenByIdUseCase logIn = KoinSetup.INSTANCE.getKoinApplication().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(IssueTokenByIdUseCase.class), null, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> logIn.invoke(new IssueTokenByIdUseCase.Params("kim@example.com", "pass-1234"), c));

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("no ad step for a paid user", prefs().contains("startappinstance"));
    }
}
