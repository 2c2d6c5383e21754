package unnamed;

/** One touch point of a gesture stroke: where and when. */
public class GesturePoint extends android.gesture.GesturePoint {
    public GesturePoint(float x, float y, long time) {
        super(x, y, time);
    }
}
