package face.live;

/**
 * Mutable holder of a face result, the type that DetectListener.onFrameResult receives.
 */
public class FaceResult {
    public FaceType faceType;
    public int resultCode;
    public int yaw;
    public int pitch;
    public int roll;
    public int blur;
    public String message;
}
