/*
 * Value object that pairs a drawable with its request and data source, optional memory and disk
 * cache keys, and two flags. Equality compares all seven fields, and hashCode folds the same
 * fields in the same order, so the two stay consistent.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import coil.memory.MemoryCache;

public final class SuccessResult extends IconSpec {
    public final Drawable drawable;
    public final BadgeInfo request;
    public final DataSource dataSource;
    public final MemoryCache.Key memoryCacheKey;
    public final String diskCacheKey;
    public final boolean isSampled;
    public final boolean isPlaceholderCached;

    public SuccessResult(Drawable drawable, BadgeInfo request, DataSource dataSource,
            MemoryCache.Key memoryCacheKey, String diskCacheKey, boolean isSampled, boolean isPlaceholderCached) {
        super(null);
        this.drawable = drawable;
        this.request = request;
        this.dataSource = dataSource;
        this.memoryCacheKey = memoryCacheKey;
        this.diskCacheKey = diskCacheKey;
        this.isSampled = isSampled;
        this.isPlaceholderCached = isPlaceholderCached;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public BadgeInfo getRequest() {
        return request;
    }

    public final DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // dataSource is compared by identity, so two results are equal only when they share the
        // same DataSource instance, as with an enum constant.
        if (other instanceof SuccessResult) {
            SuccessResult that = (SuccessResult) other;
            if (Objects.equals(getDrawable(), that.getDrawable()) && Objects.equals(getRequest(), that.getRequest())
                    && dataSource == that.dataSource && Objects.equals(memoryCacheKey, that.memoryCacheKey)
                    && Objects.equals(diskCacheKey, that.diskCacheKey) && isSampled == that.isSampled
                    && isPlaceholderCached == that.isPlaceholderCached) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // drawable, request and dataSource are dereferenced directly, so they must be non-null
        // here; the two cache keys may be null and count as 0.
        int result = ((getDrawable().hashCode() * 31 + getRequest().hashCode()) * 31 + dataSource.hashCode()) * 31;
        result = (result + (memoryCacheKey != null ? memoryCacheKey.hashCode() : 0)) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, with both keys
        // null, isSampled false and isPlaceholderCached true, the value is (R*31 + 1237)*31 +
        // 1231, where R is the running value after the disk key.
        return ((result + (diskCacheKey != null ? diskCacheKey.hashCode() : 0)) * 31 + Boolean.hashCode(isSampled)) * 31
                + Boolean.hashCode(isPlaceholderCached);
    }
}
