/*
 * Runs as a JUnit test under AppTestRunner, which for this class keeps the default injector and so
 * the real song database. It starts the stub servers, finds the app's launcher activity through
 * the package manager and builds it, then follows the activities each screen starts for at most
 * five steps. The screen it ends on is printed as an indented tree of visible views and drawn into
 * a PNG file; native graphics mode makes that drawing render real pixels.
 */
package com.dorvira.alsong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): opens the app from its launcher activity as a user does, follows the
 * activities it opens, prints the screen that shows and saves it as target/screen.png.
 * Not part of the test run; run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        stubs.StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new AssertionError("the manifest names no launcher activity");
        // When several activities answer the launcher intent, the first listed is opened.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity shown = open(launch);
        for (int hop = 0; hop < 5; hop++) {
            // Idling up to ten seconds lets delayed posts, such as a splash screen's timer, run
            // before the next start is looked for.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            // Starts made through the application context are checked before those of the shown
            // activity.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(shown).getNextStartedActivity();
            // An implicit intent with no component, or none at all, ends the walk on the current
            // screen.
            if (next == null || next.getComponent() == null) break;
            System.out.println("opens " + next.getComponent().getClassName());
            shown = open(next);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        print(root, "  ");
        // A view that was never laid out has zero size, and createBitmap rejects zero width or
        // height, so each side is at least one pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the stream fails if no target
        // directory exists there.
        File out = new File("target", "screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start and resume until it is visible.
        return c.setup().get();
    }

    private static void print(View v, String indent) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String name = v.getClass().getSimpleName();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) v).getText() + "\"");
        } else if (v.isClickable() || !(v instanceof ViewGroup)) {
            System.out.println(indent + name + (v.isClickable() ? " (control)" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
