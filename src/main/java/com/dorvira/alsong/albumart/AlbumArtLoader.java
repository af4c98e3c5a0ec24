package com.dorvira.alsong.albumart;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older screens' album-art loader: a request's song file gives its embedded picture, which
 * Glide decodes at the request's size on a background thread; the bitmap is kept by the song's
 * key and handed to the request's callback on the main thread. The screens' other names of the
 * calls (load/request/submit/addRequest, removeRequest) point at enqueue and cancel.
 */
public class AlbumArtLoader {
    public static AlbumArtLoader instance = new AlbumArtLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    public void enqueue(final AlbumArtRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.cancelled) {
                    return;
                }
                final Bitmap bitmap = decode(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.cancelled) {
                            // The screens recycle what they are given; the kept bitmap stays theirs to copy.
                            request.callback.onAlbumArtLoaded(request, bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
                        }
                    }
                });
            }
        });
    }

    public void cancel(AlbumArtRequest request) {
        if (request != null) {
            request.cancelled = true;
        }
    }

    public Bitmap getCachedBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    private Bitmap decode(AlbumArtRequest request) {
        String key = AlbumArtRequest.getKey(request.song);
        if (key == null) {
            return null;
        }
        Bitmap cached = cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        byte[] picture = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(key);
            picture = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            picture = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picture == null) {
            return null;
        }
        try {
            Bitmap bitmap = Glide.with(request.context).asBitmap().load(picture)
                    .submit(request.width, request.height).get();
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
