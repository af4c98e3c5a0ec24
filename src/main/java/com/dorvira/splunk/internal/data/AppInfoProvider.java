/*
 * Builds an AppInfo from the installed package's version name and a platform string, reading the
 * Context from AppContextHolder. A missing holder throws, while any failure during the version
 * lookup only leaves the version null.
 */
package com.dorvira.splunk.internal.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorvira.splunk.api.AppContext;
import com.dorvira.splunk.internal.domain.entity.AppInfo;
import com.dorvira.splunk.internal.domain.entity.Platform;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppInfoProvider {
    public static final Platform platform = Platform.ANDROID;

    /**
     * The holder check sits outside the try, so an unset holder escapes as an
     * uninitialized-property exception, whereas a null Context is turned into an exception inside
     * the try and so yields a null version.
     */
    public static AppInfo getAppInfo() {
        AppContext appContext = AppContextHolder.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            appContext = null;
        }
        Context context = appContext.getContext();
        Object appVersion;
        try {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // API 33 (TIRAMISU) added the PackageInfoFlags overload, and older releases take the
            // int flags form; both request no extra flags.
            appVersion = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
                    : packageManager.getPackageInfo(packageName, 0)).versionName;
        } catch (Throwable e) {
            // 버전 조회에 실패하면 null
            appVersion = null;
        }
        String platformName;

        // Because platform is a fixed constant, every call takes the same branch; an ordinal other
        // than 0 or 1 throws NoWhenBranchMatchedException.
        switch (platform.ordinal()) {
            case 0:
                platformName = "android";
                break;
            case 1:
                platformName = "ios";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // versionName can itself be null, so the version is null both when the lookup fails and
        // when the package declares none.
        return new AppInfo((String) appVersion,
                platformName);
    }
}
