/*
 * Check-task listener for SoUpdater: result 120 copies the task's version count and file list into
 * the owner and posts 102; any other result posts -102.
 */
package unnamed;

class StepCallback implements ProgressCallback {
	final SoUpdater owner;
	final UpdateCheckTask task;

	StepCallback(SoUpdater owner, UpdateCheckTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onResult(int result) {
		if (result == 120) {
			owner.pendingCount = task.getVersion();
			owner.items = task.getFiles();
			owner.handler.sendEmptyMessage(102);
		} else {
			owner.handler.sendEmptyMessage(-102);
		}
	}
}
