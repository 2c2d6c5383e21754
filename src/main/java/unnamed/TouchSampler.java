package unnamed;

/** One sample of a touch for the pen effect: place, contact size, time, pressure and pen width. */
public class TouchSampler {
    public float x, y;
    public float sizeX, sizeY;
    public long time;
    public int pressure;
    /** The MotionEvent action; historical samples are moves. */
    public int action;
    public float penSize;

    public void setSample(float x, float y, float sizeX, float sizeY, long time, int pressure,
            int action, float penSize) {
        this.x = x;
        this.y = y;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.time = time;
        this.pressure = pressure;
        this.action = action;
        this.penSize = penSize;
    }

    public void setHistoricalSample(float x, float y, float sizeX, float sizeY, long time,
            int pressure, float penSize) {
        setSample(x, y, sizeX, sizeY, time, pressure, android.view.MotionEvent.ACTION_MOVE, penSize);
    }
}
