package com.dorvira.alsong.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.dorvira.alsong.common.Song
import unnamed.BaseGlideModule
import unnamed.ComponentRegistry
import unnamed.SongLoaderFactory
import java.io.InputStream

class GlideModule : BaseGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: ComponentRegistry) {
        // Lets Glide take a Song as a model; SongLoaderFactory turns it into an InputStream.
        registry.append(Song::class.java, InputStream::class.java, SongLoaderFactory(context))
    }
}
