/*
 * Returns a random UUID kept in private preferences, creating it on the first call; it stays until
 * the app's data is cleared.
 */
package app.alipay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id sent with logins: made once per installation and kept.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once either way.
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
