package com.dorvira.alsong.menus;

import com.dorvira.alsong.utils.JniWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: stands in for the native key library (libalsong-twitter, not in the tree) so the
 * Twitter keys load in tests; JniWrapper's static block, which loads the native libraries, is skipped.
 */
@Implements(JniWrapper.class)
public class ShadowJniWrapper {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String getTwitterApiKey() {
        return "test-consumer-key";
    }

    @Implementation
    protected String getTwitterApiSecret() {
        return "test-consumer-secret";
    }
}
