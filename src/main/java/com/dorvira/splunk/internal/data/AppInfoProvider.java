package com.dorvira.splunk.internal.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorvira.splunk.api.AppContext;
import com.dorvira.splunk.internal.domain.entity.AppInfo;
import com.dorvira.splunk.internal.domain.entity.Platform;

import kotlin.ResultKt;
import unnamed.UnknownEventException;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Result2;

/**
 * Builds the AppInfo sent with events: the app version name and a platform string.
 */
public abstract class AppInfoProvider {
    public static final Platform platform = Platform.ANDROID;

    public static AppInfo getAppInfo() {
        AppContext appContext = AppContextHolder.appContext;
        // getAppInfo requires AppContextHolder.appContext to be set before the first call.
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            appContext = null;
        }
        Context context = appContext.getContext();
        Object appVersion;
        try {
            Result2.Companion companion = Result2.Companion;
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // The PackageInfoFlags overload exists only on API 33 and later, so older devices use
            // the int-flags overload. Any failure here, including a null context, is caught and
            // yields a null version.
            appVersion = Result2.constructorImpl((Build.VERSION.SDK_INT >= 33
                    ? packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
                    : packageManager.getPackageInfo(packageName, 0)).versionName);
        } catch (Throwable th) {
            Result2.Companion companion = Result2.Companion;
            appVersion = Result2.constructorImpl(ResultKt.createFailure(th));
        }
        String string;

        // 버전 조회에 실패하면 null
        if (Result2.isFailureImpl(appVersion)) {
            appVersion = null;
        }

        // Maps by ordinal, so reordering Platform constants changes the string sent. Any ordinal
        // past 1 throws.
        switch (platform.ordinal()) {
            case 0:
                string = "android";
                break;
            case 1:
                string = "ios";
                break;
            default:
                throw new UnknownEventException();
        }

        return new AppInfo((String) appVersion,
                string);
    }
}
