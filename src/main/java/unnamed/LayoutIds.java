package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Layout resources of the altools login module.
 */
public abstract class LayoutIds {
    public static final int dialog = R.layout.altools_dialog;
    public static final int n = R.layout.altools_password_check_view;
    public static final int fragmentJoinComplete = R.layout.altools_fragment_join_complete;
    public static final int altoolsLoginStateView = R.layout.altools_login_state_view;
    public static final int activity_cert_iamport = R.layout.altools_activity_cert_iamport;
}
