/*
 * Receives the result code and data of a launch made through ActivityLauncher; the request code is
 * not passed on.
 */
package app.update.util;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
