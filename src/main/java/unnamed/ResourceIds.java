/*
 * Exposes one layout resource id as a static constant.
 */
package unnamed;

import com.dorvira.alsong.R;

public abstract class ResourceIds {
    public static final int layoutResId = R.layout.music_index_list_menu;
}
