/*
 * Makes Song a Glide model whose data is an InputStream: build gives Glide a loader that, for any
 * Song, pairs a path-based cache key with an AlbumArtFetcher holding the stored Context.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.dorvira.alsong.common.Song;

import java.io.InputStream;

/**
 * Lets Glide load a Song's album art: each load goes through AlbumArtFetcher, keyed by the file path.
 */
public final class SongLoaderFactory implements ModelLoaderFactory<Song, InputStream> {
    private final Context context;

    public SongLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader<Song, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<Song, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(Song model, int width, int height, Options options) {
                // The key is the file path alone, so two Song objects with the same path share one
                // cache entry.
                return new LoadData<>(new ObjectKey(model.getFilePath()), new AlbumArtFetcher(context, model));
            }

            @Override
            public boolean handles(Song model) {
                // Every Song is accepted, so Glide never passes this model on to another loader.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
