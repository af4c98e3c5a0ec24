/*
 * Builds JoinViewModel through Koin, with a SavedStateHandle parameter, against a MemberServer on
 * a local port whose addresses are published as system properties before Koin is installed. setUp
 * also clears the stored tokens, so each test starts signed out, and tearDown undoes the setup.
 * The main test follows the join in order: duplicate-ID check, certification through the Iamport
 * SDK, email, password, terms and submit. It then checks the completion popup, the member the
 * server stored and the saved tokens. Asynchronous steps are awaited with
 * PasswordViewModelsTest.idleUntil.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.SavedStateHandle;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.iamport.sdk.domain.core.Iamport;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.parameter.ParametersHolderKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.MemberServer;

/**
 * Job 5: joining with ID and password after certification and terms, with the duplicate-ID
 * check, on the join screen's view model (as Koin builds it) against the member server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinViewModelTest {
    /**
     * Started afresh for each test and stopped in tearDown.
     */
    private MemberServer server;
    /**
     * Resolved after the install so that tests and helpers fetch their objects from the same
     * container the screens use.
     */
    private Koin koin;

    @Before
    public void setUp() throws Exception {
        // start(0) is followed by url() and iamportUrl(), which give the addresses the properties
        // carry.
        server = MemberServer.start(0);
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        System.setProperty(MemberServer.IAMPORT_URL_PROPERTY, server.iamportUrl());
        // The install comes after both properties are set.
        KoinSetup.INSTANCE.install(RuntimeEnvironment.getApplication(), new AltoolsConfig("alsong", "Alsong", "dev"), null);
        koin = KoinSetup.INSTANCE.getKoinApplication().getKoin();
        // TokenStore's methods suspend, so from Java they are called through runBlocking with the
        // continuation passed as the last argument.
        TokenStore store = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(TokenStore.class), null, null);
        // Clearing tokens left by an earlier test keeps the hasValidTokens check at the end of the
        // join test meaningful.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> store.clearTokens(c));
    }

    @After
    public void tearDown() {
        // Koin is released first, then the properties are cleared and the server stopped.
        KoinSetup.INSTANCE.release();
        System.clearProperty(MemberServer.URL_PROPERTY);
        System.clearProperty(MemberServer.IAMPORT_URL_PROPERTY);
        server.stop();
    }

    private JoinViewModel idJoinViewModel() {
        SavedStateHandle handle = new SavedStateHandle();
        // The join screen reads its login type under this key; ALTOOLS is the ID-and-password path
        // these tests cover.
        handle.set("join_login_type_key", LoginTypeIntent.ALTOOLS);
        // parametersOf hands the handle to Koin's definition for JoinViewModel.
        JoinViewModel vm = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(JoinViewModel.class), null,
                () -> ParametersHolderKt.parametersOf(handle));
        // An empty permanent observer keeps canSubmit active, so the assertions can read its value
        // directly as the inputs change.
        vm.getCanSubmit().observeForever(v -> { });
        return vm;
    }

    @Test
    public void aCertifiedUserJoinsWithIdAndPassword() throws Exception {
        server.addCertification("imp_200", "정알송", "01099998888", "FEMALE", "CI-200", "DI-200");
        JoinViewModel vm = idJoinViewModel();

        vm.setId("jung01");
        vm.checkIdDuplicate();
        // The check answers asynchronously, and the wait ends as soon as the state leaves NONE.
        PasswordViewModelsTest.idleUntil(() -> vm.getIdState().getValue() != IdCheckResult.NONE);
        assertEquals(IdCheckResult.AVAILABLE_ID, vm.getIdState().getValue());

        // The SDK is created with the same Koin application, and userCertifies uses the
        // certification ID registered on the server above.
        Iamport.init(new Object());
        Iamport.createWithKoin(RuntimeEnvironment.getApplication(), KoinSetup.INSTANCE.getKoinApplication());
        Iamport.userCertifies("imp_200");
        // The certification result arrives asynchronously in iamportCertInfo, so the wait ends
        // when its unique key is no longer empty.
        vm.loginWithSnsAccount();
        PasswordViewModelsTest.idleUntil(() -> !vm.getIamportCertInfo().getValue().getUniqueKey().isEmpty());
        assertEquals("CI-200", vm.getIamportCertInfo().getValue().getUniqueKey());

        vm.setEmail("jung@example.com");
        vm.getPassword().setValue("pass-7777");
        vm.getPasswordConfirm().setValue("pass-7777");
        vm.setFirstTermChecked(true);
        vm.setSecondTermChecked(true);
        // With the ID available, the certification filled in, an email, matching passwords and
        // both terms checked, canSubmit reads TRUE.
        assertEquals(Boolean.TRUE, vm.getCanSubmit().getValue());

        vm.submitJoin();
        // The completion popup posted on dialogLiveData marks the end of the join request.
        PasswordViewModelsTest.idleUntil(() -> vm.getDialogLiveData().getValue() != null);

        JoinCompletePopup popup = (JoinCompletePopup) vm.getDialogLiveData().getValue().peekContent();
        assertEquals("정알송", popup.getName());
        MemberServer.Member joined = server.member("jung01");
        assertNotNull(joined);
        // The server stored the certification's CI and the password exactly as sent.
        assertEquals("CI-200", joined.ci);
        assertEquals("pass-7777", joined.password);
        TokenStore store = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(TokenStore.class), null, null);
        // A successful join also saves tokens, so the user ends up signed in.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> store.hasValidTokens(c)) == Boolean.TRUE);
        Iamport.close();
    }

    @Test
    public void aTakenIdCannotBeUsed() throws Exception {
        server.addMember("taken01", "pass-1111", "김알송", "CI-1");
        JoinViewModel vm = idJoinViewModel();
        vm.setId("taken01");
        vm.checkIdDuplicate();
        PasswordViewModelsTest.idleUntil(() -> vm.getIdState().getValue() != IdCheckResult.NONE);
        assertEquals(IdCheckResult.UNAVAILABLE_ID, vm.getIdState().getValue());
        // Comparing with Boolean.TRUE lets the check pass for both null and FALSE.
        assertFalse(Boolean.TRUE.equals(vm.getCanSubmit().getValue()));
    }

    @Test
    public void anInvalidIdIsNotChecked() {
        JoinViewModel vm = idJoinViewModel();
        vm.setId("a b");
        // The state changes within setId itself, so no wait is needed here.
        assertEquals(IdCheckResult.INVALIDATE_ID, vm.getIdState().getValue());
    }
}
