/*
 * Fluent builder: set a saved state handle and options, then build a Lifecycle2.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;

public interface LifecycleBuilder {

    LifecycleBuilder withSavedStateHandle(SavedStateHandle savedStateHandle);

    LifecycleBuilder withOptions(LifecycleOptions options);

    Lifecycle2 build();
}
