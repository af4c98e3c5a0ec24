/*
 * Switches the shared SplitManager to newMode while its lifecycle owner is started and back to
 * ADJUST_RESIZE when the owner stops. The mode is set after the default onStart and reset before
 * the default onStop.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ModeLifecycleObserver implements DefaultLifecycleObserver {
    public final SplitManager.SplitMode newMode;
    
    public ModeLifecycleObserver(final SplitManager.SplitMode newMode) {
        Intrinsics.checkNotNullParameter((Object)newMode, "newMode");
        this.newMode = newMode;
    }
    
    @Override
    public void onStart(final LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter((Object)owner, "owner");
        DefaultLifecycleObserver.super.onStart(owner);
        SplitManager.INSTANCE.setMode(this.newMode);
    }
    
    @Override
    public void onStop(final LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter((Object)owner, "owner");
        // Always resets to ADJUST_RESIZE; any mode set before onStart is not restored.
        SplitManager.INSTANCE.setMode(SplitManager.SplitMode.ADJUST_RESIZE);
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
