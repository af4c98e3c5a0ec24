package softinput;

import android.view.Window;
import android.view.WindowManager;

/**
 * A stand-in for the soft-input SDK's controller: it applies the mode the app asks for to the
 * window it is given (the keyboard's adjust bits; the state bits stay).
 */
public final class SoftInputController {
    private SoftInputController() {
    }

    public static void setMode(Window window, SoftInputMode mode) {
        int current = window.getAttributes().softInputMode;
        window.setSoftInputMode((current & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) | mode.flag);
    }
}
