/*
 * Registers a Glide model loader so that Song objects can be passed to Glide as image sources.
 * SongLoaderFactory, built with the context, supplies loaders that turn a Song into an
 * InputStream. append adds it after loaders already registered for those types.
 */
package com.dorvira.alsong.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.dorvira.alsong.common.Song
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import unnamed.SongLoaderFactory
import java.io.InputStream

class GlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(Song::class.java, InputStream::class.java, SongLoaderFactory(context))
    }
}
