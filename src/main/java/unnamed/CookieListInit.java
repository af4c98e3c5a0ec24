/*
 * A shared zero-argument initializer that returns a new empty ArrayList on each call; CookieParser
 * uses it to create the header's segment list lazily.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CookieListInit extends Lambda implements Function0 {
    public static final CookieListInit INSTANCE = new CookieListInit();
    
    public CookieListInit() {
        super(0);
    }
    
    @Override
    public final ArrayList invoke() {
        return new ArrayList();
    }
}
