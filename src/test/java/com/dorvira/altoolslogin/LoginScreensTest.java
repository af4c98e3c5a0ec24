/*
 * Runs the login module's user flows end to end under Robolectric against a local member server.
 * The flows are id sign-in and logout, an expired password, account finding and password reset,
 * joining by id or Kakao, Kakao, Naver and Apple logins, the join screen's pages and token
 * refresh. Each test seeds members and certifications, opens the login screen through a fresh
 * session with openLogin and drives views by id. Outside sign-ins and certification are primed by
 * static calls before the button that uses them. Flows that end the screen call deliverResult,
 * which needs the starter and intent openLogin stored.
 */
package com.dorvira.altoolslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.fragment.app.Fragment;
import com.iamport.sdk.domain.core.Iamport;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import com.dorvira.altoolslogin.ui.link.LinkSnsActivity;
import com.kakao.sdk.user.UserApiClient;
import com.navercorp.nid.NaverIdLoginSDK;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.dorvira.altoolslogin.ui.apple.AppleLoginActivity;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import com.dorvira.altoolslogin.domain.entity.LoginStateResult;
import unnamed.IssueTokenByIdUseCase;
import unnamed.KoinSetup;
import unnamed.TokenData;
import stubs.NaverServer;
import unnamed.FindAccountResultFragment;
import unnamed.SnsLoginType;
import unnamed.IdRes;
import unnamed.JoinCompleteFragment;
import unnamed.LoginFragment;
import unnamed.PasswordViewModelsTest;
import unnamed.ResetPasswordFragment;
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
    /**
     * A copy-on-write list, so the logger can add events while an assertion streams over the list
     * without a concurrent modification error.
     */
    private final List<Object> loggedEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * starter and loginIntent are set by openLogin (starter also by the Kakao link flow) and read
     * by deliverResult. deliverResult therefore only works after openLogin on the same screen.
     */
    private ActivityController<TransparentActivity> starter;
    private Intent loginIntent;

    @Before
    public void setUp() {
        server = MemberServer.start(0);
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        // The certification calls go to the same server under their own URL.
        System.setProperty(MemberServer.IAMPORT_URL_PROPERTY, server.iamportUrl());
        app = RuntimeEnvironment.getApplication();
        // the app hands in its analytics logger (AlsongAndroid: LoginEventLoggerImpl); here one that keeps the events
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), (event, c) -> {
            loggedEvents.add(event);
            return kotlin.Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        // the session's stores outlive one test in this process: log out before the next
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (s, c) -> AltoolsLoginManager.getInstance().new SessionV2().logout(c));
        // Released only after the logout above, which still needs the instance.
        AltoolsLoginManager.releaseInstance();
        System.clearProperty(MemberServer.URL_PROPERTY);
        System.clearProperty(MemberServer.IAMPORT_URL_PROPERTY);
        server.stop();
    }

    /** Opens the login screen for a registered session: TransparentActivity starts MainActivity for a result. */
    private MainActivity openLogin(AltoolsLoginManager.SessionV2 session) {
        // The callback is registered before login() so the result that deliverResult sends later
        // reaches results.
        session.registerLoginCallback(new SavedStateHandle(), results::add);
        session.login();
        // Read without waiting, so this relies on login() having queued the start of
        // TransparentActivity by the time it returns.
        Intent toStarter = shadowOf(app).getNextStartedActivity();
        starter = Robolectric.buildActivity(TransparentActivity.class, toStarter).setup();
        // The starter's first start for a result is the login screen, which is checked below by
        // class name.
        ShadowActivity.IntentForResult toLogin = shadowOf(starter.get()).getNextStartedActivityForResult();
        loginIntent = toLogin.intent;
        // the login screen's start is also in the application's list: later starts are looked up there
        while (shadowOf(app).getNextStartedActivity() != null) { }
        assertEquals(MainActivity.class.getName(), loginIntent.getComponent().getClassName());
        // The screen is built from the same intent, so the result handed back in deliverResult
        // matches the request the starter made.
        return Robolectric.buildActivity(MainActivity.class, loginIntent).setup().get();
    }

    /** The login screen finished: its result goes back through TransparentActivity to the session's callback. */
    private void deliverResult(MainActivity screen) throws InterruptedException {
        PasswordViewModelsTest.idleUntil(screen::isFinishing);
        // The result code goes back with no data, as the system would return it to the starter.
        shadowOf(starter.get()).receiveResult(loginIntent, shadowOf(screen).getResultCode(), null);
        PasswordViewModelsTest.idleUntil(() -> !results.isEmpty());
    }

    /**
     * T is inferred from where the result goes. Where the call sits inside a larger expression, T
     * comes out as Object, which is why the casts to TokenData appear below.
     */
    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void signInFromTheLoginScreenReachesTheSessionAndLogOutEndsIt() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
        MainActivity screen = openLogin(session);
        showsUntil(screen, LoginFragment.class);

        // the SNS page first; its "아이디로 로그인" opens the id form
        EditText id = screen.findViewById(ViewIds.etTextFieldId);
        assertTrue(screen.findViewById(ViewIds.btnLogSns2).isShown());
        assertTrue(!id.isShown());
        TextView idLogin = screen.findViewById(ViewIds.btnHelp);
        assertEquals("아이디로 로그인", idLogin.getText().toString());
        idLogin.performClick();
        PasswordViewModelsTest.idleUntil(id::isShown);

        id.setText("kim@example.com");
        ((EditText) screen.findViewById(ViewIds.etTextFieldPassword)).setText("pass-1234");
        View button = screen.findViewById(ViewIds.btnLogin);
        // Asserted before the click, so a failure shows as a disabled or hidden button rather than
        // as a missing result.
        assertTrue(button.isEnabled() && button.isShown());
        button.performClick();
        deliverResult(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
        TokenData token = run((s, c) -> session.getCurrentToken(c));
        // A 200 from the server shows that the token the session holds is live there.
        assertEquals(200, myInfoStatus(token));

        run((s, c) -> session.logout(c));
        assertNull(run((s, c) -> session.getCurrentToken(c)));
        assertEquals("logout ends the session on the server", 401, myInfoStatus(token));
    }

    @Test
    public void anExpiredPasswordOpensTheChangeScreenWhoseCurrentPasswordAsksForIt() throws Exception {
        // With the expired flag, the login stops at the password change screen instead of
        // finishing, so no result is delivered in this test.
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1").passwordExpired = true;
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        screen.findViewById(ViewIds.btnHelp).performClick();
        ((EditText) screen.findViewById(ViewIds.etTextFieldId)).setText("kim@example.com");
        ((EditText) screen.findViewById(ViewIds.etTextFieldPassword)).setText("pass-1234");
        screen.findViewById(ViewIds.btnLogin).performClick();
        showsUntil(screen, unnamed.PasswordFragment.class);
        assertEquals("비밀번호", String.valueOf(((EditText) screen.findViewById(ViewIds.currentPasswordEdit)).getHint()));
    }

    /** The member server's answer to /members/me with a token. */
    private int myInfoStatus(TokenData token) throws java.io.IOException {
        java.net.HttpURLConnection me = (java.net.HttpURLConnection) new java.net.URL(server.url() + "members/me").openConnection();
        me.setRequestProperty("Authorization", token.getGrantType() + " " + token.getAccessToken());
        // disconnect runs in finally, so the connection is released even when reading the status
        // throws.
        try { return me.getResponseCode(); } finally { me.disconnect(); }
    }

    private static Fragment shown(MainActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    private static void showsUntil(MainActivity screen, Class<?> type) throws InterruptedException {
        PasswordViewModelsTest.idleUntil(() -> type.isInstance(shown(screen)));
        // Repeats the check with the shown fragment as its message, so if the wait ends without
        // it, the failure names what is on screen.
        assertTrue(String.valueOf(shown(screen)), type.isInstance(shown(screen)));
    }

    /** Types a password and its confirmation into a password box pair. */
    private static void typePasswords(View boxes, String password) {
        ((EditText) boxes.findViewById(ViewIds.C0).findViewById(ViewIds.S)).setText(password);
        ((EditText) boxes.findViewById(ViewIds.B0).findViewById(ViewIds.S)).setText(password);
    }

    /** The login screen keeps the keyboard from resizing its window while it shows; the next screen gets resize back. */
    @Test
    public void theLoginScreenSetsTheWindowsSoftInputModeWhileItShows() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        server.addCertification("imp_1", "김알송", "01012345678", "MALE", "CI-1", "DI-1");
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        int adjust = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits, since the mode also
        // carries the state bits.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, screen.getWindow().getAttributes().softInputMode & adjust);

        // Certification is primed before the toolbar press that starts it, which here leads to the
        // found-account result.
        Iamport.userCertifies("imp_1");
        screen.findViewById(ViewIds.toolbarPopupTopAppbar).performClick();
        showsUntil(screen, FindAccountResultFragment.class);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, screen.getWindow().getAttributes().softInputMode & adjust);
    }

    @Test
    public void findAccountByCertificationThenResetThePassword() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        server.addCertification("imp_1", "김알송", "01012345678", "MALE", "CI-1", "DI-1");
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);

        // Primes imp_1, whose CI matches the member added above, so the search finds that member.
        Iamport.userCertifies("imp_1");
        screen.findViewById(ViewIds.toolbarPopupTopAppbar).performClick();
        showsUntil(screen, FindAccountResultFragment.class);
        assertEquals("kim@example.com", ((TextView) screen.findViewById(ViewIds.idText)).getText().toString());

        screen.findViewById(com.dorvira.alsong.R.id.positive_button).performClick();
        showsUntil(screen, ResetPasswordFragment.class);
        // Both boxes get the same password, so the pair matches before next is checked.
        typePasswords(screen.findViewById(com.dorvira.alsong.R.id.password_fields), "new-pass123");
        View next = screen.findViewById(com.dorvira.alsong.R.id.next_button);
        assertTrue(next.isEnabled());
        next.performClick();
        // The dialog appears after the reset request; the server's stored password is checked only
        // once the dialog shows.
        PasswordViewModelsTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("new-pass123", server.member("kim@example.com").password);

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(ViewIds.okBtn).performClick();
        showsUntil(screen, LoginFragment.class);
    }

    @Test
    public void signUpWithIdAfterCertificationAndTerms() throws Exception {
        server.addCertification("imp_2", "정알송", "01099998888", "FEMALE", "CI-2", "DI-2");
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        // Opens the id form, where the join icon sits in the id field.
        screen.findViewById(ViewIds.btnHelp).performClick();
        View joinIcon = screen.findViewById(ViewIds.btnXTextFieldId);
        assertTrue(joinIcon.isShown());
        joinIcon.performClick();
        showsUntil(screen, unnamed.JoinFragment.class);

        Iamport.userCertifies("imp_2");
        // With the certification primed, login_button runs it, and the form's further fields show
        // once it succeeds.
        screen.findViewById(IdRes.login_button).performClick();
        PasswordViewModelsTest.idleUntil(() -> screen.findViewById(IdRes.confirm_input).isShown());
        EditText id = screen.findViewById(IdRes.username_input);
        id.setText("jung01");
        // The id check runs on focus loss, which setText does not cause, so the listener is called
        // by hand.
        id.getOnFocusChangeListener().onFocusChange(id, false);
        TextView idHint = screen.findViewById(IdRes.hint_text);
        PasswordViewModelsTest.idleUntil(() -> idHint.getText().length() > 0);
        assertEquals("사용할 수 있는 아이디입니다.", idHint.getText().toString());
        typePasswords(screen.findViewById(IdRes.password_check_view), "pass-12345");
        ((EditText) screen.findViewById(IdRes.password_input)).setText("jung@example.com");
        screen.findViewById(IdRes.remember_check_box).performClick();

        View join = screen.findViewById(IdRes.secondary_button);
        assertTrue(join.isEnabled());
        join.performClick();
        showsUntil(screen, JoinCompleteFragment.class);
        // The new member carries the CI from certification imp_2.
        assertEquals("CI-2", server.member("jung01").ci);
    }

    @Test
    public void linkKakaoWhileLoggedInThenLogInWithIt() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-1");
        AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
        MainActivity screen = openLogin(session);
        showsUntil(screen, LoginFragment.class);
        screen.findViewById(ViewIds.btnHelp).performClick();
        EditText id = screen.findViewById(ViewIds.etTextFieldId);
        assertTrue(id.isShown());
        id.setText("kim@example.com");
        ((EditText) screen.findViewById(ViewIds.etTextFieldPassword)).setText("pass-1234");
        screen.findViewById(ViewIds.btnLogin).performClick();
        deliverResult(screen);
        // Clears the first login's result so the link result is checked on its own.
        results.clear();

        // Kakao's sign-in is primed before linkSns so the link activity can read the account.
        UserApiClient.userSignsIn("kim@kakao.com");
        session.linkSns(SnsLoginType.KAKAO);
        // Overwrites starter; the later openLogin sets it again before deliverResult is used.
        starter = Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent toLink = shadowOf(starter.get()).getNextStartedActivityForResult().intent;
        assertEquals("KAKAO", toLink.getStringExtra(LinkSnsActivity.EXTRA_SNS_TYPE));
        LinkSnsActivity link = Robolectric.buildActivity(LinkSnsActivity.class, toLink).setup().get();
        // The link activity finishes by itself, and its result code goes back to the starter in
        // the same way deliverResult does it.
        PasswordViewModelsTest.idleUntil(link::isFinishing);
        shadowOf(starter.get()).receiveResult(toLink, shadowOf(link).getResultCode(), null);
        PasswordViewModelsTest.idleUntil(() -> !results.isEmpty());
        assertEquals(List.of(LoginResult.LinkSnsSuccess.INSTANCE), results);
        // Worked value: the server records the link as the prefix kakao: followed by the Kakao
        // account's email.
        assertEquals("kakao:kim@kakao.com", server.member("kim@example.com").sns.get("KAKAO"));

        run((s, c) -> session.logout(c));
        results.clear();
        // Primed again for the Kakao login button pressed below.
        UserApiClient.userSignsIn("kim@kakao.com");
        MainActivity again = openLogin(session);
        showsUntil(again, LoginFragment.class);
        again.findViewById(ViewIds.btnLogSns2).performClick();
        deliverResult(again);
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
        assertTrue(run((s, c) -> session.getCurrentToken(c)) != null);

        run((s, c) -> session.unLinkSns(SnsLoginType.KAKAO, c));
        assertNull(server.member("kim@example.com").sns.get("KAKAO"));
    }

    @Test
    public void kakaoAccountWithNoMemberJoinsAfterCertification() throws Exception {
        server.addCertification("imp_3", "한알송", "01055556666", "MALE", "CI-3", "DI-3");
        UserApiClient.userSignsIn("han@kakao.com");
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        screen.findViewById(ViewIds.btnLogSns2).performClick();
        showsUntil(screen, unnamed.JoinFragment.class);
        // With no member for the Kakao account, the join form opens with that account's email
        // already in password_input.
        assertEquals("han@kakao.com", ((EditText) screen.findViewById(IdRes.password_input)).getText().toString());

        Iamport.userCertifies("imp_3");
        screen.findViewById(IdRes.login_button).performClick();
        PasswordViewModelsTest.idleUntil(() -> screen.findViewById(IdRes.confirm_input).isShown());
        screen.findViewById(IdRes.remember_check_box).performClick();
        View join = screen.findViewById(IdRes.secondary_button);
        assertTrue(join.isEnabled());
        join.performClick();
        showsUntil(screen, JoinCompleteFragment.class);
        // The new member is stored under the Kakao email and linked with the kakao: value.
        assertEquals("kakao:han@kakao.com", server.member("han@kakao.com").sns.get("KAKAO"));
    }

    /** Logged out, a Kakao account with no member certifies as an existing member: the dialog links (or replaces) the member's Kakao account. */
    private void kakaoCertifiesAsAMemberAndConfirms(String kakaoEmail) throws Exception {
        // Its CI-7 must match the member the caller added, so callers add that member before
        // calling.
        server.addCertification("imp_7", "김알송", "01012345678", "MALE", "CI-7", "DI-7");
        UserApiClient.userSignsIn(kakaoEmail);
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        screen.findViewById(ViewIds.btnLogSns2).performClick();
        showsUntil(screen, unnamed.JoinFragment.class);
        Iamport.userCertifies("imp_7");
        screen.findViewById(IdRes.login_button).performClick();
        // Waits for the first dialog to be showing, not just created.
        PasswordViewModelsTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog accounts = ShadowDialog.getLatestDialog();
        accounts.findViewById(ViewIds.okBtn).performClick();
        // The confirm opens a second dialog; waiting for a new latest dialog keeps the second
        // click off the first one.
        PasswordViewModelsTest.idleUntil(() -> ShadowDialog.getLatestDialog() != accounts);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.okBtn).performClick();
        deliverResult(screen);
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
    }

    @Test
    public void loggedOutKakaoAccountIsLinkedToTheCertifiedMember() throws Exception {
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-7");
        kakaoCertifiesAsAMemberAndConfirms("kim@kakao.com");
        assertEquals("kakao:kim@kakao.com", server.member("kim@example.com").sns.get("KAKAO"));
        assertTrue("the SNS login is logged to the app", loggedEvents.stream().anyMatch(e -> e instanceof unnamed.SnsLoginLogEvent));
    }

    @Test
    public void loggedOutKakaoAccountReplacesTheMembersOtherKakao() throws Exception {
        // The member already has a Kakao link, which the flow below must overwrite.
        server.addMember("kim@example.com", "pass-1234", "김알송", "CI-7").sns.put("KAKAO", "kakao:old@kakao.com");
        kakaoCertifiesAsAMemberAndConfirms("new@kakao.com");
        assertEquals("kakao:new@kakao.com", server.member("kim@example.com").sns.get("KAKAO"));
    }

    @Test
    public void logInWithALinkedNaverAccount() throws Exception {
        // The Naver server lives only in this test; the finally block clears its property and
        // stops it even when an assertion fails.
        NaverServer naver = NaverServer.start(0);
        System.setProperty(NaverServer.URL_PROPERTY, naver.url());
        try {
            String naverToken = naver.addAccount("lee@naver.com");
            server.addMember("lee@example.com", "pass-1234", "이알송", "CI-4").sns.put("NAVER", naverToken);
            AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
            MainActivity screen = openLogin(session);
            showsUntil(screen, LoginFragment.class);

            // Naver's sign-in is primed with the same token the member is linked with, then
            // btnLogSns1 starts the Naver login.
            NaverIdLoginSDK.userSignsIn(naverToken);
            screen.findViewById(ViewIds.btnLogSns1).performClick();
            deliverResult(screen);
            assertEquals(List.of(LoginResult.Success.INSTANCE), results);
        } finally {
            System.clearProperty(NaverServer.URL_PROPERTY);
            naver.stop();
        }
    }

    /** The redirect Apple's page sends at the end of a sign-in, as the WebView asks its client about it. */
    private static WebResourceRequest redirect(String url) {
        // A main-frame GET redirect without a gesture or headers, enough for the WebView client to
        // inspect the URL.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The join screen's 고객센터 and terms (under the terms' expand bar) open the member server's pages (its setting, here another port). */
    @Test
    public void joinScreensHelpAndTermsOpenTheMemberServersPages() throws Exception {
        // Pages served by the member server under these paths; opensPage checks only the URL the
        // WebView loaded, not this content.
        server.put("help", "<html><body>고객센터</body></html>");
        server.put("terms", "<html><body>이용약관</body></html>");
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);
        screen.findViewById(ViewIds.btnHelp).performClick();
        screen.findViewById(ViewIds.btnXTextFieldId).performClick();
        showsUntil(screen, unnamed.JoinFragment.class);
        opensPage(screen, IdRes.social_layout, "help");
        screen.findViewById(IdRes.divider_view).performClick();
        opensPage(screen, IdRes.container_layout, "terms");
    }

    /** Taps the join screen's link to a page: the page shows the server's page; back returns to the join screen. */
    private void opensPage(MainActivity screen, int link, String page) throws InterruptedException {
        assertTrue(page, screen.findViewById(link).isShown());
        screen.findViewById(link).performClick();
        showsUntil(screen, unnamed.WebViewFragment.class);
        assertEquals(server.url() + page, shadowOf((WebView) screen.findViewById(ViewIds.webView)).getLastLoadedUrl());
        // Back pops the web page and returns to the join form, which the next call to opensPage
        // starts from.
        screen.onBackPressed();
        showsUntil(screen, unnamed.JoinFragment.class);
    }

    @Test
    public void logInWithALinkedAppleAccountInTheWebView() throws Exception {
        // A three-part token whose middle part is the Base64 of a JSON email. The member's APPLE
        // link is this exact string, which the redirect below carries.
        String idToken = "h." + Base64.getEncoder().encodeToString("{\"email\":\"choi@icloud.com\"}".getBytes(StandardCharsets.UTF_8)) + ".s";
        server.addMember("choi@example.com", "pass-1234", "최알송", "CI-5").sns.put("APPLE", idToken);
        MainActivity screen = openLogin(AltoolsLoginManager.getInstance().new SessionV2());
        showsUntil(screen, LoginFragment.class);

        // btnLogSns4 is the Apple button; its start goes through a new TransparentActivity, which
        // is read after waiting.
        screen.findViewById(ViewIds.btnLogSns4).performClick();
        PasswordViewModelsTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<TransparentActivity> appleStarter =
                Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent toApple = shadowOf(appleStarter.get()).getNextStartedActivityForResult().intent;
        AppleLoginActivity apple = Robolectric.buildActivity(AppleLoginActivity.class, toApple).setup().get();
        WebView web = apple.findViewById(ViewIds.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "apple/authorize"));

        // Calls the client as the WebView would on the final redirect, with the code and id token
        // in the query. The activity finishes during this call, as the next line asserts without
        // waiting.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect(server.url() + "apple/redirect?code=c-1&id_token=" + idToken));
        assertTrue(apple.isFinishing());
        // Unlike deliverResult, this passes the result intent along with the code.
        shadowOf(appleStarter.get()).receiveResult(toApple, shadowOf(apple).getResultCode(), shadowOf(apple).getResultIntent());
        deliverResult(screen);
        assertEquals(List.of(LoginResult.Success.INSTANCE), results);
    }

    @Test
    public void anExpiredSessionIsRefreshedOnTheNextCall() throws Exception {
        server.addMember("park@example.com", "pass-1234", "박알송", "CI-6");
        // Takes the use case from the Koin container with no qualifier and no parameters, to log
        // in by id without any screen.
        IssueTokenByIdUseCase issue = KoinSetup.INSTANCE.getKoinApplication().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(IssueTokenByIdUseCase.class), null, null);
        // Issuing the token stores it where the session created next reads it back.
        run((s, c) -> issue.invoke(new IssueTokenByIdUseCase.Params("park@example.com", "pass-1234"), c));
        AltoolsLoginManager.SessionV2 session = AltoolsLoginManager.getInstance().new SessionV2();
        String issued = ((TokenData) run((s, c) -> session.getCurrentToken(c))).getAccessToken();

        // After expire, the session holds a different access token than the issued one.
        // fetchLoginState then still reports logged in and leaves a token that again differs from
        // the issued one.
        run((s, c) -> session.expire(c));
        assertTrue(!issued.equals(((TokenData) run((s, c) -> session.getCurrentToken(c))).getAccessToken()));

        assertEquals(LoginStateResult.LoggedIn.INSTANCE, run((s, c) -> session.fetchLoginState(c)));
        String refreshed = ((TokenData) run((s, c) -> session.getCurrentToken(c))).getAccessToken();
        assertTrue(!refreshed.equals(issued));
    }
}
