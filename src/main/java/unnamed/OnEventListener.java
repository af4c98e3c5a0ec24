/*
 * Declares one callback, onUpdate, that receives a TimerSettingFragment.
 */
package unnamed;

public interface OnEventListener {
    void onUpdate(TimerSettingFragment fragment);
}
