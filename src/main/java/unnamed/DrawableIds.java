package unnamed;

public abstract class DrawableIds {
    /**
     * These raw ids stay valid only while the generated resource table keeps the same values.
     */
    public static final int iconResId = 2131231174;
    public static final int placeholderResId = 2131231716;
}
