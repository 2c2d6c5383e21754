package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of string builders for candidate text read from the engine's output buffer. Builders
 * dropped from candidate lists are kept for reuse.
 */
public class ImeSettingsStore {
    private final ArrayList<StringBuilder> free = new ArrayList<>();

    public StringBuilder obtainBuilder() {
        return free.isEmpty() ? new StringBuilder() : free.remove(free.size() - 1);
    }

    /**
     * Reads the zero-terminated text starting at start; running off the buffer throws, which
     * ends the caller's split.
     */
    public StringBuilder readString(char[] buffer, int start) {
        StringBuilder sb = obtainBuilder();
        sb.setLength(0);
        for (int i = start; buffer[i] != 0; i++) {
            sb.append(buffer[i]);
        }
        return sb;
    }

    public void recycleList(List<CharSequence> list) {
        for (CharSequence cs : list) {
            if (cs instanceof StringBuilder) {
                free.add((StringBuilder) cs);
            }
        }
        list.clear();
    }

    /** Empties both lists before a source fills them again. */
    public void prepare(List<CharSequence> list, List<CandidateInfo> infoList) {
        recycleList(list);
        infoList.clear();
    }

    /**
     * Takes the entries from start to end out of the cached lists into the pool and returns how
     * many were taken.
     */
    public int appendCandidates(List<CharSequence> list, List<CandidateInfo> infoList, int start, int end) {
        end = Math.min(end, list.size());
        int n = 0;
        for (int i = end - 1; i >= start; i--, n++) {
            CharSequence cs = list.remove(i);
            if (cs instanceof StringBuilder) {
                free.add((StringBuilder) cs);
            }
            if (i < infoList.size()) {
                infoList.remove(i);
            }
        }
        return n;
    }
}
