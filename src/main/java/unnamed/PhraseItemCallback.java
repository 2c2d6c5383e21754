package unnamed;

/** What a shortcut phrase row does when its phrase or its check icon is tapped. */
public interface PhraseItemCallback {

    void onItemAction(int position);
}
