package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * The drawable a theme attribute of the context's theme points at, or null when the theme does not
 * set it.
 */
fun getAttrDrawable(context: Context, attrRes: Int): Drawable? {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attrRes, value, true) || value.resourceId == 0) return null
    return ContextCompat.getDrawable(context, value.resourceId)
}
