/*
 * Receives the final status of CloudDictUpdateTask and each word DictLearnListener learns, unless
 * the task is cancelled.
 */
package unnamed;

public interface UpdateCallback {
	void onUpdateStatus(int result);

	void onWordLearned(LearnWordEvent event);
}
