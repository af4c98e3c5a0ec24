/*
 * Collects the string resource ids of the altools login module under short field names, so other
 * code can refer to one class instead of the module's R. Each field holds an int resource id
 * rather than the text itself, so a reader resolves it through a Context or Resources. The class
 * is abstract and declares no members besides these constants, so it is only read statically and
 * never instantiated directly.
 */
package unnamed;


/**
 * String resources of the altools login module.
 */
public abstract class MessageStringIds {
    /**
     * Every initializer spells out com.dorvira.altoolslogin.R in full, and it has to, because this
     * class has a field named R. Java prefers a variable over a type when a simple name is
     * ambiguous, so a bare R.string here would resolve to that int field and fail to compile.
     */
    public static final int devBaseUrl = com.dorvira.altoolslogin.R.string.altools_dev_base_url;
    public static final int stageBaseUrl = com.dorvira.altoolslogin.R.string.altools_stage_base_url;
    public static final int qaBaseUrl = com.dorvira.altoolslogin.R.string.altools_qa_base_url;
    public static final int storeBaseUrl = com.dorvira.altoolslogin.R.string.altools_store_base_url;
    /**
     * Five base URL strings are exposed side by side as separate ids; nothing in this class picks
     * among them.
     */
    public static final int iamportBaseUrl = com.dorvira.altoolslogin.R.string.altools_iamport_base_url;
    /**
     * ok and confirm both resolve to the same resource, altools_ok, so either field gives the same
     * text.
     */
    public static final int ok = com.dorvira.altoolslogin.R.string.altools_ok;
    public static final int passwordHint = com.dorvira.altoolslogin.R.string.altools_password_input_hint;
    public static final int R = com.dorvira.altoolslogin.R.string.altools_password_rule_error;
    public static final int T = com.dorvira.altoolslogin.R.string.altools_password_mismatch;
    public static final int joinCompleteTitle = com.dorvira.altoolslogin.R.string.altools_join_complete_title;
    /**
     * This resource is named as a format string, so it is presumably read with getString and
     * format arguments; the arguments it expects are defined by the resource, not here.
     */
    public static final int joinCompleteNameFormat = com.dorvira.altoolslogin.R.string.altools_join_complete_name_format;
    public static final int login = com.dorvira.altoolslogin.R.string.altools_login;
    public static final int logout = com.dorvira.altoolslogin.R.string.altools_logout;
    public static final int notLoggedIn = com.dorvira.altoolslogin.R.string.altools_not_logged_in;
    /**
     * The Iamport code and keys come from resources like the texts do, and are read the same way
     * through getString.
     */
    public static final int iamportUserCode = com.dorvira.altoolslogin.R.string.altools_iamport_user_code;
    public static final int iamportKey = com.dorvira.altoolslogin.R.string.altools_iamport_key;
    public static final int iamportSecret = com.dorvira.altoolslogin.R.string.altools_iamport_secret;
    public static final int retry_message = com.dorvira.altoolslogin.R.string.altools_retry_message;
    public static final int serverError = com.dorvira.altoolslogin.R.string.altools_server_error;
    public static final int errorMessage = com.dorvira.altoolslogin.R.string.altools_error_message;
    public static final int passwordTitle = com.dorvira.altoolslogin.R.string.altools_password_title;
    /**
     * The two lock-time resources differ in the units they name, seconds alone versus minutes and
     * seconds; which one applies is decided by the caller.
     */
    public static final int lockTimeSeconds = com.dorvira.altoolslogin.R.string.altools_lock_time_seconds;
    public static final int lockTimeMinutesSeconds = com.dorvira.altoolslogin.R.string.altools_lock_time_minutes_seconds;
    public static final int confirm = com.dorvira.altoolslogin.R.string.altools_ok;
    public static final int serviceUnavailable = com.dorvira.altoolslogin.R.string.altools_service_unavailable;
    public static final int linkAccountMessage = com.dorvira.altoolslogin.R.string.altools_link_account_message;
    public static final int replaceAccountMessage = com.dorvira.altoolslogin.R.string.altools_replace_account_message;
    public static final int accountDialogPositive = com.dorvira.altoolslogin.R.string.altools_account_dialog_positive;
    public static final int accountDialogNegative = com.dorvira.altoolslogin.R.string.altools_account_dialog_negative;
    public static final int join_title = com.dorvira.altoolslogin.R.string.altools_join_title;
    public static final int info_text = com.dorvira.altoolslogin.R.string.altools_info_text;
    public static final int forgot_text = com.dorvira.altoolslogin.R.string.altools_forgot_text;
    public static final int error_text = com.dorvira.altoolslogin.R.string.altools_error_text;
    public static final int help_page_title = com.dorvira.altoolslogin.R.string.altools_help_page_title;
    /**
     * Page URLs are stored as string resources next to their titles, so a title and its URL are
     * looked up as a pair of separate ids.
     */
    public static final int help_page_url = com.dorvira.altoolslogin.R.string.altools_help_page_url;
    public static final int footnote_html = com.dorvira.altoolslogin.R.string.altools_footnote_html;
    public static final int invalid_id_message = com.dorvira.altoolslogin.R.string.altools_invalid_id_message;
    public static final int unavailable_id_message = com.dorvira.altoolslogin.R.string.altools_unavailable_id_message;
    public static final int available_id_message = com.dorvira.altoolslogin.R.string.altools_available_id_message;
    public static final int container_page_title = com.dorvira.altoolslogin.R.string.altools_container_page_title;
    public static final int container_page_url = com.dorvira.altoolslogin.R.string.altools_container_page_url;
    public static final int replace_account_title = com.dorvira.altoolslogin.R.string.altools_replace_account_title;
    public static final int account_dialog_body = com.dorvira.altoolslogin.R.string.altools_account_dialog_body;
    public static final int account_dialog_confirm = com.dorvira.altoolslogin.R.string.altools_account_dialog_confirm;
    public static final int account_list_title = com.dorvira.altoolslogin.R.string.altools_account_list_title;
    public static final int singleton_message = com.dorvira.altoolslogin.R.string.altools_singleton_message;
    public static final int empty_result_message = com.dorvira.altoolslogin.R.string.altools_empty_result_message;
    public static final int ok_dialog_title = com.dorvira.altoolslogin.R.string.altools_ok_dialog_title;
    public static final int ok_dialog_body = com.dorvira.altoolslogin.R.string.altools_ok_dialog_body;
    public static final int ok_dialog_confirm = com.dorvira.altoolslogin.R.string.altools_ok_dialog_confirm;
    /**
     * Field names mix camelCase, snake_case and single letters, so callers must use each name
     * exactly as declared here.
     */
    public static final int E = com.dorvira.altoolslogin.R.string.altools_kakao_login_toast;
}
