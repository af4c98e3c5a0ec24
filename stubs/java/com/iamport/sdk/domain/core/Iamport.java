package com.iamport.sdk.domain.core;

import android.app.Application;
import org.koin.core.KoinApplication;

/**
 * A stand-in for the iamport SDK's entry point (identity certification). It keeps what it is
 * bound to; a certification request completes with the certification the user finished on the
 * certification page. There is no such page here: by default the user closes it without
 * certifying, and only a test's own call (userCertifies) makes the next request succeed.
 */
public final class Iamport {
    /** Receives the end of a certification: its imp_uid on success. */
    public interface CertificationCallback {
        void onResult(String impUid, boolean success, String errorMessage);
    }

    private static Application application;
    private static KoinApplication koinApplication;
    private static Object host;
    private static String nextImpUid;

    private Iamport() {}

    public static void createWithKoin(Application app, KoinApplication koin) {
        application = app;
        koinApplication = koin;
    }

    /** Binds the SDK to the activity or fragment that shows the certification page. */
    public static void init(Object activityOrFragment) {
        host = activityOrFragment;
    }

    public static void close() {
        host = null;
    }

    public static void certification(String userCode, String merchantUid, CertificationCallback callback) {
        if (host == null || application == null) {
            callback.onResult(null, false, "Iamport is not initialized");
            return;
        }
        String impUid = nextImpUid;
        nextImpUid = null;
        if (impUid == null) {
            callback.onResult(null, false, "사용자가 본인인증을 취소하였습니다");
        } else {
            callback.onResult(impUid, true, null);
        }
    }

    /** The user finishes the next certification on the page, which gives it this imp_uid. */
    public static void userCertifies(String impUid) {
        nextImpUid = impUid;
    }
}
