/*
 * Short aliases for the login module's string IDs: the alert_ trio is an error title, a message
 * and a retry button label.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Strings of the altools login module's find-account screen.
 */
public abstract class StringIds {
    public static final int alert_title = R.string.altools_find_account_error_title;
    public static final int alert_message = R.string.altools_find_account_error_message;
    public static final int alert_button = R.string.altools_retry;
    public static final int string_find_password = R.string.altools_find_account_title;
}
