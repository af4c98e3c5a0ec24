/*
 * Reads points, single floats and colors from a streaming JSON token reader. readPoint looks at
 * the next token and accepts three layouts: bare numbers, an array [x, y, ...] or an object with x
 * and y keys. Every layout multiplies both coordinates by the same scale. Extra trailing values
 * are skipped, so inputs with more than two components still parse and each helper consumes
 * exactly the value it reads.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PointParser {

    public static final JsonTokenReader.Names AXIS_NAMES = JsonTokenReader.Names.of("x", "y");

    public static PointF readPointFromArray(JsonTokenReader jsonReader, float scale) throws IOException {
        jsonReader.beginArray();
        float x = (float) jsonReader.nextDouble();
        float y = (float) jsonReader.nextDouble();

        // A third element, such as the 3 in [1, 2, 3], is skipped so that endArray meets the
        // closing bracket.
        while (jsonReader.peek() != JsonTokenReader.Token.END_ARRAY) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();

        return new PointF(x * scale, y * scale);
    }

    /**
     * Expects the reader to be inside an array already; it stops before the end marker and leaves
     * endArray to the caller, as readPoints does.
     */
    public static PointF readPointFromNumbers(JsonTokenReader jsonReader, float scale) throws IOException {
        float x = (float) jsonReader.nextDouble();
        float y = (float) jsonReader.nextDouble();
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        return new PointF(x * scale, y * scale);
    }

    public static PointF readPointFromObject(JsonTokenReader jsonReader, float scale) throws IOException {
        jsonReader.beginObject();
        // An absent key leaves that axis at 0, so {"x": 4} with scale 2 yields (8, 0).
        float x = 0.0f;
        float y = 0.0f;
        while (jsonReader.hasNext()) {
            int selectedName = jsonReader.selectName(AXIS_NAMES);

            switch (selectedName) {
                case 0:
                    x = readFloatValue(jsonReader);
                    break;
                case 1:
                    y = readFloatValue(jsonReader);

                    break;
                default:
                    // Unknown keys are skipped together with their values, so the loop stays lined
                    // up on names.
                    jsonReader.skipName();
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return new PointF(x * scale, y * scale);
    }


    public static int readColor(JsonTokenReader jsonReader) throws IOException {
        jsonReader.beginArray();
        // Components are fractions scaled to 0..255 and truncated: [0.5, 1, 0] gives r = 127, g =
        // 255, b = 0 at full alpha. A fourth element is skipped, not used as alpha.
        int r = (int) (jsonReader.nextDouble() * 255.0);
        int g = (int) (jsonReader.nextDouble() * 255.0);
        int b = (int) (jsonReader.nextDouble() * 255.0);
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();
        return Color.argb(255, r, g, b);
    }

    public static PointF readPoint(JsonTokenReader jsonReader, float scale) throws IOException {
        JsonTokenReader.Token type = jsonReader.peek();

        switch (type) {
            case NUMBER:
                return readPointFromNumbers(jsonReader, scale);
            case BEGIN_ARRAY:
                return readPointFromArray(jsonReader, scale);
            case BEGIN_OBJECT:
                return readPointFromObject(jsonReader, scale);
            default:
                throw new IllegalArgumentException("Unknown point starts with " + jsonReader.peek());
        }
    }

    public static List readPoints(JsonTokenReader jsonReader, float scale) throws IOException {
        List points = new ArrayList();

        jsonReader.beginArray();
        // Each inner array is opened here, so readPoint then sees NUMBER and reads the bare
        // numbers; [[1, 2], [3, 4]] with scale 2 gives (2, 4) and (6, 8). The loop stops at the
        // first element that is not an array.
        while (jsonReader.peek() == JsonTokenReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
            points.add(readPoint(jsonReader, scale));

            jsonReader.endArray();
        }
        jsonReader.endArray();

        return points;
    }

    public static float readFloatValue(JsonTokenReader jsonReader) throws IOException {
        JsonTokenReader.Token token = jsonReader.peek();

        switch (token) {
            case NUMBER:
                return (float) jsonReader.nextDouble();
            // A value wrapped in an array yields its first element, so [7, 9] reads as 7.
            case BEGIN_ARRAY:
                jsonReader.beginArray();
                float number = (float) jsonReader.nextDouble();
                while (jsonReader.hasNext()) {
                    jsonReader.skipValue();
                }
                jsonReader.endArray();
                return number;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
