/*
 * Static aliases for the altools login module's colour resources.
 */
package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Colours of the altools login module's views.
 */
public abstract class ColorIds {
    public static final int boxStrokeError = R.color.altools_box_stroke_error;
    public static final int boxStrokeNormal = R.color.altools_box_stroke_normal;
    public static final int highlight = R.color.altools_highlight;
    public static final int error_highlight = R.color.altools_error_highlight;
    /**
     * default_stroke names the same resource as boxStrokeNormal.
     */
    public static final int default_stroke = R.color.altools_box_stroke_normal;
    /**
     * error and error_stroke both name the resource that boxStrokeError uses, so changing one
     * alias leaves the others unchanged.
     */
    public static final int error = R.color.altools_box_stroke_error;
    public static final int error_stroke = R.color.altools_box_stroke_error;
}
