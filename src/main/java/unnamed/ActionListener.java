package unnamed;

/** Hears the symbol panel's bottom bar ask for the panel to close. */
public interface ActionListener {
    void hide();
}
