/*
 * Applies a bitmap transformation to a frame-based drawable resource. It transforms the first
 * frame and stores the delegate and the resulting frame on the drawable. The same resource object
 * is returned. Equality, hashing and the cache digest all follow the delegate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class PooledBitmapTransformation implements ResourceTransformer {
   public final ResourceTransformer delegate;

   public PooledBitmapTransformation(ResourceTransformer transformation) {
      this.delegate = (ResourceTransformer)Preconditions2.checkNotNull(transformation);
   }

   @Override
   public void updateDigest(MessageDigest digest) {
      this.delegate.updateDigest(digest);
   }

   @Override
   public Resource transform(Context context, Resource resource, int width, int height) {
      ByteBufferProvider drawable = (ByteBufferProvider)resource.get();
      BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
      Bitmap firstFrame = drawable.getFirstFrame();
      // The first frame is wrapped with Glide's bitmap pool so the delegate can draw on and return
      // pooled bitmaps.
      Resource bitmapResource = new BitmapResource(firstFrame, bitmapPool);
      Resource transformed = this.delegate.transform(context, bitmapResource, width, height);
      // If the delegate returned a new resource, the first-frame wrapper goes back to the pool; if
      // it returned the same one, recycling would free a bitmap still in use.
      if (!bitmapResource.equals(transformed)) {
         bitmapResource.recycle();
      }

      Bitmap transformedFrame = (Bitmap)transformed.get();
      drawable.setFrameTransformation(this.delegate, transformedFrame);
      // Returns the input resource, not the transformed one; the result lives on the drawable.
      return resource;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (other instanceof PooledBitmapTransformation) {
         PooledBitmapTransformation that = (PooledBitmapTransformation)other;
         result = this.delegate.equals(that.delegate);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.delegate.hashCode();
   }
}
