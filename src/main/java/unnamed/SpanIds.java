package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Keywords the join screen highlights in its notices (string arrays).
 */
public abstract class SpanIds {
    public static final int primary = R.array.altools_highlight_primary;
    public static final int secondary = R.array.altools_highlight_secondary;
}
