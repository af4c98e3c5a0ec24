/*
 * Lets an image loader accept raw byte arrays as models by converting them into whatever data type
 * a chosen converter produces. buildLoadData pairs a key made from the array with a fetcher. When
 * asked, the fetcher converts the array at once and passes the result to the callback. The two
 * factories build loaders whose converters yield either a ByteBuffer or an InputStream over the
 * same bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader implements ModelLoader {
   public final ByteArrayConverter converter;

   public ByteArrayLoader(ByteArrayConverter converter) {
      this.converter = converter;
   }

   @Override
   public ModelLoader.LoadData buildLoadData(Object model, int width, int height, DecodeOptions options) {
      // Bridges the untyped interface to the byte[] overload. A model of another type throws
      // ClassCastException.
      return buildLoadData((byte[]) model, width, height, options);
   }

   @Override
   public boolean handles(Object model) {
      return handles((byte[]) model);
   }

   public ModelLoader.LoadData buildLoadData(byte[] model, int width, int height, DecodeOptions options) {
      return new ModelLoader.LoadData(new ObjectKey(model), new ByteArrayFetcher(model, this.converter));
   }

   public boolean handles(byte[] model) {
      // Accepts every byte array, including an empty one.
      return true;
   }

   public static class ByteArrayFetcher implements DataFetcher {
      public final byte[] data;
      public final ByteArrayConverter converter;

      public ByteArrayFetcher(byte[] data, ByteArrayConverter converter) {
         this.data = data;
         this.converter = converter;
      }

      @Override
      public void loadData(Priority priority, DataFetcher.DataCallback callback) {
         // The result is delivered before loadData returns, so cancel has no pending work to stop
         // and cleanup has nothing to release.
         callback.onDataReady(this.converter.convert(this.data));
      }

      @Override
      public void cleanup() {
      }

      @Override
      public void cancel() {
      }

      @Override
      public Class getDataClass() {
         return this.converter.dataClass();
      }

      @Override
      public DataSource getDataSource() {
         return DataSource.LOCAL;
      }
   }

   public interface ByteArrayConverter {
      Object convert(byte[] data);

      Class dataClass();
   }

   public static class ByteBufferFactory implements ModelLoaderFactory {
      @Override
      public ModelLoader build(MultiModelLoaderFactory multiFactory) {
         return new ByteArrayLoader(new ByteArrayConverter() {
            public Class<ByteBuffer> dataClass() {
               return ByteBuffer.class;
            }

            public ByteBuffer convert(byte[] model) {
               // ByteBuffer.wrap shares the array instead of copying it, so later changes to the
               // array are visible through the buffer.
               return ByteBuffer.wrap(model);
            }
         });
      }
   }

   public static class InputStreamFactory implements ModelLoaderFactory {
      @Override
      public ModelLoader build(MultiModelLoaderFactory multiFactory) {
         return new ByteArrayLoader(new ByteArrayConverter() {
            public Class<InputStream> dataClass() {
               return InputStream.class;
            }

            public InputStream convert(byte[] model) {
               return new ByteArrayInputStream(model);
            }
         });
      }
   }
}
