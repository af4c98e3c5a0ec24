/*
 * Checks the login session against a local member server: login state, token refresh and clearing.
 * Each test starts the server on a free port and points the code at it through a system property.
 * It then installs the Koin graph and builds a SessionManager from objects resolved out of that
 * graph. Login goes through AuthRepository and TokenStore directly, so the session only learns of
 * it through the stored tokens. Kotlin suspend functions are called from Java through the blocking
 * await helper.
 */
package com.dorvira.altoolslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.dorvira.altoolslogin.domain.entity.SocialToken;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.MemberServer;
import unnamed.AuthRepository;
import unnamed.DeviceInfo;
import unnamed.KoinSetup;
import unnamed.MemberRepository;
import unnamed.SnsLoginType;
import unnamed.TokenData;
import unnamed.TokenStore;

/**
 * The login module's session (Koin graph, tokens, user data) against the member server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionTest {
    private MemberServer server;
    private Koin koin;
    private SessionManager session;

    @SuppressWarnings("unchecked")
    static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Before
    public void setUp() {
        // Port 0 lets the operating system choose a free port, so tests do not collide over a
        // fixed one.
        server = MemberServer.start(0);
        // Set before the Koin install, so anything built there that reads this property sees this
        // server.
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        KoinSetup.INSTANCE.install(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
        koin = KoinSetup.INSTANCE.getKoinApplication().getKoin();
        // The fifth constructor argument is resolved from Koin like the others; only the
        // Application comes from Robolectric.
        session = new SessionManager(koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(AuthRepository.class), null, null),
                koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(MemberRepository.class), null, null),
                koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(unnamed.AltoolsSubscriptionRepository.class), null, null),
                app,
                koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(unnamed.Cancelable.class), null, null));
        // the stores outlive one test in this process
        try {
            await((s, c) -> session.clearUserData(c));
        } catch (InterruptedException e) {
            // setUp declares no checked exceptions, so the interruption is rethrown as a test
            // failure.
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // Releasing the graph lets the next test's install start fresh; teardown undoes setUp in
        // reverse order.
        KoinSetup.INSTANCE.release();
        System.clearProperty(MemberServer.URL_PROPERTY);
        server.stop();
    }

    private <T> T get(Class<T> type) {
        return koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Stores the issued token as a real login would, but without touching SessionManager; every
     * login uses the same device "device-1".
     */
    private void logIn(String loginId, String password) throws Exception {
        AuthRepository auth = get(AuthRepository.class);
        TokenData token = await((s, c) -> auth.issueToken(loginId, password, new DeviceInfo("device-1"), c));
        TokenStore store = get(TokenStore.class);
        await((s, c) -> store.saveTokens(token, c));
    }

    @Test
    public void loginStateFollowsTheSessionAndLogoutClearsIt() throws Exception {
        MemberServer.Member m = server.addMember("kim@example.com", "pw-1234", "김알송", "CI-1");
        m.grade = "PREMIUM";
        m.benefits.put("S003", true);
        // With no token stored yet, the session must report no login.
        assertFalse(LoginSessionTest.<Boolean>await((s, c) -> session.checkSession(c)));

        logIn("kim@example.com", "pw-1234");
        assertTrue(LoginSessionTest.<Boolean>await((s, c) -> session.checkSession(c)));
        await((s, c) -> session.syncUserData(c));
        AltoolsUserData.LoggedIn user = (AltoolsUserData.LoggedIn) session.loginState.getValue();
        assertEquals(m.id, user.getId());
        assertEquals("김알송", user.getUserName());
        // The member was given grade PREMIUM and benefit S003 set to true, and the test expects
        // these to surface as premium and AI subscriber.
        assertTrue(user.getPremium());
        assertTrue(user.isAiSubscriber());
        assertTrue(LoginSessionTest.<Boolean>await((s, c) -> session.isPremiumStored(c)));

        // After clearing, the state must be NotLoggedIn, the session check must fail and no token
        // may remain.
        await((s, c) -> session.clearUserData(c));
        assertEquals(AltoolsUserData.NotLoggedIn.INSTANCE, session.loginState.getValue());
        assertFalse(LoginSessionTest.<Boolean>await((s, c) -> session.checkSession(c)));
        assertNull(await((s, c) -> session.loadAuthToken(c)));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedSilently() throws Exception {
        server.addMember("lee@example.com", "pw-5678", "이알송", "CI-2");
        logIn("lee@example.com", "pw-5678");
        TokenData before = await((s, c) -> session.loadAuthToken(c));
        // The stored access token is now invalid on the server; the sync below must still succeed.
        server.expireAccessTokens();

        await((s, c) -> session.syncUserData(c));

        TokenData after = await((s, c) -> session.loadAuthToken(c));
        // A different access token after the sync shows the refreshed token was saved back to the
        // store.
        assertNotEquals(before.getAccessToken(), after.getAccessToken());
        assertEquals("이알송", ((AltoolsUserData.LoggedIn) session.loginState.getValue()).getUserName());
    }

    @Test
    public void refreshedTokenIsNullWhenTheServerRefusesIt() throws Exception {
        server.addMember("park@example.com", "pw-0000", "박알송", "CI-3");
        logIn("park@example.com", "pw-0000");
        TokenData first = await((s, c) -> session.fetchProfile(c));
        assertNotEquals("", first.getRefreshToken());
        // the server forgets the refresh token once it is used: a stale copy is refused
        TokenStore store = get(TokenStore.class);
        // Keeps the valid access token but swaps in a refresh token the server never issued;
        // fetchProfile must then return null rather than throw.
        TokenData stale = new TokenData("Bearer", first.getAccessToken(), "unknown-refresh", 3600L);
        await((s, c) -> store.saveTokens(stale, c));
        assertNull(await((s, c) -> session.fetchProfile(c)));
    }
}
