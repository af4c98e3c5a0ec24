/*
 * Creates a fresh Android HardwareRenderer on every call.
 */
package unnamed;

import android.graphics.HardwareRenderer;

public abstract class HardwareRendererFactory {

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }
}
