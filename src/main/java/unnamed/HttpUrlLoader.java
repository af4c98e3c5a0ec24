/*
 * Turns URL models into load requests whose fetcher downloads with a configurable timeout. When a
 * cache is present, equal URLs are mapped to one shared instance.
 */
package unnamed;

public class HttpUrlLoader implements ModelLoader {
   /**
    * Defaults to 2500 when the caller's options do not set it.
    */
   public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
   public final ModelCache modelCache;

   public HttpUrlLoader(ModelCache modelCache) {
      this.modelCache = modelCache;
   }

   @Override
   public ModelLoader.LoadData buildLoadData(Object model, int width, int height, DecodeOptions options) {
      return buildLoadData((GlideUrl) model, width, height, options);
   }

   @Override
   public boolean handles(Object model) {
      return handles((GlideUrl) model);
   }

   public ModelLoader.LoadData buildLoadData(GlideUrl model, int width, int height, DecodeOptions options) {
      ModelCache cache = this.modelCache;
      if (cache != null) {
         // The dimensions are fixed at 0, so lookups depend only on the URL. A miss stores the
         // model as its own canonical instance.
         GlideUrl cachedUrl = (GlideUrl) cache.get(model, 0, 0);
         if (cachedUrl == null) {
            this.modelCache.put(model, 0, 0, model);
         } else {
            model = cachedUrl;
         }
      }

      int timeout = (Integer) options.get(TIMEOUT);
      return new ModelLoader.LoadData(model, new HttpUrlFetcher(model, timeout));
   }

   public boolean handles(GlideUrl model) {
      return true;
   }

   public static class Factory implements ModelLoaderFactory {
      /**
       * Every loader built by one factory shares this cache.
       */
      public final ModelCache modelCache = new ModelCache(500L);

      @Override
      public ModelLoader build(MultiModelLoaderFactory multiFactory) {
         return new HttpUrlLoader(this.modelCache);
      }
   }
}
