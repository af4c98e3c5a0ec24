/*
 * Gathers the resource ids of the altools login module's layouts under short field names, so the
 * module's screens can look views up through one class. The class is abstract and is only read
 * through its static fields. Several names are close but hold different ids, so a lookup with one
 * will not find the view behind the other.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * View ids of the altools login module's layouts.
 */
public abstract class ViewIds {
    /**
     * The generic dialog title and root container; the field names are shorter than the ids they
     * hold.
     */
    public static final int title = R.id.altools_dialog_title;
    public static final int root = R.id.altools_root;
    public static final int C0 = R.id.altools_password_layout;
    public static final int B0 = R.id.altools_password_check_layout;
    public static final int S = R.id.altools_password_edit;
    public static final int p0 = R.id.altools_password_error;
    /**
     * The three views of the join-complete screen, each with its own id under the
     * altools_join_complete prefix.
     */
    public static final int joinCompleteTitle = R.id.altools_join_complete_title;
    public static final int joinCompleteName = R.id.altools_join_complete_name;
    public static final int joinCompleteConfirm = R.id.altools_join_complete_confirm;
    public static final int toolbar = R.id.altools_toolbar;
    /**
     * webView and wvLoginWebView hold different ids (altools_web_view and
     * altools_wv_login_web_view), so each finds only the web view in its own layout.
     */
    public static final int webView = R.id.altools_web_view;
    public static final int login = R.id.altools_login_button;
    public static final int userName = R.id.altools_user_name;
    public static final int alAdZeroIcon = R.id.altools_ad_zero_icon;
    public static final int alAiIcon = R.id.altools_ai_icon;
    /**
     * The dialog frame's parts: its two buttons, a blank view and the contents slot, all under the
     * altools_dialog prefix.
     */
    public static final int cancelBtn = R.id.altools_dialog_cancel;
    public static final int okBtn = R.id.altools_dialog_ok;
    public static final int blankView = R.id.altools_dialog_blank;
    public static final int contentsStub = R.id.altools_dialog_contents;
    /**
     * fragmentContainer, progress and retryButton are plain altools ids; progress is a different
     * id from pbLoading further down.
     */
    public static final int fragmentContainer = R.id.altools_fragment_container;
    public static final int progress = R.id.altools_progress;
    public static final int retryButton = R.id.altools_retry_button;
    /**
     * The result rows repeat one triple for each sign-in kind (id, kakao, naver, google, apple):
     * an icon, a text and a check view, so the three ids for any kind differ only in their last
     * word.
     */
    public static final int idIcon = R.id.altools_result_id_icon;
    public static final int idText = R.id.altools_result_id_text;
    public static final int idCheck = R.id.altools_result_id_check;
    public static final int kakaoIcon = R.id.altools_result_kakao_icon;
    public static final int kakaoText = R.id.altools_result_kakao_text;
    public static final int kakaoCheck = R.id.altools_result_kakao_check;
    public static final int naverIcon = R.id.altools_result_naver_icon;
    public static final int naverText = R.id.altools_result_naver_text;
    public static final int naverCheck = R.id.altools_result_naver_check;
    public static final int googleIcon = R.id.altools_result_google_icon;
    public static final int googleText = R.id.altools_result_google_text;
    public static final int googleCheck = R.id.altools_result_google_check;
    public static final int appleIcon = R.id.altools_result_apple_icon;
    public static final int appleText = R.id.altools_result_apple_text;
    public static final int appleCheck = R.id.altools_result_apple_check;
    /**
     * dialogContent (altools_dialog_content) and contentsStub (altools_dialog_contents) differ by
     * one letter but are separate ids.
     */
    public static final int dialogContent = R.id.altools_dialog_content;
    public static final int resultView = R.id.altools_result_view;
    /**
     * Holds the same id as ViewInternalIds.title, so both names find the same toolbar title view.
     */
    public static final int toolbarTitle = R.id.altools_toolbar_title;
    /**
     * contentView (altools_content) and contentLayout (altools_content_layout) are separate ids
     * and may sit in different layouts.
     */
    public static final int contentView = R.id.altools_content;
    public static final int closeButton = R.id.altools_close_button;
    public static final int submitButton = R.id.altools_submit_button;
    /**
     * The current-password layout, edit and error ids follow the same three-part pattern as
     * altools_password_layout, _edit and _error above.
     */
    public static final int currentPasswordLayout = R.id.altools_current_password_layout;
    public static final int currentPasswordEdit = R.id.altools_current_password_edit;
    public static final int currentPasswordError = R.id.altools_current_password_error;
    public static final int passwordFields = R.id.altools_password_fields;
    public static final int contentLayout = R.id.altools_content_layout;
    public static final int containerNormal = R.id.altools_container_normal;
    public static final int pbLoading = R.id.altools_pb_loading;
    public static final int etTextFieldId = R.id.altools_et_text_field_id;
    public static final int etTextFieldPassword = R.id.altools_et_text_field_password;
    public static final int btnXTextFieldId = R.id.altools_btn_x_text_field_id;
    public static final int btnLogin = R.id.altools_btn_login;
    public static final int btnOtherAccount = R.id.altools_btn_other_account;
    public static final int toolbarPopupTopAppbar = R.id.altools_toolbar_popup_top_appbar;
    public static final int ivBackButton = R.id.altools_iv_back_button;
    public static final int btnHelp = R.id.altools_btn_help;
    /**
     * The four SNS buttons are numbered 1 to 4, not named by provider, so the layout decides which
     * provider each one holds.
     */
    public static final int btnLogSns1 = R.id.altools_btn_log_sns_1;
    public static final int btnLogSns2 = R.id.altools_btn_log_sns_2;
    public static final int btnLogSns3 = R.id.altools_btn_log_sns_3;
    public static final int btnLogSns4 = R.id.altools_btn_log_sns_4;
    public static final int wvLoginWebView = R.id.altools_wv_login_web_view;
}
