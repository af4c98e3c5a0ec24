package com.zenrovel.sdk.cashbutton.core.extension

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.NumberFormat
import java.util.Locale

/** 1234567 -> "1,234,567" */
val Int.toLocale: String
    get() = NumberFormat.getNumberInstance(Locale.KOREA).format(this)

@JvmName("toLocaleText")
fun Int.getToLocale(): String = toLocale

/** [max] and above read "max+" */
fun Int.toLocaleOver(max: Int): String = if (this >= max) "${max.toLocale}+" else toLocale

/** the text's html tags (<b>, <font color>, <br>) as spans */
val String.toHtml: Spanned
    get() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

@JvmName("toHtmlText")
fun String.getToHtml(): Spanned = toHtml
