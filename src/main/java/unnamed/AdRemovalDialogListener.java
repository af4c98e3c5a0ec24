package unnamed;

/**
 * Callback that receives the AdRemovalDialog raising the event.
 */
public interface AdRemovalDialogListener {
    void onEvent(AdRemovalDialog dialog);
}
