/*
 * Holds the overlay's opacity level, lyric line count, font size, two position values and a
 * show-while-playing flag. It loads them from preferences, writes them back with save, and passes
 * them between components as a Parcelable. The no-argument constructor starts from defaults
 * (opacity 4, 2 lines, font size 16, both positions 100 dp converted to pixels) and then applies
 * stored values. Line count and font size go through their setters, so out-of-range stored values
 * are corrected. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.dorvira.alsong.overlay

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import unnamed.AppContextProvider
import androidx.core.math.MathUtils
import unnamed.Prefs
import unnamed.ViewUtils

class OverlaySettingInfo : Parcelable {

    private var opacity = 4
    private var lineCount = 2
    private var fontSize = 16
    var longPosition = 0
        private set
    var shortPosition = 0
        private set
    private var showFloating = false

    val duration = 1500L


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on either
     * side assigns values to the wrong fields.
     */
    constructor(parcel: Parcel) {
        opacity = parcel.readInt()
        lineCount = parcel.readInt()
        fontSize = parcel.readInt()
        longPosition = parcel.readInt()
        shortPosition = parcel.readInt()
        // Written as 1 or 0; any positive value reads as true.
        showFloating = parcel.readInt() > 0
    }

    constructor() {
        val app = AppContextProvider.getContext()
        val defaultPosition = ViewUtils.dpToPx(app, 100f).toInt()
        longPosition = defaultPosition
        shortPosition = defaultPosition

        opacity = Prefs.getIntPref(app, "com.dorvira.alsong.Overlay_Opacity", opacity)
        setLineCount(Prefs.getIntPref(app, "com.dorvira.alsong.Overlay_Line", lineCount))
        longPosition = Prefs.getIntPref(app, "com.dorvira.alsong.Overlay_Position_Long", longPosition)
        shortPosition = Prefs.getIntPref(app, "com.dorvira.alsong.Overlay_Position_Short", shortPosition)
        setFontSize(Prefs.getIntPref(app, "com.dorvira.alsong.Overlay_FontSize", fontSize))
        showFloating = Prefs.getBooleanPref(app, "showFloatingOnPlaying", showFloating)
    }

    /**
     * Maps opacity levels to fixed colors, from opaque black at 0 to transparent at 10; level 2
     * and any value outside 0..10 fall through to the else color.
     */
    val backgroundColor: Int
        get() = when (opacity) {
            0 -> Color.BLACK
            1 -> -0x28000000
            3 -> -0x58000000
            4 -> -0x70000000
            5 -> 0x78000000
            6 -> 0x60000000
            7 -> 0x48000000
            8 -> 0x30000000
            9 -> 0x18000000
            10 -> Color.TRANSPARENT
            else -> -0x40000000
        }

    fun setFontSize(value: Int) {
        // Keeps the value within 12..22: 30 becomes 22 and 8 becomes 12.
        fontSize = MathUtils.clamp(value, 12, 22)
    }

    fun setLongPosition(longPosition: Int) {
        this.longPosition = longPosition
    }

    fun setShortPosition(shortPosition: Int) {
        this.shortPosition = shortPosition
    }

    fun getFontSize() = fontSize
    fun getLineCount() = lineCount

    fun setLineCount(value: Int) {
        // Out-of-range values reset to the default 2 instead of being clamped: 5 gives 2, not 3.
        lineCount = if (value < 0 || value > 3) {
            2
        } else {
            value
        }
    }

    /**
     * Uses the same keys the no-argument constructor reads, so a later instance picks up these
     * values.
     */
    fun save() {
        val app = AppContextProvider.getContext()
        Prefs.putIntPref(app, "com.dorvira.alsong.Overlay_Opacity", opacity)
        Prefs.putIntPref(app, "com.dorvira.alsong.Overlay_Line", getLineCount())
        Prefs.putIntPref(app, "com.dorvira.alsong.Overlay_Position_Long", longPosition)
        Prefs.putIntPref(app, "com.dorvira.alsong.Overlay_Position_Short", shortPosition)
        Prefs.putIntPref(app, "com.dorvira.alsong.Overlay_FontSize", getFontSize())
        Prefs.putBooleanPref(app, "showFloatingOnPlaying", showFloating)
    }

    //<editor-fold desc="Parcelable Codes">
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(opacity)
        parcel.writeInt(getLineCount())
        parcel.writeInt(getFontSize())
        parcel.writeInt(longPosition)
        parcel.writeInt(shortPosition)
        parcel.writeInt(if (showFloating) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OverlaySettingInfo> {
        override fun createFromParcel(parcel: Parcel): OverlaySettingInfo {
            return OverlaySettingInfo(parcel)
        }

        override fun newArray(size: Int): Array<OverlaySettingInfo?> {
            return arrayOfNulls(size)
        }
    }
    //</editor-fold>

}
