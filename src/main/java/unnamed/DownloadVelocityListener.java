/*
 * Copies each reported download speed into the host's downloadVelocity, replacing the previous
 * value.
 */
package unnamed;

class DownloadVelocityListener implements DownloadSpeedListener {

	final CloudDictUpdateTask host;
	DownloadVelocityListener(CloudDictUpdateTask h) {
		host = h;
	}
	@Override
	public void onSpeed(String velocity) {
		host.downloadVelocity=velocity;
	}

}
