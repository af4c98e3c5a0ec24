/*
 * Callback contract: implementers receive the LockScreenActivity through onLockScreen.
 */
package unnamed;

import com.dorvira.alsong.lockscreen.LockScreenActivity;

public interface LockScreenHandler {

    void onLockScreen(LockScreenActivity activity);
}
