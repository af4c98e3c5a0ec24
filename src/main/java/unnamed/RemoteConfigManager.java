/*
 * Sets up and fetches values through Firebase Remote Config. initRemoteConfig applies default
 * settings, loads in-app defaults from the remote_config_defaults XML resource and starts
 * fetchAndActivate, then logs the outcome. getRemoteConfig returns the shared instance after
 * starting another fetch, without waiting for it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import kotlin.Unit;

public final class RemoteConfigManager {

    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static final Unit applyDefaultSettings$lambda$0(FirebaseRemoteConfigSettings.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // The builder is left unchanged, so the SDK's default settings apply.
        return Unit.INSTANCE;
    }

    public static final void onFetchComplete$lambda$1(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed fetch is recorded both in the app log and in the Crashlytics log.
        if (!task.isSuccessful()) {
            AlsongLog.debug("FirebaseRemoteConfig Failed");
            FirebaseCrashlytics.getInstance().log("FirebaseRemoteConfig Failed");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("FirebaseRemoteConfig ");
            // Any result other than TRUE, null included, is logged as Not Updated.
            sb.append(Intrinsics.areEqual((Boolean) task.getResult(), Boolean.TRUE) ? "Updated" : "Not Updated");
            AlsongLog.debug(sb.toString());
        }
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        // The task is not awaited, so values read right away may still be the previously activated
        // ones.
        remoteConfig.fetchAndActivate();
        return remoteConfig;
    }

    public void initRemoteConfig() {
        FirebaseRemoteConfigSettings remoteConfigSettings = RemoteConfigKt.remoteConfigSettings(builder -> RemoteConfigManager.applyDefaultSettings$lambda$0(builder));
        FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        // The settings and defaults calls are asynchronous and are not awaited before the fetch
        // starts.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> RemoteConfigManager.onFetchComplete$lambda$1(task));
    }
}
