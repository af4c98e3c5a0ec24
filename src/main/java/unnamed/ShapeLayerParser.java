/*
 * Reads one shape entry from a JsonStreamReader into a ShapeModel, matching keys against
 * PARSE_NAMES and switching on the index it returns.
 */
package unnamed;

import java.io.IOException;

public abstract class ShapeLayerParser {
    /**
     * The position of each name fixes its case number in parseLayer, so reordering the names
     * changes which field gets which value.
     */
    public static final JsonStreamReader.NameOptions PARSE_NAMES = ((JsonStreamReader.NameOptions) null).of("nm", "p", "s", "hd", "d");

    public static ShapeModel parseLayer(JsonStreamReader jsonReader, ParseContext parseContext, int version) throws IOException {
        // The version argument sets the default. A "d" key later in the object overrides it: a "d"
        // of 3 gives true.
        boolean legacyVersion = version == 3;
        boolean hidden = false;
        String name = null;
        ShapeContent2 shapes = null;
        TransformValue transform = null;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(PARSE_NAMES)) {
                case 0:
                    name = jsonReader.nextString();
                    break;
                case 1:
                    shapes = ShapePathParser.parseShapePath(jsonReader, parseContext);
                    break;
                case 2:
                    transform = ParserHelper.parseTransform(jsonReader, parseContext);
                    break;
                case 3:
                    hidden = jsonReader.nextBoolean();
                    break;
                case 4:
                    legacyVersion = jsonReader.nextInt() == 3;
                    break;
                default:
                    // Unknown keys have both name and value skipped, which keeps the reader
                    // positioned at the next key.
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }
        return new ShapeModel(name, shapes, transform, legacyVersion, hidden);
    }
}
