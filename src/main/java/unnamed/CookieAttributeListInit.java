/*
 * A shared zero-argument initializer that returns a new empty ArrayList on each call; CookieParser
 * uses it to create each segment's attribute list lazily.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CookieAttributeListInit extends Lambda implements Function0 {
    public static final CookieAttributeListInit INSTANCE = new CookieAttributeListInit();
    
    public CookieAttributeListInit() {
        super(0);
    }
    
    @Override
    public final ArrayList invoke() {
        return new ArrayList();
    }
}
