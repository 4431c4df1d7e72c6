package face.live;

/**
 * Plain mutable holder pairing a LivenessAction with timeout and interval values.
 */
public class DetectConfig {
    public LivenessAction action;
    public int timeout;
    public int interval;
}
