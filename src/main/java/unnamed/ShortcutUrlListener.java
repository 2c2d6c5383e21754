package unnamed;

/** Gets the shortcut URL the server answered, which may be null. */
public interface ShortcutUrlListener {

    void onUrlReceived(String url);
}
