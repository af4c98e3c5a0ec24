/*
 * Gathers the login module's layout resource ids as static int constants so that code refers to
 * them through one class. The class is abstract and has no instance members, so it serves only as
 * a holder. Each constant holds the same value as its R.layout entry, so comparing one with the
 * matching R.layout id is equal.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Layout resources of the altools login module.
 */
public abstract class LayoutIds {
    public static final int dialog = R.layout.altools_dialog;
    public static final int passwordCheckView = R.layout.altools_password_check_view;
    public static final int fragmentJoinComplete = R.layout.altools_fragment_join_complete;
    public static final int altoolsLoginStateView = R.layout.altools_login_state_view;
    public static final int activity_cert_iamport = R.layout.altools_activity_cert_iamport;
    public static final int activityMain = R.layout.altools_activity_main;
    public static final int login_layout = R.layout.altools_login_layout;
    public static final int findAccountResultView = R.layout.altools_find_account_result_view;
    public static final int findAccountResultDialog = R.layout.altools_find_account_result_dialog;
    public static final int fragmentPassword = R.layout.altools_fragment_password;
    public static final int fragmentLogin = R.layout.altools_fragment_login;
    public static final int fragment_join = R.layout.altools_fragment_join;
    public static final int activity_apple_login = R.layout.altools_activity_apple_login;
}
