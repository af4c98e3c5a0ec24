/*
 * Fills a dw1 from reader. A loop switches on reader.U(NAMES) over cases 0 to 7 and stores a name,
 * a LINEAR or RADIAL choice, a fill rule, the value yi.g builds from a nested block, an integer
 * value, two point values and a hidden flag. Any other result takes the default branch. After the
 * loop only the integer value gets a default. Everything else reaches the dw1 constructor as read,
 * null where its case never came up, with WINDING and false as the starting fill rule and hidden
 * flag.
 */
package unnamed;

import android.graphics.Path;

import java.io.IOException;
import java.util.Collections;

public abstract class FillParser {
    public static final nh2.a NAMES = nh2.a.a("nm", "g", "o", "t", "s", "e", "r", "hd");
    public static final nh2.a PROPERTY_NAMES = nh2.a.a("p", "k");

    public static dw1 parse(nh2 reader, ht2 composition) throws IOException {
        ji animatableIntegerValue = null;
        jw1 gradientType = null;
        ii gradientColor = null;
        mi animatablePointValue = null;
        mi animatablePointValue2 = null;
        String name = null;
        boolean hidden = false;
        Path.FillType fillType = Path.FillType.WINDING;

        while (reader.n()) {
            switch (reader.U(NAMES)) {
                case 0:
                    name = reader.v();
                    break;
                case 1:
                    // points starts at -1 and is passed to yi.g as it stands when case 1 comes up,
                    // so if the nested block yields case 1 before case 0, yi.g receives -1.
                    int points = -1;
                    reader.h();
                    while (reader.n()) {
                        switch (reader.U(PROPERTY_NAMES)) {
                            case 0:
                                points = reader.t();
                                break;
                            case 1:
                                gradientColor = yi.g(reader, composition, points);
                                break;
                            default:
                                reader.V();
                                reader.Z();
                                continue;
                        }
                    }
                    reader.l();
                    break;
                case 2:
                    animatableIntegerValue = yi.h(reader, composition);
                    break;
                case 3:
                    // The number 1 selects LINEAR; every other number, such as 2, selects RADIAL.
                    gradientType = reader.t() == 1 ? jw1.LINEAR : jw1.RADIAL;
                    break;
                case 4:
                    animatablePointValue = yi.i(reader, composition);
                    break;
                case 5:
                    animatablePointValue2 = yi.i(reader, composition);
                    break;
                case 6:
                    // The number 1 keeps WINDING and any other number, such as 2, gives EVEN_ODD;
                    // if case 6 never occurs the starting WINDING stays.
                    fillType = reader.t() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    hidden = reader.o();
                    break;
                default:
                    reader.V();
                    reader.Z();
            }
        }
        // Without an opacity value the fill is fully opaque.
        if (animatableIntegerValue == null) {
            animatableIntegerValue = new ji(Collections.singletonList(new oj2(Integer.valueOf(100))));
        }
        // The two null arguments fill constructor slots that this reader never sets.
        return new dw1(name, gradientType, fillType, gradientColor, animatableIntegerValue, animatablePointValue, animatablePointValue2, null, null, hidden);
    }
}
