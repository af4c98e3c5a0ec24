/*
 * A named option whose identity is its key alone: equals and hashCode use only the key. Two
 * options with the same key but different values or updaters therefore compare equal. The
 * constructor requires a non-empty key and a non-null updater. updateDiskCacheKey hands the key's
 * bytes, a caller-supplied value and a MessageDigest to the updater. keyOnly and keyAndValue use
 * the shared updater that writes nothing.
 */
package unnamed;

import java.security.MessageDigest;

public final class Option {
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    public final CacheKeyUpdater updater;
    public final String key;
    /**
     * The key bytes are filled in lazily. The field is volatile, so concurrent first calls may
     * each encode the key, but each produces an equal array and readers never see a half-set
     * reference.
     */
    public volatile byte[] keyBytes;
    public final Object value;

    public Option(String key, Object value, CacheKeyUpdater updater) {
        this.key = Preconditions2.checkNotEmpty(key);
        this.value = value;
        this.updater = (CacheKeyUpdater) Preconditions2.checkNotNull(updater);
    }

    public static Option of(String key, Object obj, CacheKeyUpdater cacheKeyUpdater) {
        return new Option(key, obj, cacheKeyUpdater);
    }

    public static CacheKeyUpdater getEmptyUpdater() {
        return EMPTY_UPDATER;
    }

    public static Option keyOnly(String key) {
        return new Option(key, null, getEmptyUpdater());
    }

    public static Option keyAndValue(String key, Object obj) {
        return new Option(key, obj, getEmptyUpdater());
    }

    public Object getValue() {
        return this.value;
    }

    public final byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            // Encodes with CacheKey.CHARSET so that the same key always yields the same bytes for
            // the digest.
            this.keyBytes = this.key.getBytes(CacheKey.CHARSET);
        }
        return this.keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            return this.key.equals(((Option) o).key);
        }
        return false;
    }

    /**
     * Passes the obj argument to the updater, not the stored value.
     */
    public void updateDiskCacheKey(Object obj, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), obj, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + "'}";
    }

    public interface CacheKeyUpdater {
        void update(byte[] keyBytes, Object value, MessageDigest digest);
    }
}
