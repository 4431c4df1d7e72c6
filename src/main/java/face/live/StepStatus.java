package face.live;

/**
 * Outcome of one action, reported through DetectListener.onActionResult.
 */
public enum StepStatus {
    Wait, Pass, Timeout
}
