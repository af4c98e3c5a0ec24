package com.dorvira.alsong;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: unnamed.RealmManager.init opens the song database with Realm.open, whose native
 * library io.realm.kotlin ships for x86-64 Linux only. In tests (AppTestRunner registers this shadow
 * for every test) init hands RealmManager an empty InMemoryRealm instead, the same on Arm and x86.
 */
@Implements(className = "unnamed.RealmManager")
public class ShadowRealmManager {
    @Implementation
    protected void init() throws ReflectiveOperationException {
        Field realm = Class.forName("unnamed.RealmManager").getDeclaredField("realm");
        realm.setAccessible(true);
        realm.set(null, InMemoryRealm.open());
    }
}
