package face.live;

/**
 * Idle, then the five actions that ActionUtils numbers 1 to 5.
 */
public enum LivenessAction {
    Idle, Still, Nod, Shake, Blink, OpenMouth
}
