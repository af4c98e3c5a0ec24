/*
 * Records whether extras were present at construction. Extras can then be replaced or cleared
 * until a SavedStateHandle is set, after which updateExtras is ignored. isEmpty is true only when
 * both are null.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds CreationExtras together with an optional SavedStateHandle.
 */
public final class CreationExtrasHolder {

    /**
     * Fixed in the constructor; later clearExtras or updateExtras calls do not change it.
     */
    public final boolean initiallyEmpty;

    public SavedStateHandle savedStateHandle;

    public CreationExtras extras;

    public CreationExtrasHolder(CreationExtras creationExtras) {
        this.initiallyEmpty = creationExtras == null;
        this.extras = creationExtras;
    }

    public void clearExtras() {
        this.extras = null;
    }

    public boolean isEmpty() {
        return savedStateHandle == null && extras == null;
    }

    public void updateExtras(CreationExtras creationExtras) {
        // Once a handle exists, new extras are dropped silently.
        if (savedStateHandle != null) {
            return;
        }
        this.extras = creationExtras;
    }
}
