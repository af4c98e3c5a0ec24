package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Themes of the altools login module.
 */
public abstract class ThemeIds {
    public static final int dialog = R.style.AltoolsLoginDialog;
}
