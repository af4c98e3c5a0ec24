/*
 * Immutable record of a timestamp, a signature string and a content string, with both strings
 * required non-null at construction. Equality, hashing and the text form each use all three
 * values, so two records match only when every field matches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RawCredentialData {
    public final String content;
    public final String signature;
    public final long timestamp;

    /**
     * Parameters come as timestamp, signature, content, unlike the field declaration order.
     */
    public RawCredentialData(long timestamp, String signature, String content) {
        Intrinsics.checkNotNullParameter(signature, "signature");
        Intrinsics.checkNotNullParameter(content, "content");
        this.timestamp = timestamp;
        this.signature = signature;
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawCredentialData)) {
            return false;
        }
        RawCredentialData rawCredentialData = (RawCredentialData) other;
        if (this.timestamp != rawCredentialData.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.signature, (Object) rawCredentialData.signature)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.content, (Object) rawCredentialData.content)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31; timestamp 0, signature "a" (97) and
        // content "b" (98) give 97·31 + 98 = 3105.
        return (((Long.hashCode(this.timestamp) * 31) + this.signature.hashCode()) * 31) + this.content.hashCode();
    }

    @Override
    public String toString() {
        long timestamp = this.timestamp;
        String signature = this.signature;
        String content = this.content;
        // Prints signature and content in full.
        return "RawCredentialData(timestamp=" + timestamp + ", signature=" + signature + ", content=" + content + ")";
    }
}
