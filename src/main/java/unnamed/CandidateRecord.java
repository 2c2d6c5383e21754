package unnamed;

/**
 * What the input method recorded about one cloud candidate request: its hash and version, where
 * and how it was shown, its timing, and whether it was an association or was closed.
 */
public class CandidateRecord {
    public String hash;
    public String versionName;
    public boolean associated;
    public int seq;
    public long startTime;
    public long endTime;
    public int cursorPos;
    public int candidateType;
    public int flagType;
    public boolean closed;
}
