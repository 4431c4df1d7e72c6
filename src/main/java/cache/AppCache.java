/*
 * init stores the application context that clear needs, so init must run first; clear deletes
 * everything inside the cache directory but keeps the directory itself.
 */
package cache;

import android.content.Context;

import java.io.File;

/**
 * The app's cache files (images and the like), removed at logout.
 */
public class AppCache {

    private static Context context;

    public static void init(Context context) {
        AppCache.context = context.getApplicationContext();
    }

    public static void clear() {
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are removed first, so a directory is already empty when its own delete
                // runs.
                delete(file);
                file.delete();
            }
        }
    }
}
