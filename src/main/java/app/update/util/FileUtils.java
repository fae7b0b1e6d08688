package app.update.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The download folder: "update" under the external cache, or under the internal cache when
     * there is no external storage.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath() + "/update";
    }

    /**
     * Makes the folder that is to hold the file.
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
    }
}
