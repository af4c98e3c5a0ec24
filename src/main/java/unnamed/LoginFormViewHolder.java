/*
 * Gives typed, cached access to the widgets of one inflated login-style layout, starting from a
 * single root view. Each widget has a lazy field whose initializer calls a static finder, which
 * looks the id up under the root and casts the result. The matching getter unwraps that lazy
 * value. A successful lookup runs once, on the first getter call, and later calls return the same
 * object. Nothing is looked up at construction, so a wrong id or type surfaces only when that
 * getter is first used.
 */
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

public final class LoginFormViewHolder {
    /**
     * Every finder searches this view and its descendants. It never changes after construction, so
     * the holder stays bound to one layout instance.
     */
    public final View root;
    /**
     * Field initializers run before the constructor body assigns root, but the lambda reads
     * holder.root only when getValue first runs, which in this class happens only through the
     * getters after construction. Kotlin's lazy given only a lambda uses synchronized
     * initialization, so concurrent first calls still run the finder once.
     */
    public final Lazy toolbar = LazyKt.lazy(() -> findToolbar(this));
    public final Lazy headerText = LazyKt.lazy(() -> findHeaderText(this));
    public final Lazy scrollView = LazyKt.lazy(() -> findScrollView(this));
    public final Lazy usernameInput = LazyKt.lazy(() -> findUsernameInput(this));
    public final Lazy loginButton = LazyKt.lazy(() -> findLoginButton(this));
    public final Lazy passwordInput = LazyKt.lazy(() -> findPasswordInput(this));
    public final Lazy secondaryButton = LazyKt.lazy(() -> findSecondaryButton(this));
    public final Lazy infoText = LazyKt.lazy(() -> findInfoText(this));
    public final Lazy forgotText = LazyKt.lazy(() -> findForgotText(this));
    public final Lazy errorText = LazyKt.lazy(() -> findErrorText(this));
    /**
     * The four check boxes are independent lookups: reading one never triggers the others, because
     * each lazy value runs only its own finder.
     */
    public final Lazy rememberCheckBox = LazyKt.lazy(() -> findRememberCheckBox(this));
    public final Lazy autoLoginCheckBox = LazyKt.lazy(() -> findAutoLoginCheckBox(this));
    public final Lazy showPasswordCheckBox = LazyKt.lazy(() -> findShowPasswordCheckBox(this));
    public final Lazy agreeCheckBox = LazyKt.lazy(() -> findAgreeCheckBox(this));
    public final Lazy socialLayout = LazyKt.lazy(() -> findSocialLayout(this));
    public final Lazy containerLayout = LazyKt.lazy(() -> findContainerLayout(this));
    /**
     * Typed as the app's CustomPasswordCheckView, so the view at this id must be that class or a
     * subclass, or the first access throws ClassCastException.
     */
    public final Lazy passwordCheckView = LazyKt.lazy(() -> findPasswordCheckView(this));
    /**
     * These hold ConstraintLayout Group helpers; the getters return the Group itself, not the
     * views it references.
     */
    public final Lazy passwordGroup = LazyKt.lazy(() -> findPasswordGroup(this));
    public final Lazy confirmInput = LazyKt.lazy(() -> findConfirmInput(this));
    public final Lazy captionText = LazyKt.lazy(() -> findCaptionText(this));
    public final Lazy emailGroup = LazyKt.lazy(() -> findEmailGroup(this));
    public final Lazy phoneGroup = LazyKt.lazy(() -> findPhoneGroup(this));
    public final Lazy hintText = LazyKt.lazy(() -> findHintText(this));
    public final Lazy emailLayout = LazyKt.lazy(() -> findEmailLayout(this));
    public final Lazy messageText = LazyKt.lazy(() -> findMessageText(this));
    public final Lazy passwordLayout = LazyKt.lazy(() -> findPasswordLayout(this));
    public final Lazy cardView = LazyKt.lazy(() -> findCardView(this));
    /**
     * Divider and footer are kept as plain View, so their lookups have no narrowing cast and
     * cannot fail on type; a missing id still yields null.
     */
    public final Lazy dividerView = LazyKt.lazy(() -> findDividerView(this));
    public final Lazy iconImage = LazyKt.lazy(() -> findIconImage(this));
    public final Lazy footerView = LazyKt.lazy(() -> findFooterView(this));
    /**
     * Adding a widget means adding a lazy field, a getter and a finder, all using the same id.
     */
    public final Lazy footnoteText = LazyKt.lazy(() -> findFootnoteText(this));

    /**
     * Rejects a null root at once with an exception naming the parameter root, so a missing view
     * is reported here rather than on the first widget lookup.
     */
    public LoginFormViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "root");
        this.root = view;
    }

    /**
     * The first call runs findToolbar and stores its result; later calls return the stored view
     * without searching. A missing id gives null, which is stored too, so a view added under that
     * id later is not picked up. If the finder throws, nothing is stored and the next call
     * searches again.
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

    public final CustomPasswordCheckView getPasswordCheckView() {
        return (CustomPasswordCheckView) this.passwordCheckView.getValue();
    }

    /**
     * A layout without this id yields a null Group, returned as is, so calling a method on the
     * result then throws NullPointerException.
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
     * Returned as the base View type, so callers needing a subclass must cast it themselves.
     */
    public final View getDividerView() {
        return (View) this.dividerView.getValue();
    }

    public final ImageView getIconImage() {
        return (ImageView) this.iconImage.getValue();
    }

    public final View getFooterView() {
        return (View) this.footerView.getValue();
    }

    public final TextView getFootnoteText() {
        return (TextView) this.footnoteText.getValue();
    }

    /**
     * Plain field access with no lazy step; the constructor check keeps this non-null.
     */
    public final View getRoot() {
        return this.root;
    }

    /**
     * Static finders take the holder explicitly, and in this class they are called only from the
     * lazy initializers above. Each searches root's subtree for its id and returns the first match
     * or null. If the match is not of the declared type, it throws ClassCastException.
     */
    public static final Toolbar findToolbar(LoginFormViewHolder holder) {
        return (Toolbar) holder.root.findViewById(IdRes.toolbar);
    }

    public static final TextView findHeaderText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.header_text);
    }

    /**
     * NestedScrollView is the androidx type, so a platform ScrollView at this id fails the cast.
     */
    public static final NestedScrollView findScrollView(LoginFormViewHolder holder) {
        return (NestedScrollView) holder.root.findViewById(IdRes.scroll_view);
    }

    public static final EditText findUsernameInput(LoginFormViewHolder holder) {
        return (EditText) holder.root.findViewById(IdRes.username_input);
    }

    public static final Button findLoginButton(LoginFormViewHolder holder) {
        return (Button) holder.root.findViewById(IdRes.login_button);
    }

    public static final EditText findPasswordInput(LoginFormViewHolder holder) {
        return (EditText) holder.root.findViewById(IdRes.password_input);
    }

    public static final Button findSecondaryButton(LoginFormViewHolder holder) {
        return (Button) holder.root.findViewById(IdRes.secondary_button);
    }

    public static final TextView findInfoText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.info_text);
    }

    public static final TextView findForgotText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.forgot_text);
    }

    public static final TextView findErrorText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.error_text);
    }

    public static final CheckBox findRememberCheckBox(LoginFormViewHolder holder) {
        return (CheckBox) holder.root.findViewById(IdRes.remember_check_box);
    }

    public static final CheckBox findAutoLoginCheckBox(LoginFormViewHolder holder) {
        return (CheckBox) holder.root.findViewById(IdRes.auto_login_check_box);
    }

    public static final CheckBox findShowPasswordCheckBox(LoginFormViewHolder holder) {
        return (CheckBox) holder.root.findViewById(IdRes.show_password_check_box);
    }

    public static final CheckBox findAgreeCheckBox(LoginFormViewHolder holder) {
        return (CheckBox) holder.root.findViewById(IdRes.agree_check_box);
    }

    public static final LinearLayout findSocialLayout(LoginFormViewHolder holder) {
        return (LinearLayout) holder.root.findViewById(IdRes.social_layout);
    }

    public static final LinearLayout findContainerLayout(LoginFormViewHolder holder) {
        return (LinearLayout) holder.root.findViewById(IdRes.container_layout);
    }

    public static final CustomPasswordCheckView findPasswordCheckView(LoginFormViewHolder holder) {
        return (CustomPasswordCheckView) holder.root.findViewById(IdRes.password_check_view);
    }

    public static final Group findPasswordGroup(LoginFormViewHolder holder) {
        return (Group) holder.root.findViewById(IdRes.password_group);
    }

    public static final EditText findConfirmInput(LoginFormViewHolder holder) {
        return (EditText) holder.root.findViewById(IdRes.confirm_input);
    }

    public static final TextView findCaptionText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.caption_text);
    }

    public static final Group findEmailGroup(LoginFormViewHolder holder) {
        return (Group) holder.root.findViewById(IdRes.email_group);
    }

    public static final Group findPhoneGroup(LoginFormViewHolder holder) {
        return (Group) holder.root.findViewById(IdRes.phone_group);
    }

    public static final TextView findHintText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.hint_text);
    }

    /**
     * A plain LinearLayout at this id fails the cast, even though TextInputLayout extends
     * LinearLayout.
     */
    public static final TextInputLayout findEmailLayout(LoginFormViewHolder holder) {
        return (TextInputLayout) holder.root.findViewById(IdRes.email_layout);
    }

    public static final TextView findMessageText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.message_text);
    }

    public static final TextInputLayout findPasswordLayout(LoginFormViewHolder holder) {
        return (TextInputLayout) holder.root.findViewById(IdRes.password_layout);
    }

    public static final MaterialCardView findCardView(LoginFormViewHolder holder) {
        return (MaterialCardView) holder.root.findViewById(IdRes.card_view);
    }

    /**
     * No cast: the raw View from findViewById is returned, so any view type at this id is accepted
     * and only absence yields null.
     */
    public static final View findDividerView(LoginFormViewHolder holder) {
        return holder.root.findViewById(IdRes.divider_view);
    }

    public static final ImageView findIconImage(LoginFormViewHolder holder) {
        return (ImageView) holder.root.findViewById(IdRes.icon_image);
    }

    public static final View findFooterView(LoginFormViewHolder holder) {
        return holder.root.findViewById(IdRes.footer_view);
    }

    /**
     * Like every finder, it is not memoized itself, so calling it directly searches the tree each
     * time, unlike getFootnoteText.
     */
    public static final TextView findFootnoteText(LoginFormViewHolder holder) {
        return (TextView) holder.root.findViewById(IdRes.footnote_text);
    }
}
