package softinput;

import android.view.WindowManager;

/**
 * A stand-in for the soft-input SDK's window soft input modes (the login module's screens switch
 * between them).
 */
public enum SoftInputMode {
    ADJUST_RESIZE(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE),
    ADJUST_PAN(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN),
    ADJUST_NOTHING(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    public final int flag;

    SoftInputMode(int flag) {
        this.flag = flag;
    }
}
