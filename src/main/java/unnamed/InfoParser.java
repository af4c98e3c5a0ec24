/*
 * Reads a JSON object into a ShapePath. The nm key supplies a string, ind an int, ks a shape value
 * parsed by ParserHelper, and hd a boolean. Every other key goes to reader.Z().
 */
package unnamed;

import java.io.IOException;

public abstract class InfoParser {
    // JSON keys read by parse(), in selection order.
    public static JsonReader.a NAMES = JsonReader.a.a("nm", "ind", "ks", "hd");

    public static ShapePath parse(JsonReader reader, LottieComposition parseContext) throws IOException {
        // A key that never appears leaves its default: a null shape value, index 0, a null name
        // and false for hd.
        AnimatableShapeValue shapeValue = null;
        int ind = 0;
        String nm = null;
        boolean hd = false;
        while (reader.n()) {
            // selected is the key's position in NAMES: 0 for nm, 1 for ind, 2 for ks and 3 for hd.
            // Any other result takes the reader.Z() branch.
            int selected = reader.U(InfoParser.NAMES);
            if (selected == 0) {
                nm = reader.v();
            } else if (selected == 1) {
                ind = reader.t();
            } else if (selected == 2) {
                shapeValue = ParserHelper.parseShapeValue(reader, parseContext);
            } else if (selected != 3) {
                reader.Z();
            } else {
                hd = reader.o();
            }
        }
        return new ShapePath(nm, ind, shapeValue, hd);
    }
}
