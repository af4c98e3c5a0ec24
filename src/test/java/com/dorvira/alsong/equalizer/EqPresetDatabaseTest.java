package com.dorvira.alsong.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.EqPreset;

/**
 * The user equalizer presets the equalizer screens save, rename, delete and apply: names are
 * unique, so saving or renaming onto a taken name is refused and leaves the presets as they were.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqPresetDatabaseTest {

    @Test
    public void userPresetsAreSavedRenamedAndDeletedUnderUniqueNames() {
        EqPresetDatabase db = EqPresetDatabase.Companion.getInstance();

        assertTrue(db.insert(new EqPreset(0, 1L, "Rock mine", "300,0,-200")));
        assertTrue(db.insert(new EqPreset(0, 2L, "Jazz mine", "0,100,0")));
        assertFalse(db.insert(new EqPreset(0, 3L, "Rock mine", "1,1,1")));
        assertEquals(2, db.countPresets());

        EqPreset rock = db.findByName("Rock mine");
        assertEquals("300,0,-200", rock.getPreset());
        assertEquals(rock, db.findById(rock.getId()));

        assertFalse(db.update(new EqPreset(rock.getId(), rock.getDate(), "Jazz mine", rock.getPreset())));
        assertTrue(db.update(new EqPreset(rock.getId(), rock.getDate(), "Rock loud", rock.getPreset())));
        assertNull(db.findByName("Rock mine"));
        assertEquals(rock.getId(), db.findByName("Rock loud").getId());

        assertTrue(db.delete(db.findByName("Rock loud")));
        assertEquals(1, db.getAllPresets().size());
        assertEquals("Jazz mine", db.getAllPresets().get(0).getName());
    }
}
