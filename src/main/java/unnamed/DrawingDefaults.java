/*
 * Holds shared drawing constants and scratch objects as interface fields, which are implicitly
 * public, static and final, so every implementer and caller sees the same instances. The PointF,
 * Path and Bitmap objects are mutable and shared, and dynamicText is produced once by
 * createDynamicText when the interface is initialized.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DrawingDefaults {
    static CharSequence createDynamicText() {
        return "dynamic_text";
    }

    Integer modeOne = 1;
    Integer modeTwo = 2;
    Integer modeThree = 3;
    Integer modeFour = 4;
    Integer modeFive = 5;
    PointF touchPointA = new PointF();
    PointF touchPointB = new PointF();
    Float defaultTextSize = 15.0f;
    Float largeTextSize = 16.0f;
    Float maxTextSize = 17.0f;
    PointF pointC = new PointF();
    PointF pointD = new PointF();
    Float zeroFloat = 0.0f;
    PointF pointE = new PointF();
    DrawingHelper helper = new DrawingHelper();
    Float unitScale = 1.0f;
    /**
     * minScale and startScale refer to the same boxed zero as zeroFloat, and the three text-size
     * aliases below share their originals' objects.
     */
    Float minScale = zeroFloat;
    Float startScale = minScale;
    Float scaleTwo = 2.0f;
    Float scaleThree = 3.0f;
    Float scaleFour = 4.0f;
    Float scaleFive = 5.0f;
    Float scaleSix = 6.0f;
    Float scaleSeven = 7.0f;
    Float scaleEight = 8.0f;
    Float scaleNine = 9.0f;
    Float scaleTen = 10.0f;
    Float scaleEleven = 11.0f;
    Float scaleTwelve = 12.0f;
    Float scaleTwelvePointOne = 12.1f;
    Float scaleThirteen = 13.0f;
    Float scaleFourteen = 14.0f;
    Float defaultTextSizeAlias = defaultTextSize;
    Float largeTextSizeAlias = largeTextSize;
    Float maxTextSizeAlias = maxTextSize;
    Float scaleEighteen = 18.0f;
    ColorFilter transparentFilter = new ColorFilter();
    Integer[] emptyIntegerArray = new Integer[0];
    Typeface defaultTypeface = Typeface.DEFAULT;
    /**
     * A 1x1 ALPHA_8 bitmap is allocated once, when the interface is first initialized.
     */
    Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    CharSequence dynamicText = createDynamicText();
    Path drawPath = new Path();
}
