/*
 * Persists identity values in SharedPreferences: setUserId writes or clears the stored id, and
 * getAuid returns a random UUID created on first use and reused afterwards. Both methods lock on
 * the instance, so separate instances share the underlying file but not the lock.
 */
package com.dorvira.splunk.internal.data.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvira.splunk.api.AppContext;
import com.dorvira.splunk.internal.data.AppContextHolder;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps user_id and auid in the private "dorvira_splunk_preferences" file. Requires appContext to
 * be set before construction.
 */
public final class IdentityPreferences
{
    public final SharedPreferences preferences;

    public IdentityPreferences() {
        AppContext appContext = AppContextHolder.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            appContext = null;
        }
        SharedPreferences sharedPreferences = appContext.getContext().getSharedPreferences(
                "dorvira_splunk_preferences",
                Context.MODE_PRIVATE
        );
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.preferences = sharedPreferences;
    }

    // null 이면 저장된 user_id 를 삭제
    public final synchronized void setUserId(Long userId) {
        SharedPreferences.Editor prefs = this.preferences.edit();
        if (userId != null) {
            prefs.putLong("user_id", userId);
        } else {
            prefs.remove("user_id");
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read sees the change even before it is saved.
        prefs.apply();
    }

    // 저장된 AUID가 없으면 새로 생성해 저장
    public final synchronized String getAuid() {
        String auid = this.preferences.getString("auid", null);
        if (auid == null) {
            // The first call stores a 36-character random UUID, and later calls return that same
            // string for as long as the preference file keeps it.
            String newId = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(newId, "toString(...)");
            SharedPreferences.Editor prefs = this.preferences.edit();
            prefs.putString("auid", newId);
            prefs.apply();
            auid = newId;
        }

        return auid;
    }
}
