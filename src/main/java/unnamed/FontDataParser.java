/*
 * Reads one glyph object from a JSON stream into a FontData: keys are matched by their position in
 * glyphKeys, scalar fields are read directly, and the shapes array nested in the data object is
 * parsed element by element with ShapeParser. Unrecognised keys at either level are skipped with
 * their values so the reader stays aligned for the caller.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FontDataParser {

    /**
     * Order is load-bearing: the switch in parse maps index 0 to ch through index 5 to data.
     */
    public static final JsonReader.Options glyphKeys = ((JsonReader.Options) null).of("ch", "size", "w", "style", "fFamily", "data");

    public static final JsonReader.Options shapeKeys = ((JsonReader.Options) null).of("shapes");

    public static FontData parse(JsonReader reader, ParseContext lottieComposition2) throws IOException {
        // Absent keys leave these defaults: character 0, size and width 0.0, style and family
        // null, no shape groups.
        char character = 0;
        reader.beginObject();
        double width = 0.0d;
        String fontFamily = null;
        String style = null;

        double size = 0.0d;

        List<ShapeGroup> shapeGroups = new ArrayList<>();
        while (reader.hasNext()) {
            int index = reader.selectName(glyphKeys);
            if (index != 0) {
                switch (index) {
                    case 1:
                        size = reader.nextDouble();
                        continue;
                    case 2:
                        width = reader.nextDouble();
                        continue;
                    case 3:
                        style = reader.nextString();
                        continue;
                    case 4:
                        fontFamily = reader.nextString();
                        continue;
                    case 5:
                        reader.beginObject();

                        while (reader.hasNext()) {
                            int index2 = reader.selectName(shapeKeys);
                            if (index2 != 0) {
                                reader.skipName();
                                reader.skipValue();
                            } else {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    // Elements are cast to ShapeGroup; a parsed shape of another
                                    // type throws ClassCastException.
                                    ShapeGroup shapeItem = (ShapeGroup) ShapeParser.parse(reader, lottieComposition2);
                                    shapeGroups.add(shapeItem);
                                }
                                reader.endArray();
                            }
                        }
                        reader.endObject();
                        continue;
                    default:
                        reader.skipName();
                        reader.skipValue();
                        continue;
                }
            } else {
                // Only the first char is kept, so "AB" yields 'A'; an empty string throws
                // StringIndexOutOfBoundsException.
                character = reader.nextString().charAt(0);
            }
        }
        reader.endObject();
        return new FontData(shapeGroups, character, size, width, style, fontFamily);
    }

}
