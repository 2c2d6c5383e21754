/*
 * Turns a download count into a handler message: 103 when every listed item arrived, and -103
 * otherwise.
 */
package unnamed;

class DownloadCallback4 implements DownloadListener3 {
	final SoUpdater owner;

	DownloadCallback4(SoUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloaded(int count) {
		if (count == owner.items.size()) {
			owner.handler.sendEmptyMessage(103);
		} else {
			owner.handler.sendEmptyMessage(-103);
		}

	}
}
