package com.zenvitec.buzzresource

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap as toAndroidxBitmap

/** A stand-in for the benefit SDK's resource library: a drawable drawn into a bitmap of its own size. */
fun Drawable.toBitmap(): Bitmap = toAndroidxBitmap()
