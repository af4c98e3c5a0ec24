/*
 * Parses a stroke JSON object into a ShapeStroke. Keys are matched by index against shapeKeys, and
 * unknown keys are skipped. After the loop, defaults fill in any missing opacity (a constant 100),
 * cap (BUTT) and join (MITER). Under key d, entries named d or g form the dash list and an entry
 * named o becomes the offset. Finding any dash entry marks the parse context as having a dash
 * pattern.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShapeDataParser {
  /**
   * Key positions must match the switch cases: nm is 0, c is 1 and so on up to d at 8, so
   * reordering the keys changes which branch reads what.
   */
  public static final JsonReader.Options shapeKeys;
  public static final JsonReader.Options itemKeys;

  public static ShapeStroke parseShape(JsonReader reader, ParseContext parseContext) throws IOException {
    List dashPattern = new ArrayList();
    String name = null;
    ShapeStroke.LineCap lineCap = null;
    ShapeStroke.JoinType lineJoin = null;
    ColorData offset = null;
    ListDataSource color = null;
    ColorData width = null;
    // An absent ml leaves the miter limit at 0.
    float miterLimit = 0.0F;
    boolean hd = false;
    ChartDataProvider opacity = null;

    while(reader.hasNext()) {
      switch(reader.selectName(shapeKeys)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          color = ParserHelper.parseListDataSource(reader, parseContext);
          break;
        case 2:
          width = ParserHelper.parseColorData(reader, parseContext);
          break;
        case 3:
          opacity = ParserHelper.parseChartData(reader, parseContext);
          break;
        case 4:
          // The lc value is 1-based: 1 picks the first LineCap, and 0 or a value past the enum
          // count throws ArrayIndexOutOfBoundsException. lj on the next case follows the same
          // rule.
          lineCap = ShapeStroke.LineCap.values()[reader.nextInt() - 1];
          break;
        case 5:
          lineJoin = ShapeStroke.JoinType.values()[reader.nextInt() - 1];
          break;
        case 6:
          miterLimit = (float)reader.nextDouble();
          break;
        case 7:
          hd = reader.nextBoolean();
          break;
        case 8:
          reader.beginArray();
          while(reader.hasNext()) {
            reader.beginObject();
            String itemName = null;
            ColorData itemValue = null;
            while(reader.hasNext()) {
              int index = reader.selectName(itemKeys);
              if(index == 0) {
                itemName = reader.nextString();
              } else if(index == 1) {
                itemValue = ParserHelper.parseColorData(reader, parseContext);
              } else {
                // Unknown keys inside a dash item are skipped along with their values, so they do
                // not stop the item from parsing.
                reader.skipName();
                reader.skipValue();
              }
            }
            reader.endObject();

            // "d" and "g" entries form the dash pattern, "o" is its offset
            switch(itemName) {
              case "d":
              case "g":
                parseContext.setHasDashPattern(true);
                dashPattern.add(itemValue);
                break;
              case "o":
                offset = itemValue;
                break;
              default:
                break;
            }
          }
          reader.endArray();
          // A single dash value is repeated so the pattern has dash and gap: [5] becomes [5, 5].
          if(dashPattern.size() == 1) {
            dashPattern.add((ColorData)dashPattern.get(0));
          }
          break;
        default:
          reader.skipValue();
      }
    }

    // A missing o gives a single keyframe of 100 as the opacity.
    ChartDataProvider strokeOpacity = opacity == null ? new ChartDataProvider(Collections.singletonList(new Keyframe(Integer.valueOf(100)))) : opacity;
    ShapeStroke.LineCap strokeCap = lineCap == null ? ShapeStroke.LineCap.BUTT : lineCap;
    ShapeStroke.JoinType strokeJoin = lineJoin == null ? ShapeStroke.JoinType.MITER : lineJoin;
    return new ShapeStroke(name, offset, dashPattern, color, strokeOpacity, width, strokeCap, strokeJoin, miterLimit, hd);
  }

  static {
    shapeKeys = JsonReader.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
    itemKeys = JsonReader.Options.of("n", "v");
  }
}
