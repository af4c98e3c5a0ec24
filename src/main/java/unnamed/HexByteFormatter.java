/*
 * Function object that turns one byte into two uppercase hex digits; HexCodec passes it as the
 * per-element transform when it joins a byte array.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class HexByteFormatter extends KotlinLambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter();

    public HexByteFormatter() {
        super(1);
    }

    public final CharSequence toHexByte(byte b) {
        // Masking with 255 maps signed bytes into 0..255, e.g. -1 becomes 255, which prints as ff
        // and then FF, while 10 prints as a and is padded to 0A.
        String num = Integer.toString(b & 255, RadixUtils.checkRadix(16));
        Intrinsics.checkNotNullExpressionValue(num, "toString(this, checkRadix(radix))");
        String upperCase = StringPadding.padStart(num, 2, '0').toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        return upperCase;
    }

    @Override
    public Object invoke(Object obj) {
        return toHexByte(((Number) obj).byteValue());
    }
}
