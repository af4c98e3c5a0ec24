/*
 * Exposes a shared singleton ValueParser that reads a point from JSON through
 * PointParser.readPoint, applying the given scale.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

/** Parses a point into a PointF. */
public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    return PointParser.readPoint(reader, scale);
  }
}
