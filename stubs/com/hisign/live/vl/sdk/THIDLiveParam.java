// Stand-in for the hisign liveness engine's parameter structure (a JNA Structure in the device library).
package com.hisign.live.vl.sdk;

/**
 * setLiveParam here ignores this object, so these thresholds have no effect.
 */
public class THIDLiveParam {
    public int strictMode;
    public int debugMode;
    public int saveImage;
    public int angleThreshold;
    public int rotationAngleThreshold;
    public int angleSpeedThreshold;
    public int eyeSpeedThreshold;
    public int mouthScaleThreshold;
    public int nodSpeedThreshold;

    public THIDLiveParam(int strictMode, int debugMode, int saveImage, int angleThreshold, int rotationAngleThreshold,
                         int angleSpeedThreshold, int eyeSpeedThreshold, int mouthScaleThreshold, int nodSpeedThreshold) {
        this.strictMode = strictMode;
        this.debugMode = debugMode;
        this.saveImage = saveImage;
        this.angleThreshold = angleThreshold;
        this.rotationAngleThreshold = rotationAngleThreshold;
        this.angleSpeedThreshold = angleSpeedThreshold;
        this.eyeSpeedThreshold = eyeSpeedThreshold;
        this.mouthScaleThreshold = mouthScaleThreshold;
        this.nodSpeedThreshold = nodSpeedThreshold;
    }
}
