/*
 * Collects named JSON elements, kept in insertion order by the LinkedHashMap, and turns them into
 * a JsonObject.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class JsonObjectBuilder {
    public final Map entries = new LinkedHashMap();


    public final JsonObject build() {
        return new JsonObject(this.entries);
    }


    public final JsonElement put(String key, JsonElement jsonElement) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        // Putting a key that already exists replaces its element and returns the previous one;
        // otherwise it returns null.
        return (JsonElement) this.entries.put(key, jsonElement);
    }
}
