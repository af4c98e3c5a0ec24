package com.dorvira.alsong.albumart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older screens' album art loader: reads a song file's embedded picture on a background
 * thread, scales it to the request's size, keeps it in a memory cache under the request's key and
 * hands it to the request's callback on the main thread. A cancelled request gets no callback.
 */
public class AlbumArtLoader {
    public static AlbumArtLoader instance = new AlbumArtLoader();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Bitmap getCachedBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void cancel(AlbumArtRequest request) {
        request.cancelled = true;
    }

    public void load(final AlbumArtRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.cancelled) {
                    return;
                }
                final Bitmap bitmap = decode(request);
                if (bitmap != null && request.key != null) {
                    cache.put(request.key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.cancelled) {
                            request.callback.onAlbumArtLoaded(request, bitmap);
                        }
                    }
                });
            }
        });
    }

    static Bitmap decode(AlbumArtRequest request) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.path);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            if (bitmap == null || request.width <= 0 || request.height <= 0) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
