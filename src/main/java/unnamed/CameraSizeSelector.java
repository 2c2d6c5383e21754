/*
 * Chooses camera preview and picture sizes for a wanted width-to-height ratio. Both selectors sort
 * the given list in place by width through SizeComparator. They then take the narrowest size that
 * is at least minW wide and whose ratio is within 0.03 of the target. When no size qualifies, each
 * falls back to its own nearest-fit rule, and isRateMatch is the tolerance test both share.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSizeSelector {
	private static CameraSizeSelector instance = null;
	private SizeComparator sizeComparator = new SizeComparator(this);

	private CameraSizeSelector() {
	}

	public static CameraSizeSelector getInstance() {
		if (instance == null) {
			instance = new CameraSizeSelector();
		}
		return instance;
	}

	public Size selectPreviewSize(List<Size> list, float th, int minW, Point screenSize) {
		// Example: sizes 640x480, 1280x720 and 1920x1080 with th 1.78 and minW 1080. 640 is too
		// narrow, and 1280x720 has ratio 1.778, so it matches and is returned.
		Size ret = null;
		int sizeCount = 0;
		Collections.sort(list, sizeComparator);
		List<Size> tempList = new ArrayList<Camera.Size>();
		for (Size size : list) {
			if (size.width >= minW) {
				if (isRateMatch(size, th)) {
					Log.i("CameraInt", "PreviewSize:w = " + size.width + "h = " + size.height);
					ret = size;
					break;
				} else {
					tempList.add(size);
				}
			}
			sizeCount++;
		}
		// Equal counts mean the loop ran to the end without a match; tempList then holds every
		// size at least minW wide.
		if (sizeCount == list.size()) {
			// no size matches the rate: take the one closest to the screen size
			if (tempList.size() > 1) {
				int vgap = tempList.get(0).width - screenSize.x;
				int hgap = tempList.get(0).height - screenSize.y;
				int retIdx = 0;
				// The width gap to the screen decides and the height gap breaks ties. With a
				// 1080x1920 screen, widths 1280 and 1440 give gaps 200 and 360, so 1280 wins.
				for (int index = 1; index < tempList.size(); index++) {
					int ivgap = tempList.get(index).width - screenSize.x;
					if (Math.abs(vgap) > Math.abs(ivgap)) {
						vgap = tempList.get(index).width - screenSize.x;
						hgap = tempList.get(index).height - screenSize.y;
						retIdx = index;
					} else if (Math.abs(vgap) == Math.abs(ivgap)) {
						if (Math.abs(hgap) > Math.abs(tempList.get(index).height - screenSize.y)) {
							vgap = tempList.get(index).width - screenSize.x;
							hgap = tempList.get(index).height - screenSize.y;
							retIdx = index;
						}
					}
				}
				ret = tempList.get(retIdx);
			} else if (tempList.size() == 1) {
				ret = tempList.get(0);
			} else {
				// No size reaches minW, so the narrowest size in the sorted list is used.
				ret = list.get(0);
			}
		}
		return ret;
	}

	public Size selectPictureSize(List<Size> list, float th, int minW, Point screenSize) {
		Size ret = null;
		Collections.sort(list, sizeComparator);
		int sizeCount = 0;
		for (Size size : list) {
			if (size.width >= minW) {
				if (isRateMatch(size, th)) {
					ret = list.get(sizeCount);
					return ret;
				}
			}
			sizeCount++;
		}
		// Reached only when no size matched. The fallback keeps sizes that cover the screen in
		// both dimensions and picks the one whose ratio is nearest th; the narrowest wins ties
		// because the comparison is strict.
		if (sizeCount == list.size()) {
			List<Size> tempList = new ArrayList<Camera.Size>();
			for (Size size : list) {
				if (size.width >= screenSize.x && size.height >= screenSize.y) {
					tempList.add(size);
				}
			}
			log("==============list.size=" + list.size() + ",  tempList.size=" + tempList.size());
			if (tempList.size() >= 1) {
				float r = (float) tempList.get(0).width / (float) tempList.get(0).height;
				log("==============sizeRate=" + r + ",  th=" + th + ",  w=" + tempList.get(0).width + ", h=" + tempList.get(0).height);
				float diff = Math.abs(r - th);
				log("===========rateDiff=" + diff);
				int retIdx = 0;
				for (int index = 1; index < tempList.size(); index++) {
					r = (float) tempList.get(index).width / (float) tempList.get(index).height;
					if (Math.abs(r - th) < diff) {
						diff = Math.abs(r - th);
						retIdx = index;
					}
				}
				ret = tempList.get(retIdx);
			} else {
				// No size covers the screen, so the nearest ratio over the whole list is used.
				float r = (float) list.get(0).width / (float) list.get(0).height;
				float diff = Math.abs(r - th);
				int retIdx = 0;
				for (int index = 1; index < list.size(); index++) {
					r = (float) list.get(index).width / (float) list.get(index).height;
					if (Math.abs(r - th) < diff) {
						diff = Math.abs(r - th);
						retIdx = index;
					}
				}
				ret = list.get(retIdx);
			}
		} else {
			ret = list.get(0);
		}
		return ret;
	}

	public boolean isRateMatch(Size size, float th) {
		boolean ret;
		// A size matches when its ratio lies within 0.03 of th: 1280/720 = 1.778 differs from 1.75
		// by 0.028 and matches, but differs from 1.70 by 0.078 and doesn't.
		float rate = (float) size.width / (float) size.height;
		log("=========equalRate======r=" + rate + ", rate=" + th + ", w=" + size.width + ", h=" + size.height
				+ ",  diff=" + Math.abs(rate - th));
		if (Math.abs(rate - th) <= 0.03) {

			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	private void log(String string) {
	}
}
