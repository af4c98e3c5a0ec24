/*
 * Pass-through decoder that accepts every Drawable. handles always returns true, and decode wraps
 * the source with DrawableResources.wrap without reading width, height or options. The public
 * canHandleDrawable and decodeDrawable hooks are what the interface methods call.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
  @Override
  public boolean handles(Drawable source, DecodeOptions options) {
    return canHandleDrawable(source, options);
  }

  public boolean canHandleDrawable(Drawable source, DecodeOptions options) {
    return true;
  }

  @Override
  public Resource<Drawable> decode(
      Drawable source, int width, int height, DecodeOptions options) {
    return decodeDrawable(source, width, height, options);
  }

  public Resource<Drawable> decodeDrawable(
      Drawable source, int width, int height, DecodeOptions options) {
    return DrawableResources.wrap(source);
  }
}
