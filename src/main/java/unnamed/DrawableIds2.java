package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Drawable resources of the altools login module.
 */
public abstract class DrawableIds2 {
    public static final int dialogBackground = R.drawable.altools_dialog_background;
    public static final int backIcon = R.drawable.altools_ic_back;
    public static final int ic_back = R.drawable.altools_ic_back;
}
