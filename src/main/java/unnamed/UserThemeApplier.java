/*
 * Single-method hook that takes the lock screen activity to apply a theme to.
 */
package unnamed;

import com.dorvira.alsong.lockscreen.UserThemeOfLockScreenActivity;

public interface UserThemeApplier {
   void applyTheme(UserThemeOfLockScreenActivity activity);
}
