package unnamed;

/**
 * Injection entry point that the fragment component implements for AdRemovalDialog.
 */
public interface AdRemovalDialogListener {
    void injectAdRemovalDialog(AdRemovalDialog dialog);
}
