package face.live;

/**
 * Plain mutable set of per-movement limits and mode flags, read through public fields.
 */
public class LivenessThresholds {
    public int yawThreshold;
    public int rollThreshold;
    public int pitchThreshold;
    public int blinkThreshold;
    public int mouthThreshold;
    public int nodThreshold;
    public boolean strictMode;
    public boolean debugMode;
    public boolean logEnabled;
}
