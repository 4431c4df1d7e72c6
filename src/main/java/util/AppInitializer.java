/*
 * Passes the Application to the utilcode Utils helpers so they have a context, and is called once
 * at startup.
 */
package util;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class AppInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }
}
