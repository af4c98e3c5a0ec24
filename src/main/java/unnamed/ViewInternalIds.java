package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Views inside the altools login module's toolbars.
 */
public abstract class ViewInternalIds {
    public static final int title = R.id.altools_toolbar_title;
}
