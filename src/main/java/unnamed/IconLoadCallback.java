/*
 * Connects image-loader events to a CandidateIconCache: a loaded bitmap goes to putIcon, and a
 * failed key goes to onIconRecycled.
 */
package unnamed;

import android.graphics.Bitmap;

class IconLoadCallback implements PageListener {
	
	final CandidateIconCache owner;
	IconLoadCallback(CandidateIconCache owner) {
		this.owner = owner;
	}
	@Override
	public void onPageLoaded(String source, Integer key, Bitmap bitmap) {
		owner.putIcon(key.intValue(), bitmap);
	}
	@Override
	public void onPageFailed(Integer key) {
		owner.onIconRecycled(key.intValue());
	}
}
