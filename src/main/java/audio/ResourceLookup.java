/*
 * Finds a resource id by type and name in this app's package; 0 means none was found.
 */
package audio;

import android.content.Context;

public class ResourceLookup {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
