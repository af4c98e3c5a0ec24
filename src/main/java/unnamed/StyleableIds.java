/*
 * Aliases of the login module's styleable IDs, used to read custom view attributes.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Styleable attributes of the altools login module's views.
 */
public abstract class StyleableIds {
    /**
     * The int[] is the attribute set passed to obtainStyledAttributes; each plain int below is an
     * index into the returned TypedArray.
     */
    public static final int[] AltoolsLoginStateView = R.styleable.AltoolsLoginStateView;
    public static final int AltoolsLoginStateView_support_dark_theme = R.styleable.AltoolsLoginStateView_support_dark_theme;
    public static final int[] CustomPasswordCheckView = R.styleable.CustomPasswordCheckView;
    public static final int CustomPasswordCheckView_passwordCheckHint = R.styleable.CustomPasswordCheckView_passwordCheckHint;
    public static final int CustomPasswordCheckView_passwordHint = R.styleable.CustomPasswordCheckView_passwordHint;
}
