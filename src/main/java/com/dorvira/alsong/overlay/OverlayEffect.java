/*
 * Declares overlay effects; DismissOverlay is the only one, a singleton.
 */
package com.dorvira.alsong.overlay;

public interface OverlayEffect {

    final class DismissOverlay implements OverlayEffect {
        public static final DismissOverlay INSTANCE = new DismissOverlay();
    }
}
