/*
 * JSON adapter wrapper that reads and writes null itself and passes every non-null value to the
 * wrapped adapter.
 */
package unnamed;

import java.io.IOException;

public final class NullSafeTypeAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    public NullSafeTypeAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) {
        // Consumes the JSON null token here, so the delegate never receives it.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        return this.delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            this.delegate.toJson(writer, value);
        }
    }

    @Override
    public String toString() {
        return this.delegate + ".nullSafe()";
    }
}
