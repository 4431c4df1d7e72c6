/*
 * Callbacks of liveness detection: each frame's result with its quality, the switch to a new
 * action, and each action's outcome.
 */
package liveness;

import face.live.FaceResult;
import face.live.FrameQuality;
import face.live.LivenessAction;
import face.live.StepStatus;

public interface DetectListener {

    void onFrameResult(FaceResult result, FrameQuality quality);

    void onActionChanged(LivenessAction action);

    void onActionResult(LivenessAction action, StepStatus status);
}
