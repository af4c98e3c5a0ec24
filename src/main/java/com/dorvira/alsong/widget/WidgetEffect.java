/*
 * Declares widget effects; ReloadWidget is the only one, a singleton.
 */
package com.dorvira.alsong.widget;

public interface WidgetEffect {

    final class ReloadWidget implements WidgetEffect {
        public static final ReloadWidget INSTANCE = new ReloadWidget();
    }
}
