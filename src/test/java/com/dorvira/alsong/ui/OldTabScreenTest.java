/*
 * Opens the tab activity with show_vvave set and checks that it bound VVaveService and holds its
 * interface. Robolectric does not run a service for bindService by itself, so each service this
 * screen may bind is built and created here, and its onBind binder is registered for its intent.
 * After the looper is drained, the activity's vvaveBound flag and vvaveInterface field show the
 * binding.
 */
package com.dorvira.alsong.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.service.AlsongMediaScannerService;
import com.dorvira.vvave.VVaveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The old tab screen, from its explicit intent (the old start screen hands it show_vvave): with
 * show_vvave it binds VVaveService, VVave's only way in.
 */
@RunWith(AppTestRunner.class)
public class OldTabScreenTest {

    @Test
    public void showVvaveBindsTheVVaveService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent scan = new Intent(app, AlsongMediaScannerService.class);
        // Any bindService with an intent equal to scan gets this component name and the scanner
        // service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(scan, new ComponentName(app, AlsongMediaScannerService.class),
                Robolectric.buildService(AlsongMediaScannerService.class, scan).create().get().onBind(scan));
        Intent vvave = new Intent(app, VVaveService.class);
        // The same for VVaveService, so the screen's bind reaches a real binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vvave, new ComponentName(app, VVaveService.class),
                Robolectric.buildService(VVaveService.class).create().get().onBind(vvave));

        AlsongTabActivity tabs = Robolectric.buildActivity(AlsongTabActivity.class,
                new Intent(app, AlsongTabActivity.class).putExtra("show_vvave", true)).setup().get();
        // Robolectric posts the connection callback to the main looper; idling runs it before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.vvaveBound);
        assertNotNull(tabs.vvaveInterface);
    }
}
