package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * Screen transition animations of the altools login module.
 */
public abstract class AnimIds {
    public static final int enterAnim = R.anim.altools_slide_enter;
    public static final int exitAnim = R.anim.altools_slide_exit;
    public static final int popExitAnim = R.anim.altools_slide_pop_exit;
}
