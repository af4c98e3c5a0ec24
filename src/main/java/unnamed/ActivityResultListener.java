package unnamed;

import android.content.Intent;

/**
 * Implemented by components that want activity results forwarded to them.
 */
public interface ActivityResultListener {
    /**
     * Receives the result of a finished activity.
     *
     * @param requestCode The request code the result belongs to.
     * @param resultCode The result code set by the finished activity.
     * @param data The returned data, if any.
     **/

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
