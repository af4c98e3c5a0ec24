/*
 * Logs in through LoginFragmentViewModel against a local member server, with every collaborator
 * taken from the Koin graph that KoinSetup installs. setUp points the member API at the server
 * through a system property before installing Koin, then clears the stored tokens so each test
 * starts logged out; tearDown releases Koin, clears the property and stops the server. Each test
 * seeds its own member on the server (expired password, lock time, failed-login count) and reads
 * the outcome from the view model's LiveData.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dorvira.altoolslogin.AltoolsConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.MemberServer;

/**
 * Job 3: logging in with ID and password on the login screen's view model, against the member
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdLoginViewModelTest {
    private MemberServer server;
    private Koin koin;
    private TokenStore tokens;

    @Before
    public void setUp() throws Exception {
        server = MemberServer.start(0);
        // Set before Koin is installed on the next line, which is the order setUp keeps.
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        KoinSetup.INSTANCE.install(RuntimeEnvironment.getApplication(), new AltoolsConfig("alsong", "Alsong", "dev"), null);
        koin = KoinSetup.INSTANCE.getKoinApplication().getKoin();
        tokens = get(TokenStore.class);
        // Tokens persist in the store between tests, so they are cleared here and hasValidTokens
        // starts false.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> tokens.clearTokens(c));
    }

    @After
    public void tearDown() {
        KoinSetup.INSTANCE.release();
        System.clearProperty(MemberServer.URL_PROPERTY);
        server.stop();
    }

    private <T> T get(Class<T> type) {
        // Koin looks types up by Kotlin class, so the Java class is converted, and no qualifier or
        // parameters are passed.
        return koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    private LoginFragmentViewModel viewModel() {
        return new LoginFragmentViewModel(get(IssueTokenByIdUseCase.class), get(GetMyInfoUseCase.class),
                get(GetUnlockTimeUseCase.class), get(SsoLoginAndIssueToken.class), get(LinkSnsAccountNotLoggedInUseCase.class),
                get(LoginUseCase.class), get(ErrorRecoveryHandler.class), get(EventLogger.class));
    }

    /**
     * expectState picks which LiveData to wait on: the login state for outcomes that move the flow
     * on, the login result for error messages; when true, the id is also padded with spaces to
     * check that it is trimmed.
     */
    private Object logIn(LoginFragmentViewModel vm, String id, String password, boolean expectState) throws Exception {
        // An observer keeps the validity LiveData active, so its value is filled from the inputs
        // set below before it is read.
        vm.getFormValidity().observeForever(v -> { });
        // the login trims the id as typed
        vm.getIdInput().setValue(expectState ? " " + id + " " : id);
        vm.getPasswordInput().setValue(password);
        assertTrue(vm.getFormValidity().getValue());
        vm.reloginWithId();
        if (expectState) {
            PasswordViewModelsTest.idleUntil(() -> vm.getLoginState().getValue() != null);
            // getContentIfNotHandled hands the content out once, so each logIn call reads a fresh
            // outcome.
            return vm.getLoginState().getValue().getContentIfNotHandled();
        }
        PasswordViewModelsTest.idleUntil(() -> vm.getLoginResult().getValue() != null);
        return vm.getLoginResult().getValue().getContentIfNotHandled();
    }

    @Test
    public void loggingInStoresTheTokensAndEndsTheLogin() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        LoginFragmentViewModel vm = viewModel();
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        // peekContent reads each event without marking it handled, so recording them here does not
        // consume them.
        vm.getEvents().observeForever(e -> events.add(e.peekContent()));

        assertSame(LoginParams.LoginCancel.INSTANCE, logIn(vm, "kim@example.com", "pass-1234", true));

        // runBlocking returns Object, so the result is compared with Boolean.TRUE instead of being
        // unboxed.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> tokens.hasValidTokens(c)) == Boolean.TRUE);
        // A successful login sends exactly these two events, in this order.
        assertEquals(List.of(ShowErrorEvent.INSTANCE, CloseScreenEvent.INSTANCE), events);
    }

    @Test
    public void anExpiredPasswordLeadsToThePasswordScreen() throws Exception {
        server.addMember("lee@example.com", "pass-1234", "이알송", "CI-2").passwordExpired = true;
        assertSame(LoginParams.TermsAgreed.INSTANCE, logIn(viewModel(), "lee@example.com", "pass-1234", true));
    }

    @Test
    public void aLockedAccountShowsWhenItUnlocks() throws Exception {
        MemberServer.Member m = server.addMember("park@example.com", "pass-1234", "박알송", "CI-3");
        // Locked for 125 seconds from now; the asserts accept a reported wait above 120 and at
        // most 125, which allows up to 5 seconds for the round trip.
        m.lockedUntil = System.currentTimeMillis() + 125_000;

        Object shown = logIn(viewModel(), "park@example.com", "pass-1234", false);

        int seconds = ((ErrorMessage.UnlockTimeEvent) shown).getSeconds();
        assertTrue(String.valueOf(seconds), seconds > 120 && seconds <= 125);
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> tokens.hasValidTokens(c)) == Boolean.FALSE);
    }

    @Test
    public void theAccountLocksAfterRepeatedWrongPasswords() throws Exception {
        MemberServer.Member m = server.addMember("choi@example.com", "pass-1234", "최알송", "CI-4");
        // Starting one below the limit means a single wrong password reaches it and locks the
        // account.
        m.failedLogins = MemberServer.MAX_FAILED_LOGINS - 1;

        Object shown = logIn(viewModel(), "choi@example.com", "wrong-pass", false);

        assertTrue(shown instanceof ErrorMessage.UnlockTimeEvent);
        // The server itself records the lock, so its lock time has to lie in the future after the
        // failed attempt.
        assertTrue(m.lockedUntil > System.currentTimeMillis());
    }
}
