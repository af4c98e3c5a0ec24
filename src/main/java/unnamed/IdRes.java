/*
 * Constant aliases for the join-form view ids of the altools login module, so callers can refer to
 * those views through one class. Each field reads the matching R.id value from that module, and
 * the class declares nothing else. Because it is abstract, it is never instantiated itself.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * View ids of the altools login module's join form (altools_fragment_join).
 */
public abstract class IdRes {
    /**
     * Each field name is the resource name without its altools_join_ prefix. Renaming or removing
     * an id in the layout breaks compilation here until the matching field is updated.
     */
    public static final int toolbar = R.id.altools_join_toolbar;
    public static final int header_text = R.id.altools_join_header_text;
    public static final int scroll_view = R.id.altools_join_scroll_view;
    /**
     * username_input, password_input and confirm_input are three separate ids, so each text field
     * is looked up on its own.
     */
    public static final int username_input = R.id.altools_join_username_input;
    public static final int login_button = R.id.altools_join_login_button;
    public static final int password_input = R.id.altools_join_password_input;
    public static final int secondary_button = R.id.altools_join_secondary_button;
    public static final int info_text = R.id.altools_join_info_text;
    public static final int forgot_text = R.id.altools_join_forgot_text;
    public static final int error_text = R.id.altools_join_error_text;
    /**
     * The four check boxes (remember, auto login, show password, agree) each have their own id, so
     * a state read through one never reflects another.
     */
    public static final int remember_check_box = R.id.altools_join_remember_check_box;
    public static final int auto_login_check_box = R.id.altools_join_auto_login_check_box;
    public static final int show_password_check_box = R.id.altools_join_show_password_check_box;
    public static final int agree_check_box = R.id.altools_join_agree_check_box;
    public static final int social_layout = R.id.altools_join_social_layout;
    public static final int container_layout = R.id.altools_join_container_layout;
    public static final int password_check_view = R.id.altools_join_password_check_view;
    /**
     * password_group, email_group and phone_group are distinct ids, so code that shows or hides
     * one group must reference each group separately.
     */
    public static final int password_group = R.id.altools_join_password_group;
    public static final int confirm_input = R.id.altools_join_confirm_input;
    public static final int caption_text = R.id.altools_join_caption_text;
    public static final int email_group = R.id.altools_join_email_group;
    public static final int phone_group = R.id.altools_join_phone_group;
    public static final int hint_text = R.id.altools_join_hint_text;
    public static final int email_layout = R.id.altools_join_email_layout;
    public static final int message_text = R.id.altools_join_message_text;
    public static final int password_layout = R.id.altools_join_password_layout;
    public static final int card_view = R.id.altools_join_card_view;
    public static final int divider_view = R.id.altools_join_divider_view;
    public static final int icon_image = R.id.altools_join_icon_image;
    public static final int footer_view = R.id.altools_join_footer_view;
    public static final int footnote_text = R.id.altools_join_footnote_text;
}
