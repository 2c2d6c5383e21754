package unnamed;

/**
 * Counts of the input session's actions (candidate picks and misses, panel and share taps) that
 * the candidate and key handlers add to; read when the session's statistics are sent.
 */
public class InputCounters {
    public int shownHitCount;
    public int hiddenHitCount;
    public int shownMissCount;
    public int hiddenMissCount;
    public int selectCount;
    public int commitCount;
    public int touchCount;
    public int phoneCount;
    public int qwertyCount;
    public int expressionCount;
    public int emojiCount;
    public int symbolCount;
    public int picCount;
    public int meisouCount;
    public int wechatCount;
    public int wechatMsgCount;
    public int qqCount;
    public int cloudUploadCount;
    /** Texts committed from the composing editor by a symbol tap and by a pick. */
    public int symbolCommitCount;
    public int pickCommitCount;
    /** Hotword entries opened from the candidate bar. */
    public int hotwordOpenCount;
    /** Set when the counts should be sent with the next statistics upload. */
    public boolean needsRefresh;
}
