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

	protected CandidateItem() {
		super(0);
	}
}
