package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreorderTimes {
    // Only checks that both timestamps can be read; the values are not kept.
    public PreorderTimes(JSONObject json) throws JSONException {
        // A missing or non-numeric key throws JSONException and rejects the object.
        json.getLong("preorderReleaseTimeMillis");
        json.getLong("preorderPresaleEndTimeMillis");
    }
}
