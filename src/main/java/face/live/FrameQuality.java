package face.live;

/**
 * Quality verdict that DetectListener.onFrameResult reports alongside each FaceResult.
 */
public enum FrameQuality {
    None, Check, Good, NotSure
}
