/*
 * Parses a point from JSON and multiplies each coordinate by scale. Array and object tokens both
 * go to PointParser.readPoint, a NUMBER token builds the point from two scaled numeric reads, and
 * any other token is rejected.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class PointFAdapter implements ValueParser
{
    public static final PointFAdapter instance;
    
    static {
        instance = new PointFAdapter();
    }
    
    @Override
    public PointF parse(final JsonReader jsonReader, final float scale) throws IOException {
        final JsonReader.b token = jsonReader.x();
        if (token == JsonReader.b.BEGIN_ARRAY) {
            return PointParser.readPoint(jsonReader, scale);
        }
        if (token == JsonReader.b.BEGIN_OBJECT) {
            return PointParser.readPoint(jsonReader, scale);
        }
        if (token == JsonReader.b.NUMBER) {
            final PointF pointF = new PointF((float)jsonReader.q() * scale, (float)jsonReader.q() * scale);
            while (jsonReader.n()) {
                jsonReader.Z();
            }
            return pointF;
        }
        // The message ends with the text form of the unexpected token.
        final StringBuilder sb = new StringBuilder();
        sb.append("Cannot convert json to point. Next token is ");
        sb.append(token);
        throw new IllegalArgumentException(sb.toString());
    }
}
