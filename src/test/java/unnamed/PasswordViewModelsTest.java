/*
 * Exercises the change-password and reset-password view models against a MemberServer running in
 * the test. setUp starts the server, publishes its URL in a system property, installs Koin, and
 * clears any stored tokens. tearDown undoes these steps in reverse order. Each test adds a member,
 * logs in through IssueTokenByIdUseCase where it needs to, and builds its view model from Koin. It
 * drives the view model's LiveData and polls the main looper until a result appears. The checks
 * then look at both the view model's events and the member record on the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelStore;
import com.dorvira.altoolslogin.AltoolsConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowLooper;
import stubs.MemberServer;

/**
 * Job 8: changing an expired password (or putting it off) and resetting a password after
 * certification, through the screens' view models against the member server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordViewModelsTest {
    private MemberServer server;
    private Koin koin;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick its own port; the test passes on url() rather than a fixed
        // number.
        server = MemberServer.start(0);
        // The property is set before KoinSetup.install and cleared in tearDown, so it does not
        // carry into other tests.
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        KoinSetup.INSTANCE.install(RuntimeEnvironment.getApplication(), new AltoolsConfig("alsong", "Alsong", "dev"), null);
        koin = KoinSetup.INSTANCE.getKoinApplication().getKoin();
        TokenStore store = get(TokenStore.class);
        // Tokens are cleared so no test starts logged in from an earlier one.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> store.clearTokens(c));
    }

    @After
    public void tearDown() {
        KoinSetup.INSTANCE.release();
        System.clearProperty(MemberServer.URL_PROPERTY);
        server.stop();
    }

    /**
     * Converts the Java class to its Kotlin class and asks Koin for it, with no qualifier and no
     * parameters.
     */
    private <T> T get(Class<T> type) {
        return koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Polls for up to 500 × 10 ms = 5 seconds and does not fail on timeout; the caller's
     * assertions catch that. The final idle runs any work posted after the condition became true.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Blocks until a token has been issued, so later calls see a logged-in member.
     */
    private void logIn(String id, String password) throws Exception {
        IssueTokenByIdUseCase useCase = get(IssueTokenByIdUseCase.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> useCase.invoke(new IssueTokenByIdUseCase.Params(id, password), c));
    }

    private ChangePasswordViewModel changePasswordViewModel() {
        return new ChangePasswordViewModel(get(ChangePasswordLaterUseCase.class), get(ChangePasswordUseCase.class), get(ErrorRecoveryHandler.class));
    }

    @Test
    public void anExpiredPasswordIsChanged() throws Exception {
        MemberServer.Member m = server.addMember("kim@example.com", "old-pass1", "김알송", "CI-1");
        m.passwordExpired = true;
        logIn("kim@example.com", "old-pass1");
        ChangePasswordViewModel vm = changePasswordViewModel();
        List<Object> navigation = Collections.synchronizedList(new ArrayList<>());
        // peekContent records each navigation event without marking it handled.
        vm.getNavigationEvents().observeForever(e -> navigation.add(e.peekContent()));

        // An observer is attached so canSubmit keeps computing its value as the fields change; the
        // test reads that value with getValue.
        vm.getCanSubmit().observeForever(v -> { });
        vm.getCurrentPassword().setValue("old-pass1");
        vm.getNewPassword().setValue("new-pass2");
        vm.getConfirmPassword().setValue("new-pass2");
        assertTrue(vm.getCanSubmit().getValue());
        vm.submitPasswordChange("new-pass2", "new-pass2");
        idleUntil(() -> vm.getChangePasswordResult().getValue() != null);

        // getContentIfNotHandled consumes the event, so a second read of it would give null.
        assertSame(PasswordEffect.CompleteAuth.INSTANCE, vm.getChangePasswordResult().getValue().getContentIfNotHandled());
        assertEquals("new-pass2", m.password);
        assertFalse(m.passwordExpired);
        // Navigation is expected to hold exactly these two events, in this order.
        assertEquals(List.of(ShowErrorEvent.INSTANCE, CloseScreenEvent.INSTANCE), navigation);
    }

    @Test
    public void aWrongCurrentPasswordKeepsTheScreenAndBlocksSubmit() throws Exception {
        MemberServer.Member m = server.addMember("lee@example.com", "old-pass1", "이알송", "CI-2");
        logIn("lee@example.com", "old-pass1");
        ChangePasswordViewModel vm = changePasswordViewModel();
        vm.getCanSubmit().observeForever(v -> { });
        vm.getCurrentPassword().setValue("wrong-one");
        vm.getNewPassword().setValue("new-pass2");
        vm.getConfirmPassword().setValue("new-pass2");
        vm.submitPasswordChange("new-pass2", "new-pass2");
        // With a wrong current password, the wait ends once loading is true; no result is
        // expected.
        idleUntil(() -> vm.getLoading().getValue());

        assertTrue(vm.getLoading().getValue());
        assertFalse(vm.getCanSubmit().getValue());
        assertNull(vm.getChangePasswordResult().getValue());
        // The server still holds the old password, so nothing was changed.
        assertEquals("old-pass1", m.password);
    }

    @Test
    public void changeLaterClearsTheExpiry() throws Exception {
        MemberServer.Member m = server.addMember("park@example.com", "old-pass1", "박알송", "CI-3");
        m.passwordExpired = true;
        logIn("park@example.com", "old-pass1");
        ChangePasswordViewModel vm = changePasswordViewModel();
        // Putting the change off needs no fields filled in, only the logged-in member.
        vm.submitChangePasswordLater();
        idleUntil(() -> vm.getChangePasswordResult().getValue() != null);

        assertSame(PasswordEffect.CompleteAuth.INSTANCE, vm.getChangePasswordResult().getValue().peekContent());
        assertFalse(m.passwordExpired);
        assertEquals("old-pass1", m.password);
    }

    @Test
    public void thePasswordIsResetForTheCertifiedMember() throws Exception {
        MemberServer.Member m = server.addMember("choi@example.com", "old-pass1", "최알송", "CI-4");
        SavedStateHandle handle = new SavedStateHandle();
        // The view model reads the member's CI value from this saved-state key.
        handle.set("reset_password_ci_key", "CI-4");
        ResetPasswordByCertViewModel vm = new ResetPasswordByCertViewModel(handle, get(ResetPasswordByCertUseCase.class), get(ErrorRecoveryHandler.class));
        List<Object> navigation = Collections.synchronizedList(new ArrayList<>());
        vm.getNavigation().observeForever(e -> navigation.add(e.peekContent()));
        vm.getCanSubmit().observeForever(v -> { });
        vm.getPassword().setValue("fresh-pass3");
        vm.getConfirmPassword().setValue("fresh-pass3");
        assertTrue(vm.getCanSubmit().getValue());

        vm.resetPassword();
        idleUntil(() -> vm.getResetSuccess().getValue() != null);

        assertSame(ResetSuccessEvent.INSTANCE, vm.getResetSuccess().getValue().peekContent());
        assertEquals(List.of(ShowErrorEvent.INSTANCE, CloseScreenEvent.INSTANCE), navigation);
        // Logging in with the new password proves that the server stored it.
        logIn("choi@example.com", "fresh-pass3");
        // runBlocking returns a boxed Boolean; comparing it to Boolean.TRUE makes a null result
        // fail rather than throw.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> get(TokenStore.class).hasValidTokens(c)) == Boolean.TRUE);
    }
}
