package unnamed;

import android.util.SparseIntArray;

/**
 * Key codes the keyboard sends in place of others for the current word (a letter under its
 * shifted form); dropped once the word is committed.
 */
public class KeyMapping {
    private final SparseIntArray codes = new SparseIntArray();

    public void reset() {
        codes.clear();
    }
}
