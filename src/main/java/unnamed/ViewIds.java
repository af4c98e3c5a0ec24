package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * View ids of the altools login module's layouts.
 */
public abstract class ViewIds {
    public static final int title = R.id.altools_dialog_title;
    public static final int root = R.id.altools_root;
    public static final int login = R.id.altools_login_button;
    public static final int userName = R.id.altools_user_name;
    public static final int alAdZeroIcon = R.id.altools_ad_zero_icon;
    public static final int alAiIcon = R.id.altools_ai_icon;
    public static final int cancelBtn = R.id.altools_dialog_cancel;
    public static final int okBtn = R.id.altools_dialog_ok;
    public static final int blankView = R.id.altools_dialog_blank;
    public static final int contentsStub = R.id.altools_dialog_contents;
}
