// Stand-in for the hisign liveness engine's per-frame result structure (a JNA Structure in the device library).
package com.hisign.live.vl.sdk;

import com.sun.jna.Pointer;

/**
 * Nothing in these stubs fills these fields; liveDetectFrame here leaves the result untouched.
 */
public class THIDFaceLiveResult {
    public FaceInspector faceInspector = new FaceInspector();
    public int liveState;
    public Pointer data;
    public int width;
    public int height;
    public float liveScore;
    public boolean actionIsPass;

    public static class FaceInspector {
        public int faceType;
        public int faceNum;
        public FaceRect faceRect = new FaceRect();
    }

    public static class FaceRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
