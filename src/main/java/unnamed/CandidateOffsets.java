package unnamed;

/**
 * Offsets the candidate popups keep from the screen: the cloud popup's distance from the right
 * edge and the composing tip's least left position, in pixels (0 when the layout sets none).
 */
public class CandidateOffsets {
    public static int cloudRightOffset;
    public static int composingMinLeft;
}
