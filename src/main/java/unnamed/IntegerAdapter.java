/*
 * Reads a float, scales it and rounds to the nearest int; for example, 1.5 with scale 3 gives 4.5,
 * which rounds to 5.
 */
package unnamed;

import java.io.IOException;

public class IntegerAdapter implements ValueParser
{
    public static final IntegerAdapter instance;
    
    static {
        instance = new IntegerAdapter();
    }
    
    @Override
    public Integer parse(final JsonReader jsonReader, final float scale) throws IOException {
        return Math.round(PointParser.readFloatValue(jsonReader) * scale);
    }
}
