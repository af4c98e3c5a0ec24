/*
 * Declares one method that receives a DeleteSongsActivity to inject.
 */
package unnamed;

import com.dorvira.alsong.DeleteSongsActivity;

public interface DeleteSongsActivityInjector {
    void inject(DeleteSongsActivity activity);
}
