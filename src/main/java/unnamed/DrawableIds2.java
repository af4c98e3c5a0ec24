package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Drawable resources of the altools login module.
 */
public abstract class DrawableIds2 {
    public static final int dialogBackground = R.drawable.altools_dialog_background;
}
