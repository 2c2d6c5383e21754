package unnamed;

import android.util.SparseIntArray;

/** Counts, per key statistics tag, how often holding a key made it repeat. */
public final class KeyStatistics {
    static final SparseIntArray repeats = new SparseIntArray();

    private KeyStatistics() {
    }

    public static synchronized void recordRepeat(int tag) {
        repeats.put(tag, repeats.get(tag) + 1);
    }
}
