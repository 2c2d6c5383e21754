package unnamed;

/** One layer's press animation of a key: the frame run on press and the frame run on release. */
public class KeyAnimation {
    public AnimationFrame start;
    public AnimationFrame end;
    /** The frame last handed out, null before the first press. */
    AnimationFrame shown;

    public AnimationFrame startFrame() {
        return shown = start;
    }

    public AnimationFrame endFrame() {
        return shown = end;
    }
}
