package unnamed;

/** One animated change of a key: its type (4 is alpha), the values it runs between and how long. */
public class AnimationFrame {
    public int type;
    public float from;
    public float to;
    public long duration;
}
