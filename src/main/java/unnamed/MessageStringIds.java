package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * String resources of the altools login module.
 */
public abstract class MessageStringIds {
    public static final int devBaseUrl = R.string.altools_dev_base_url;
    public static final int stageBaseUrl = R.string.altools_stage_base_url;
    public static final int qaBaseUrl = R.string.altools_qa_base_url;
    public static final int storeBaseUrl = R.string.altools_store_base_url;
    public static final int iamportBaseUrl = R.string.altools_iamport_base_url;
    public static final int ok = R.string.altools_ok;
    public static final int login = R.string.altools_login;
    public static final int logout = R.string.altools_logout;
    public static final int notLoggedIn = R.string.altools_not_logged_in;
    public static final int iamportUserCode = R.string.altools_iamport_user_code;
    public static final int iamportKey = R.string.altools_iamport_key;
    public static final int iamportSecret = R.string.altools_iamport_secret;
    public static final int retry_message = R.string.altools_retry_message;
    public static final int serverError = R.string.altools_server_error;
    public static final int errorMessage = R.string.altools_error_message;
}
