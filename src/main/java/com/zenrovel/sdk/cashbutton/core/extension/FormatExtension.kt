package com.zenrovel.sdk.cashbutton.core.extension

import android.text.Spanned
import android.util.Patterns
import androidx.core.content.ContextCompat
import android.text.style.ForegroundColorSpan
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.text.SpannableString
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import androidx.annotation.ColorRes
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

/** "01012345678" -> "010-1234-5678" (other lengths stay as they are) */
fun String.makePhoneNumberFormat(): String = when (length) {
    11 -> "${substring(0, 3)}-${substring(3, 7)}-${substring(7)}"
    10 -> "${substring(0, 3)}-${substring(3, 6)}-${substring(6)}"
    else -> this
}

/** a person's name: 2 to 20 letters (Hangul or Latin, spaces between) */
val String.verifyName: Boolean
    get() = trim().matches(Regex("[가-힣a-zA-Z ]{2,20}"))

/** a mobile number: 010 and 7 or 8 digits */
val String.verifyPhoneNumber: Boolean
    get() = matches(Regex("01[016789][0-9]{7,8}"))

/**
 * The text with the part from findStartOfBold on set in bold: the found phrase in colorStart, the
 * rest after it in colorEnd (colour resources). Text without the phrase stays plain.
 */
fun String.applySpanStyle(findStartOfBold: String, @ColorRes colorStart: Int, @ColorRes colorEnd: Int): CharSequence {
    val start = indexOf(findStartOfBold)
    if (start < 0) return this
    val context = CashButtonConfig.appContext
    val end = start + findStartOfBold.length
    return SpannableString(this).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorStart)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (end < length) {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorEnd)), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/** an e-mail address of the usual form (name@host.domain) */
fun String.getVerifyEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** a nickname of 2 to 10 Korean letters, Latin letters or digits */
fun String.getVerifyNickname(): Boolean = Regex("^[가-힣a-zA-Z0-9]{2,10}$").matches(this)
