/*
 * Keeps the latest touch for each of 14 key categories as text and hands each one out only once.
 * recordClick overwrites a slot with "x,y,keyboardIndex#width,height". popRecord maps a key label
 * to a slot, returns the slot's text and puts the "NoNeedRecord" sentinel back. A second pop with
 * no new click in between therefore returns the sentinel. Slots come from RecordBuffer, already
 * filled with the sentinel.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class ClickRecorder {

	/**
	 * Lazily created single instance, shared by every caller of getInstance.
	 */
	private static ClickRecorder instance = null;
	private ArrayList<StringBuffer> records = new RecordBuffer(this);

	public static synchronized ClickRecorder getInstance() {
		if (null == instance) {
			instance = new ClickRecorder();
		}
		return instance;
	}

	private ClickRecorder() {
	}

	/**
	 * Indexes outside 0..13 are ignored. Example: recordClick(1, 120, 340, 2, 1080, 600) stores
	 * "120,340,2#1080,600" in slot 1.
	 */
	public void recordClick(int index, int coordinateX, int coordinateY, int keyboardIndex,
			int keyboardLayerWidth, int keyboardLayerHeight) {

		if (index >= 0 && index < 14) {
			try {
				// The buffer is emptied first, so the slot holds only the newest click and never
				// an older one.
				records.get(index).delete(0, records.get(index).length());
				records.get(index).append(coordinateX).append(',')
						.append(coordinateY).append(",")
						.append(keyboardIndex).append('#')
						.append(keyboardLayerWidth).append(',')
						.append(keyboardLayerHeight);
			} catch (Exception e) {
				// Any exception is logged and swallowed, leaving the slot as it was or partly
				// written.
				logError(e.getMessage());
			}
		}
	}

	public String popRecord(String des) {
		String ret = "NoNeedRecord";
		try {
			int index = -1;

			// Any single lowercase letter shares slot 1. Full-width and ASCII comma and period
			// share a slot each. No label maps to slot 4. A null des throws at des.length(), which
			// is caught, so the sentinel is returned.
			if ("num".equals(des)) {
				index = 0;
			} else if (des.length() == 1
					&& des.charAt(0) >= 'a' && des.charAt(0) <= 'z') {
				index = 1;
			} else if ("space".equals(des)) {
				index = 2;
			} else if ("backspace".equals(des)) {
				index = 3;
			} else if ("asso_backspace".equals(des)) {
				index = 5;
			} else if ("more".equals(des)) {
				index = 6;
			} else if ("singleword".equals(des)) {
				index = 7;
			} else if ("shift".equals(des)) {
				index = 8;
			} else if ("symbolswitch".equals(des)) {
				index = 9;
			} else if ("numberswitch".equals(des)) {
				index = 10;
			} else if ("enter".equals(des)) {
				index = 11;
			} else if ("，".equals(des) || ",".equals(des)) {
				index = 12;
			} else if ("。".equals(des) || ".".equals(des)) {
				index = 13;
			}

			if (index >= 0 && index < 14) {
				ret = records.get(index).toString();

				// Resetting to the sentinel makes the record one-shot. Example: after
				// popRecord("q") returns "120,340,2#1080,600", the next popRecord("q") returns
				// "NoNeedRecord".
				records.get(index).delete(0, records.get(index).length());
				records.get(index).append("NoNeedRecord");
			} else {
				ret = "NoNeedRecord";
			}
		} catch (Exception e) {
			logError(e.getMessage());
		}
		return ret;
	}

	private void logError(String str) {
		Log.d("PkClickRecorder", str);
	}

}
