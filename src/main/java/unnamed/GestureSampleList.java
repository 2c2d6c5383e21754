package unnamed;

import java.util.ArrayList;

/** One stroke of a gesture, made from the points the overlay collected for it. */
public class GestureSampleList extends android.gesture.GestureStroke {
    public GestureSampleList(ArrayList<GesturePoint> points) {
        super(new ArrayList<android.gesture.GesturePoint>(points));
    }
}
