/*
 * Reads an optional boolean flag bound through a Hilt entry point; no binding means true, and more
 * than one fails checkState.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public abstract class FragmentContextFixFlag {

    public interface FlagEntryPoint {
        Set getFlags();
    }

    public static boolean shouldInitializeComponent(Context context) {
        Set flags = ((FlagEntryPoint) EntryPointResolver.resolveEntryPoint(context, FlagEntryPoint.class)).getFlags();
        Checks.checkState(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        if (flags.isEmpty()) {
            return true;
        }
        return ((Boolean) flags.iterator().next()).booleanValue();
    }
}
