package unnamed;

/**
 * Click callback; TextsButton calls it after a release inside its bounds while colored.
 */
public interface ViewClickListener {
	public void onItemClick(CandidateBaseView v);
}
