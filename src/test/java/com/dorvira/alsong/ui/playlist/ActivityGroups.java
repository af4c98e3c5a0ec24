package com.dorvira.alsong.ui.playlist;

import android.app.Activity;
import android.app.ActivityGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The old tab screens host their pages in an ActivityGroup (LocalActivityManager). Under
 * Robolectric (sdk 35) a page launched that way needs the SDK-sandbox activity check off (it asks
 * a package manager Robolectric doesn't have), and a page's getParent() is the shadow's own field.
 */
public final class ActivityGroups {
    private ActivityGroups() {
    }

    /** Call before starting a group. */
    public static void allowLocalActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
                (FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** The group's page in front, its parent the group (as on a device). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T current(ActivityGroup group) {
        Activity page = group.getLocalActivityManager().getCurrentActivity();
        Shadows.shadowOf(page).setParent(group);
        return (T) page;
    }
}
