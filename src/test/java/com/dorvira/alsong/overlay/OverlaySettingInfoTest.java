/*
 * Checks OverlaySettingInfo's defaults, limits and persistence. A font size of 30 is expected to
 * read back as 22 and 5 as 12, and a line count of 7 as 2.
 */
package com.dorvira.alsong.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The floating lyrics' settings: kept within their ranges, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlaySettingInfoTest {

    @Test
    public void settingsAreKeptInRangeAndReadBackAfterSave() {
        OverlaySettingInfo info = new OverlaySettingInfo();
        assertEquals(2, info.getLineCount());
        assertEquals(16, info.getFontSize());
        assertEquals(0x90000000, info.getBackgroundColor());

        info.setFontSize(30);
        info.setLineCount(3);
        info.setLongPosition(420);
        info.save();

        // A new instance must read what save() stored.
        OverlaySettingInfo read = new OverlaySettingInfo();
        assertEquals(22, read.getFontSize());
        assertEquals(3, read.getLineCount());
        assertEquals(420, read.getLongPosition());

        read.setFontSize(5);
        read.setLineCount(7);
        assertEquals(12, read.getFontSize());
        assertEquals(2, read.getLineCount());
    }
}
