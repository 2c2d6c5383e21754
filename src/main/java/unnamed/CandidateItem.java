package unnamed;

/**
 * Candidate entry looked up by id in CandidateIconCache.candidates. It always passes 0 to
 * IndexHolder.
 */
public class CandidateItem extends IndexHolder {
	private static StringBuilder sharedBuilder = new StringBuilder();
	public String code;
	public String word;
	public int weight;
	public int priority;
	public String pinyin;
	private long selectTime;
	private long missTime;
	private boolean needsReset;

	protected CandidateItem() {
		super(0);
	}

	public String getText() {
		return word;
	}

	/** Stamps the last time this item was picked; recordMiss the last time another was. */
	public void recordSelect(long time) {
		selectTime = time;
	}

	public void recordMiss(long time) {
		missTime = time;
	}

	public boolean needsReset() {
		return needsReset;
	}

	public void setNeedsReset(boolean reset) {
		needsReset = reset;
	}
}
