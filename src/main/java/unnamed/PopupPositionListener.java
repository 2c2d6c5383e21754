package unnamed;

/**
 * A popup placed relative to another view, told to place itself again when that view moves.
 */
public interface PopupPositionListener {
    void refreshPosition();
}
