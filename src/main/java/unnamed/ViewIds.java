package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * View ids of the altools login module's layouts.
 */
public abstract class ViewIds {
    public static final int title = R.id.altools_dialog_title;
    public static final int root = R.id.altools_root;
    public static final int C0 = R.id.altools_password_layout;
    public static final int B0 = R.id.altools_password_check_layout;
    public static final int S = R.id.altools_password_edit;
    public static final int p0 = R.id.altools_password_error;
    public static final int joinCompleteTitle = R.id.altools_join_complete_title;
    public static final int joinCompleteName = R.id.altools_join_complete_name;
    public static final int joinCompleteConfirm = R.id.altools_join_complete_confirm;
    public static final int toolbar = R.id.altools_toolbar;
    public static final int webView = R.id.altools_web_view;
    public static final int login = R.id.altools_login_button;
    public static final int userName = R.id.altools_user_name;
    public static final int alAdZeroIcon = R.id.altools_ad_zero_icon;
    public static final int alAiIcon = R.id.altools_ai_icon;
    public static final int cancelBtn = R.id.altools_dialog_cancel;
    public static final int okBtn = R.id.altools_dialog_ok;
    public static final int blankView = R.id.altools_dialog_blank;
    public static final int contentsStub = R.id.altools_dialog_contents;
}
