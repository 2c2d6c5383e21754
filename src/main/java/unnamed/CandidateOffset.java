package unnamed;

/**
 * Where a candidate window sits: its offset from the keyboard's left and top, and the index of
 * the first candidate it shows.
 */
public class CandidateOffset {
    private int offsetX;
    private int offsetY;
    private int startIndex;

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void clear() {
        offsetX = offsetY = startIndex = 0;
    }
}
