package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Layouts of the altools login module's web pages.
 */
public abstract class LayoutRes {
    public static final int fragmentWebView = R.layout.altools_fragment_web_view;
}
