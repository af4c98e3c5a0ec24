package com.zenrovel.sdk.cashbutton.ui.inventory

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** draws the voucher's pin number as a Code 128 barcode, the size of the image view (run once it is laid out) */
internal class BarCodeRunnable(private val barcodeStr: String, private val targetView: ImageView) : Runnable {
    override fun run() {
        if (barcodeStr.isEmpty()) return
        val width = targetView.width.takeIf { it > 0 } ?: 600
        val height = targetView.height.takeIf { it > 0 } ?: 150
        val matrix = MultiFormatWriter().encode(barcodeStr, BarcodeFormat.CODE_128, width, height)
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
        }
        targetView.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
    }
}
