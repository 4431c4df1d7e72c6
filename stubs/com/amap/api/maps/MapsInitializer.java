// Stand-in for the AMap SDK's MapsInitializer: the privacy consent calls are accepted; no map runs here.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    /**
     * Consent is not recorded here, unlike the real AMap SDK.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
