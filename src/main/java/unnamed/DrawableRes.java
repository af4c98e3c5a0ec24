package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Toolbar icons of the altools login module.
 */
public abstract class DrawableRes {
    public static final int navigationIcon = R.drawable.altools_ic_back;
}
