/*
 * Single-method callback that receives an AlbumListFragment.
 */
package unnamed;

import com.dorvira.alsong.main.AlbumListFragment;

public interface Callback {
   void onResult(AlbumListFragment fragment);
}
