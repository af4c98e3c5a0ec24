package unnamed;

import java.util.Objects;

/**
 * Immutable value pairing a matched string with its x92 range. Equality and hashing use both
 * fields.
 */
public final class MatchGroup {

    public final String value;
    public final x92 range;

    public MatchGroup(String value, x92 range) {
        this.value = value;
        this.range = range;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatchGroup)) {
            return false;
        }
        MatchGroup matchGroup = (MatchGroup) other;
        return Objects.equals(this.value, matchGroup.value) && Objects.equals(this.range, matchGroup.range);
    }

    @Override
    public int hashCode() {
        // Requires both value and range to be non-null; equals, by contrast, accepts nulls.
        return (this.value.hashCode() * 31) + this.range.hashCode();
    }

    @Override
    public String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
    }
}
