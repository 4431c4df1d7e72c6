/*
 * Reads and writes the login credentials (account, token, IM token, user id) and a few user
 * settings in one private preferences file. Each getter falls back to a fixed default when its key
 * is missing. Every call fetches the preferences afresh through the cached application context.
 * Writes use apply, so they return before the disk write finishes.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.DemoCache;

/**
 * The stored login and the user's settings, kept in SharedPreferences.
 */
public class AccountHelper {

    /**
     * DemoCache must already hold a context before the first call. Every accessor comes through
     * here and shares the file named account.
     */
    private static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string rather than null when nothing is stored, so a cleared or never-set
     * login reads as empty.
     */
    public static String getAccount() {
        return prefs().getString("account", "");
    }

    public static void setAccount(String account) {
        prefs().edit().putString("account", account).apply();
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static String getImToken() {
        return prefs().getString("imToken", "");
    }

    public static void setImToken(String imToken) {
        prefs().edit().putString("imToken", imToken).apply();
    }

    public static void setUserId(String userId) {
        prefs().edit().putString("userId", userId).apply();
    }

    /**
     * Stays false until it is set, so a fresh install counts as unverified.
     */
    public static boolean isRealNameVerified() {
        return prefs().getBoolean("realNameVerified", false);
    }

    public static void setRealNameVerified(boolean verified) {
        prefs().edit().putBoolean("realNameVerified", verified).apply();
    }

    /**
     * True once the IM request channel answered while HTTP timed out: requests then go over IM.
     */
    public static boolean useImChannel() {
        return prefs().getBoolean("imChannel", false);
    }

    public static void setImChannel(boolean imChannel) {
        prefs().edit().putBoolean("imChannel", imChannel).apply();
    }

    public static int getFontIndex() {
        return prefs().getInt("fontIndex", 0);
    }

    public static void setFontIndex(int index) {
        prefs().edit().putInt("fontIndex", index).apply();
    }

    /**
     * The level is one above the stored index: the default index 0 gives level 1, and index 2
     * gives 3.
     */
    public static int getFontSizeLevel() {
        return getFontIndex() + 1;
    }

    /**
     * Defaults to true, and no setter for this key is defined in this class.
     */
    public static boolean isNotifyEnabled() {
        return prefs().getBoolean("notify", true);
    }
}
