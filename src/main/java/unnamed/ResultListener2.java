/*
 * Callback that receives a SettingsFragment through its single onResult method.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(SettingsFragment fragment);
}
