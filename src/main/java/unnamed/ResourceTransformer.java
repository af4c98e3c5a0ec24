/*
 * A CacheKey that also maps a Resource, given a context and two ints, to a Resource.
 */
package unnamed;

import android.content.Context;

public interface ResourceTransformer extends CacheKey {
    Resource transform(Context context, Resource resource, int i, int i2);
}
