package com.dorvira.alsong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests that start the real AlsongAndroid: its onCreate opens the song database (RealmManager.init,
 * Realm.open), whose native library io.realm.kotlin ships for x86-64 Linux only. This shadow's init
 * opens nothing, so the database stays closed the same way on Arm and x86 (the start command keeps
 * the real Realm).
 */
@Implements(className = "unnamed.RealmManager")
public class ShadowRealmManager {
    @Implementation
    protected void init() {
    }
}
