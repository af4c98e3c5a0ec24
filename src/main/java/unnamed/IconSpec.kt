/*
 * Sealed base whose subclasses each supply a Drawable icon and a BadgeInfo badge.
 */
package unnamed

import android.graphics.drawable.Drawable

sealed class IconSpec {
    abstract val icon: Drawable
    abstract val badge: BadgeInfo
}
