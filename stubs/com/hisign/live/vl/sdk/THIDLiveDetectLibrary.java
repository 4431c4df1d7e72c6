// Stand-in for the hisign liveness engine (a native device library reached through JNA).
// No licence can be had here: the licence check always refuses, so init fails and no frame is analysed.
package com.hisign.live.vl.sdk;

import com.sun.jna.ptr.IntByReference;

public class THIDLiveDetectLibrary {
    public static final int LICENSE_REFUSED = -1;
    public static final THIDLiveDetectLibrary INSTANCE = new THIDLiveDetectLibrary();

    /**
     * Ignores the licence and always reports LICENSE_REFUSED.
     */
    public int checkLicExpire(String license, IntByReference result) {
        result.setValue(LICENSE_REFUSED);
        return LICENSE_REFUSED;
    }

    /**
     * Like setLiveParam and liveDetectFrame, this ignores its arguments and returns
     * LICENSE_REFUSED.
     */
    public int init(String modelDir, String appKey, String platform, int buildDate, String logDir) {
        return LICENSE_REFUSED;
    }

    public int setLiveParam(THIDLiveParam param) {
        return LICENSE_REFUSED;
    }

    public int liveDetectFrame(byte[] bgr, int width, int height, int actionType, THIDFaceLiveResult result) {
        return LICENSE_REFUSED;
    }

    public int reset() {
        return 0;
    }

    public int uninit() {
        return 0;
    }
}
