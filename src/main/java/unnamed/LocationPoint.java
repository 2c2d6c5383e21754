package unnamed;

/** A point on the screen, in pixels, used while a text box of the picture editor is moved or turned. */
public class LocationPoint {

    public float x;
    public float y;

    public LocationPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
