package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.dorvira.altoolslogin.ui.custom.CustomPasswordCheckView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Looks up each child of root by id on first access and keeps the result for the life of this
 * holder. Nothing is looked up at construction, so a layout that lacks an id or has the wrong view
 * type only fails when the affected getter is first called.
 */
public final class LoginFormViewHolder {
    public final View root;
    /**
     * Field initializers run before the constructor assigns root, so each lookup must stay inside
     * a Lazy; reading root here directly would see null. The lambda runs only on the first
     * getValue(), by which time root is set.
     */
    public final Lazy toolbar = LazyKt.lazy(() -> toolbar_delegate$lambda$1(this));
    /**
     * Once resolved, a value is never refreshed. If the views under root are replaced, these still
     * return the old ones, and a lookup that found nothing keeps returning null.
     */
    public final Lazy headerText = LazyKt.lazy(() -> headerText_delegate$lambda$2(this));
    public final Lazy scrollView = LazyKt.lazy(() -> scrollView_delegate$lambda$3(this));
    public final Lazy usernameInput = LazyKt.lazy(() -> usernameInput_delegate$lambda$4(this));
    public final Lazy loginButton = LazyKt.lazy(() -> loginButton_delegate$lambda$5(this));
    public final Lazy passwordInput = LazyKt.lazy(() -> passwordInput_delegate$lambda$6(this));
    public final Lazy secondaryButton = LazyKt.lazy(() -> secondaryButton_delegate$lambda$7(this));
    public final Lazy infoText = LazyKt.lazy(() -> infoText_delegate$lambda$8(this));
    public final Lazy forgotText = LazyKt.lazy(() -> forgotText_delegate$lambda$9(this));
    public final Lazy errorText = LazyKt.lazy(() -> errorText_delegate$lambda$10(this));
    public final Lazy rememberCheckBox = LazyKt.lazy(() -> rememberCheckBox_delegate$lambda$11(this));
    public final Lazy autoLoginCheckBox = LazyKt.lazy(() -> autoLoginCheckBox_delegate$lambda$12(this));
    public final Lazy showPasswordCheckBox = LazyKt.lazy(() -> showPasswordCheckBox_delegate$lambda$13(this));
    public final Lazy agreeCheckBox = LazyKt.lazy(() -> agreeCheckBox_delegate$lambda$14(this));
    public final Lazy socialLayout = LazyKt.lazy(() -> socialLayout_delegate$lambda$15(this));
    public final Lazy containerLayout = LazyKt.lazy(() -> containerLayout_delegate$lambda$16(this));
    public final Lazy passwordCheckView = LazyKt.lazy(() -> passwordCheckView_delegate$lambda$17(this));
    public final Lazy passwordGroup = LazyKt.lazy(() -> passwordGroup_delegate$lambda$18(this));
    public final Lazy confirmInput = LazyKt.lazy(() -> confirmInput_delegate$lambda$19(this));
    public final Lazy captionText = LazyKt.lazy(() -> captionText_delegate$lambda$20(this));
    public final Lazy emailGroup = LazyKt.lazy(() -> emailGroup_delegate$lambda$21(this));
    public final Lazy phoneGroup = LazyKt.lazy(() -> phoneGroup_delegate$lambda$22(this));
    public final Lazy hintText = LazyKt.lazy(() -> hintText_delegate$lambda$23(this));
    public final Lazy emailLayout = LazyKt.lazy(() -> emailLayout_delegate$lambda$24(this));
    public final Lazy messageText = LazyKt.lazy(() -> messageText_delegate$lambda$25(this));
    public final Lazy passwordLayout = LazyKt.lazy(() -> passwordLayout_delegate$lambda$26(this));
    public final Lazy cardView = LazyKt.lazy(() -> cardView_delegate$lambda$27(this));
    public final Lazy dividerView = LazyKt.lazy(() -> dividerView_delegate$lambda$28(this));
    public final Lazy iconImage = LazyKt.lazy(() -> iconImage_delegate$lambda$29(this));
    public final Lazy footerView = LazyKt.lazy(() -> footerView_delegate$lambda$30(this));
    public final Lazy footnoteText = LazyKt.lazy(() -> footnoteText_delegate$lambda$31(this));

    /**
     * root is the layout whose descendants carry the ids used below; this holder never inflates or
     * attaches it.
     */
    public LoginFormViewHolder(View view) {
        // Fails fast on a null root, naming the parameter, so the deferred lookups never have to
        // test it.
        Intrinsics.checkNotNullParameter(view, "root");
        this.root = view;
    }

    /**
     * Each getter casts the cached view. If the view under the id is another type, this throws
     * ClassCastException on every call. If the id is absent from the layout, the getter returns
     * null rather than failing.
     */
    public final Toolbar getToolbar() {
        return (Toolbar) this.toolbar.getValue();
    }

    public final TextView getHeaderText() {
        return (TextView) this.headerText.getValue();
    }

    public final NestedScrollView getScrollView() {
        return (NestedScrollView) this.scrollView.getValue();
    }

    public final EditText getUsernameInput() {
        return (EditText) this.usernameInput.getValue();
    }

    public final Button getLoginButton() {
        return (Button) this.loginButton.getValue();
    }

    public final EditText getPasswordInput() {
        return (EditText) this.passwordInput.getValue();
    }

    public final Button getSecondaryButton() {
        return (Button) this.secondaryButton.getValue();
    }

    public final TextView getInfoText() {
        return (TextView) this.infoText.getValue();
    }

    public final TextView getForgotText() {
        return (TextView) this.forgotText.getValue();
    }

    public final TextView getErrorText() {
        return (TextView) this.errorText.getValue();
    }

    public final CheckBox getRememberCheckBox() {
        return (CheckBox) this.rememberCheckBox.getValue();
    }

    public final CheckBox getAutoLoginCheckBox() {
        return (CheckBox) this.autoLoginCheckBox.getValue();
    }

    public final CheckBox getShowPasswordCheckBox() {
        return (CheckBox) this.showPasswordCheckBox.getValue();
    }

    public final CheckBox getAgreeCheckBox() {
        return (CheckBox) this.agreeCheckBox.getValue();
    }

    public final LinearLayout getSocialLayout() {
        return (LinearLayout) this.socialLayout.getValue();
    }

    public final LinearLayout getContainerLayout() {
        return (LinearLayout) this.containerLayout.getValue();
    }

    /**
     * The cast succeeds only if the view under password_check_view is this class or a subclass.
     */
    public final CustomPasswordCheckView getPasswordCheckView() {
        return (CustomPasswordCheckView) this.passwordCheckView.getValue();
    }

    /**
     * Group comes from ConstraintLayout and only refers to other views in the same layout.
     */
    public final Group getPasswordGroup() {
        return (Group) this.passwordGroup.getValue();
    }

    public final EditText getConfirmInput() {
        return (EditText) this.confirmInput.getValue();
    }

    public final TextView getCaptionText() {
        return (TextView) this.captionText.getValue();
    }

    public final Group getEmailGroup() {
        return (Group) this.emailGroup.getValue();
    }

    public final Group getPhoneGroup() {
        return (Group) this.phoneGroup.getValue();
    }

    public final TextView getHintText() {
        return (TextView) this.hintText.getValue();
    }

    public final TextInputLayout getEmailLayout() {
        return (TextInputLayout) this.emailLayout.getValue();
    }

    public final TextView getMessageText() {
        return (TextView) this.messageText.getValue();
    }

    public final TextInputLayout getPasswordLayout() {
        return (TextInputLayout) this.passwordLayout.getValue();
    }

    public final MaterialCardView getCardView() {
        return (MaterialCardView) this.cardView.getValue();
    }

    /**
     * No cast here: any View under divider_view is accepted, so this getter cannot throw
     * ClassCastException.
     */
    public final View getDividerView() {
        return (View) this.dividerView.getValue();
    }

    public final ImageView getIconImage() {
        return (ImageView) this.iconImage.getValue();
    }

    /**
     * Like getDividerView, accepts any View type under footer_view.
     */
    public final View getFooterView() {
        return (View) this.footerView.getValue();
    }

    public final TextView getFootnoteText() {
        return (TextView) this.footnoteText.getValue();
    }

    /**
     * root is held directly, not through a Lazy, and is never null after construction.
     */
    public final View getRoot() {
        return this.root;
    }

    /**
     * These static helpers take the holder explicitly and read root only when called. Each runs
     * once per field, from that field's first getValue().
     */
    public static final Toolbar toolbar_delegate$lambda$1(LoginFormViewHolder this$0) {
        // findViewById searches root and its descendants and returns null when no view has the id;
        // the cast lets that null through.
        return (Toolbar) this$0.root.findViewById(IdRes.toolbar);
    }

    public static final TextView headerText_delegate$lambda$2(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.header_text);
    }

    public static final NestedScrollView scrollView_delegate$lambda$3(LoginFormViewHolder this$0) {
        return (NestedScrollView) this$0.root.findViewById(IdRes.scroll_view);
    }

    public static final EditText usernameInput_delegate$lambda$4(LoginFormViewHolder this$0) {
        return (EditText) this$0.root.findViewById(IdRes.username_input);
    }

    public static final Button loginButton_delegate$lambda$5(LoginFormViewHolder this$0) {
        return (Button) this$0.root.findViewById(IdRes.login_button);
    }

    public static final EditText passwordInput_delegate$lambda$6(LoginFormViewHolder this$0) {
        return (EditText) this$0.root.findViewById(IdRes.password_input);
    }

    public static final Button secondaryButton_delegate$lambda$7(LoginFormViewHolder this$0) {
        return (Button) this$0.root.findViewById(IdRes.secondary_button);
    }

    public static final TextView infoText_delegate$lambda$8(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.info_text);
    }

    public static final TextView forgotText_delegate$lambda$9(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.forgot_text);
    }

    public static final TextView errorText_delegate$lambda$10(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.error_text);
    }

    public static final CheckBox rememberCheckBox_delegate$lambda$11(LoginFormViewHolder this$0) {
        return (CheckBox) this$0.root.findViewById(IdRes.remember_check_box);
    }

    public static final CheckBox autoLoginCheckBox_delegate$lambda$12(LoginFormViewHolder this$0) {
        return (CheckBox) this$0.root.findViewById(IdRes.auto_login_check_box);
    }

    public static final CheckBox showPasswordCheckBox_delegate$lambda$13(LoginFormViewHolder this$0) {
        return (CheckBox) this$0.root.findViewById(IdRes.show_password_check_box);
    }

    public static final CheckBox agreeCheckBox_delegate$lambda$14(LoginFormViewHolder this$0) {
        return (CheckBox) this$0.root.findViewById(IdRes.agree_check_box);
    }

    public static final LinearLayout socialLayout_delegate$lambda$15(LoginFormViewHolder this$0) {
        return (LinearLayout) this$0.root.findViewById(IdRes.social_layout);
    }

    public static final LinearLayout containerLayout_delegate$lambda$16(LoginFormViewHolder this$0) {
        return (LinearLayout) this$0.root.findViewById(IdRes.container_layout);
    }

    /**
     * This lookup depends on a class outside the platform and androidx libraries. If that class is
     * renamed, the cast here and in getPasswordCheckView must change with it.
     */
    public static final CustomPasswordCheckView passwordCheckView_delegate$lambda$17(LoginFormViewHolder this$0) {
        return (CustomPasswordCheckView) this$0.root.findViewById(IdRes.password_check_view);
    }

    public static final Group passwordGroup_delegate$lambda$18(LoginFormViewHolder this$0) {
        return (Group) this$0.root.findViewById(IdRes.password_group);
    }

    public static final EditText confirmInput_delegate$lambda$19(LoginFormViewHolder this$0) {
        return (EditText) this$0.root.findViewById(IdRes.confirm_input);
    }

    public static final TextView captionText_delegate$lambda$20(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.caption_text);
    }

    public static final Group emailGroup_delegate$lambda$21(LoginFormViewHolder this$0) {
        return (Group) this$0.root.findViewById(IdRes.email_group);
    }

    public static final Group phoneGroup_delegate$lambda$22(LoginFormViewHolder this$0) {
        return (Group) this$0.root.findViewById(IdRes.phone_group);
    }

    public static final TextView hintText_delegate$lambda$23(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.hint_text);
    }

    public static final TextInputLayout emailLayout_delegate$lambda$24(LoginFormViewHolder this$0) {
        return (TextInputLayout) this$0.root.findViewById(IdRes.email_layout);
    }

    public static final TextView messageText_delegate$lambda$25(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.message_text);
    }

    public static final TextInputLayout passwordLayout_delegate$lambda$26(LoginFormViewHolder this$0) {
        return (TextInputLayout) this$0.root.findViewById(IdRes.password_layout);
    }

    public static final MaterialCardView cardView_delegate$lambda$27(LoginFormViewHolder this$0) {
        return (MaterialCardView) this$0.root.findViewById(IdRes.card_view);
    }

    public static final View dividerView_delegate$lambda$28(LoginFormViewHolder this$0) {
        return this$0.root.findViewById(IdRes.divider_view);
    }

    public static final ImageView iconImage_delegate$lambda$29(LoginFormViewHolder this$0) {
        return (ImageView) this$0.root.findViewById(IdRes.icon_image);
    }

    public static final View footerView_delegate$lambda$30(LoginFormViewHolder this$0) {
        return this$0.root.findViewById(IdRes.footer_view);
    }

    public static final TextView footnoteText_delegate$lambda$31(LoginFormViewHolder this$0) {
        return (TextView) this$0.root.findViewById(IdRes.footnote_text);
    }
}
