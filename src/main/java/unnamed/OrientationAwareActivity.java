/*
 * Base activity that sets its orientation on creation. On large screens, as ScreenSizeHelper
 * judges them, orientation is left free. On all other screens it is locked to portrait.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class OrientationAwareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and again on every creation of the activity, including
        // recreation.
        if (ScreenSizeHelper.INSTANCE.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
