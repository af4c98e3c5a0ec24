package softinput;

/**
 * A stand-in for the soft-input SDK's controller: it keeps the mode the app asked for, which the
 * SDK would apply to the window of the activity in front.
 */
public final class SoftInputController {
    private static SoftInputMode mode = SoftInputMode.ADJUST_RESIZE;

    private SoftInputController() {
    }

    public static void setMode(SoftInputMode newMode) {
        mode = newMode;
    }

    public static SoftInputMode getMode() {
        return mode;
    }
}
