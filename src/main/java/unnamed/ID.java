package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * View ids of the altools login module's toolbars.
 */
public abstract class ID {
    public static final int toolbarTitle = R.id.altools_toolbar_title;
}
