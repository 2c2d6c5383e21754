/*
 * Callback that receives new start and end bounds of a location range and a text range.
 */
package unnamed;

public interface RegionListener {
    public void onBoundsChanged(int locationStart, int locationEnd, int textStart, int textEnd);
}
