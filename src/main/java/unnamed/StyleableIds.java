package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Styleable attributes of the altools login module's views.
 */
public abstract class StyleableIds {
    public static final int[] AltoolsLoginStateView = R.styleable.AltoolsLoginStateView;
    public static final int AltoolsLoginStateView_support_dark_theme = R.styleable.AltoolsLoginStateView_support_dark_theme;
}
