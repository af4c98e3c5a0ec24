package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Colours of the altools login module's views.
 */
public abstract class ColorIds {
    public static final int d = R.color.altools_box_stroke_error;
    public static final int e = R.color.altools_box_stroke_normal;
}
