package unnamed;

import java.util.Iterator;
import java.util.List;

public final class HeaderValue {

    public final String value;

    public final List params;

    // Quality factor from the "q" parameter; 1.0 when it is missing, unparsable or outside [0, 1].
    public final double quality;

    public HeaderValue(String value, List params) {
        Intrinsics.i(value, "value");
        Intrinsics.i(params, "params");
        this.value = value;
        this.params = params;
        Object found = null;
        // The params elements are cast to CookiePair as they are visited, so a list holding any
        // other type fails with ClassCastException during construction.
        Iterator it = ((Iterable) params).iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (Intrinsics.d(((CookiePair) element).getName(), "q")) {
                found = element;
                // Only the first "q" parameter counts; any later one with the same name is
                // ignored.
                break;
            }
        }
        CookiePair qParam = (CookiePair) found;
        // This default stays unless a valid number replaces it. For example, "0.5" gives 0.5,
        // while "2", "-1" or "x" all leave 1.0.
        double d = 1.0;
        if (qParam != null) {
            String raw = qParam.getValue();
            if (raw != null) {
                Double dOrNull = NumberParsing.toDoubleOrNull(raw);
                if (dOrNull != null) {
                    double parsed = dOrNull.doubleValue();
                    if (0.0 <= parsed && parsed <= 1.0) {
                        d = parsed;
                    }
                }
            }
        }
        this.quality = d;
    }

    public final List getParams() {
        return this.params;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeaderValue)) {
            return false;
        }
        HeaderValue other = (HeaderValue) o;
        if (!Intrinsics.d(this.value, other.value)) {
            return false;
        }
        if (!Intrinsics.d(this.params, other.params)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as value.hashCode() * 31 + params.hashCode(); quality is not
        // included.
        return this.value.hashCode() * 31 + this.params.hashCode();
    }

    @Override
    public String toString() {
        return "HeaderValue(value=" + this.value + ", params=" + this.params + ")";
    }
}
