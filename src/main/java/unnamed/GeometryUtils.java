/*
 * Stateless numeric helpers for clamping, inclusive range checks, floor division and modulo, and
 * linear interpolation. Also converts curve-based shape data into an Android Path and matches key
 * paths against elements. getPathFromData keeps the previous vertex in the shared static
 * lastPoint, so two path conversions must not run at the same time.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public abstract class GeometryUtils {
    public static final PointF lastPoint = new PointF();

    public static PointF addPoints(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    /**
     * Limits f to the range from f2 to f3; if f2 is greater than f3, the result is always f2.
     */
    public static float clamp(float f, float f2, float f3) {
        return Math.max(f2, Math.min(f3, f));
    }

    public static int clampInt(int i, int i2, int i3) {
        return Math.max(i2, Math.min(i3, i));
    }

    /**
     * Both ends are inclusive.
     */
    public static boolean inRange(float f, float f2, float f3) {
        return f >= f2 && f <= f3;
    }

    // Division rounding towards negative infinity
    public static int floorDiv(int i, int i2) {
        int i3 = i / i2;
        // When the signs differ and there is a remainder, the result is one below Java's
        // truncating division: floorDiv(-7, 2) gives -3 - 1 = -4, while floorDiv(7, 2) stays 3. A
        // zero divisor throws ArithmeticException.
        return ((i ^ i2) >= 0 || i % i2 == 0) ? i3 : i3 - 1;
    }

    public static int floorModFloats(float f, float f2) {
        // Both values are truncated toward zero before the modulo, so floorModFloats(-7.9f, 3f)
        // works on -7 and 3 and gives 2.
        return floorMod((int) f, (int) f2);
    }

    public static int floorMod(int i, int i2) {
        // The result takes the divisor's sign: floorMod(-7, 3) = -7 - 3 * -3 = 2.
        return i - (i2 * floorDiv(i, i2));
    }

    public static void getPathFromData(ShapeData shapeData, Path path) {
        path.reset();
        PointF initialPoint = shapeData.getInitialPoint();
        path.moveTo(initialPoint.x, initialPoint.y);
        // lastPoint holds the previous vertex so that each curve can be tested for straightness.
        lastPoint.set(initialPoint.x, initialPoint.y);
        for (int i = 0; i < shapeData.getCurves().size(); i++) {
            CubicCurveData curve = (CubicCurveData) shapeData.getCurves().get(i);
            PointF controlPoint1 = curve.getControlPoint1();
            PointF controlPoint2 = curve.getControlPoint2();
            PointF vertex = curve.getVertex();
            PointF pointF = lastPoint;
            // If the first control point sits on the previous vertex and the second sits on the
            // curve's own vertex, the segment is straight and is drawn with lineTo.
            if (controlPoint1.equals(pointF) && controlPoint2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                float f = controlPoint1.x;
                float f2 = controlPoint1.y;
                float f3 = controlPoint2.x;
                float f4 = controlPoint2.y;
                float f5 = vertex.x;
                path.cubicTo(f, f2, f3, f4, f5, vertex.y);
            }
            lastPoint.set(vertex.x, vertex.y);
        }
        if (shapeData.isClosed()) {
            path.close();
        }
    }

    /**
     * Moves from f toward f2 by the fraction f3: lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float f, float f2, float f3) {
        return f + (f3 * (f2 - f));
    }

    public static int lerpInt(int i, int i2, float f) {
        // The cast truncates toward zero: lerpInt(0, 5, 0.5f) computes 2.5 and returns 2.
        return (int) (i + (f * (i2 - i)));
    }

    /**
     * Adds the element, resolved under the partial path extended by its name, only when keyPath
     * fully matches that name at depth i.
     */
    public static void resolveKeyPath(KeyPath keyPath, int i, List list, KeyPath currentPartialKeyPath, KeyPathElement element) {
        if (keyPath.fullyResolvesTo(element.getName(), i)) {
            list.add(currentPartialKeyPath.addKey(element.getName()).resolve(element));
        }
    }
}
