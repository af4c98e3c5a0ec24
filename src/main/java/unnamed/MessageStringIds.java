package unnamed;


/**
 * String resources of the altools login module.
 */
public abstract class MessageStringIds {
    public static final int devBaseUrl = com.dorvira.altoolslogin.R.string.altools_dev_base_url;
    public static final int stageBaseUrl = com.dorvira.altoolslogin.R.string.altools_stage_base_url;
    public static final int qaBaseUrl = com.dorvira.altoolslogin.R.string.altools_qa_base_url;
    public static final int storeBaseUrl = com.dorvira.altoolslogin.R.string.altools_store_base_url;
    public static final int iamportBaseUrl = com.dorvira.altoolslogin.R.string.altools_iamport_base_url;
    public static final int ok = com.dorvira.altoolslogin.R.string.altools_ok;
    public static final int passwordHint = com.dorvira.altoolslogin.R.string.altools_password_hint;
    public static final int R = com.dorvira.altoolslogin.R.string.altools_password_rule_error;
    public static final int T = com.dorvira.altoolslogin.R.string.altools_password_mismatch;
    public static final int joinCompleteTitle = com.dorvira.altoolslogin.R.string.altools_join_complete_title;
    public static final int joinCompleteNameFormat = com.dorvira.altoolslogin.R.string.altools_join_complete_name_format;
    public static final int login = com.dorvira.altoolslogin.R.string.altools_login;
    public static final int logout = com.dorvira.altoolslogin.R.string.altools_logout;
    public static final int notLoggedIn = com.dorvira.altoolslogin.R.string.altools_not_logged_in;
    public static final int iamportUserCode = com.dorvira.altoolslogin.R.string.altools_iamport_user_code;
    public static final int iamportKey = com.dorvira.altoolslogin.R.string.altools_iamport_key;
    public static final int iamportSecret = com.dorvira.altoolslogin.R.string.altools_iamport_secret;
    public static final int retry_message = com.dorvira.altoolslogin.R.string.altools_retry_message;
    public static final int serverError = com.dorvira.altoolslogin.R.string.altools_server_error;
    public static final int errorMessage = com.dorvira.altoolslogin.R.string.altools_error_message;
}
