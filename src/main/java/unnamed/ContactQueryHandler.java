/*
 * Handles the asynchronous contacts query for a ConfigStore. Each returned name is reduced to its
 * CJK characters and learned into the IME user dictionary. When reduction changed a name, its
 * stripped form is mapped to the original in ConfigStore.nameIndex. The index and dictionary are
 * then saved, the name count is stored in settings, and handleResult runs when notifyResult is
 * set. Messages 2 and 100 on this handler call reload(false) and processPending.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.sohu.inputmethod.settings.SettingManager;

final class ContactQueryHandler extends AsyncQueryHandler {
	final ConfigStore owner;

	public ContactQueryHandler(ConfigStore owner, Context context) {
		super(context.getContentResolver());
		this.owner = owner;

	}

	// Strips every character outside the CJK range; valid if more than one remains.
	private boolean isValidChineseName(StringBuilder sb) {

		// Characters are removed in place, so i moves on only past kept characters; "Li 李四" ends
		// as "李四" and is valid, while a lone "李" is not.
		int i = 0;
		while (i < sb.length()) {
			char c = sb.charAt(i);
			if (c >= 0x4e00 && c <= 0x9fbb) {
				i++;
				continue;
			}
			sb.deleteCharAt(i);
		}
		if (sb.length() > 1)
			return true;
		else
			return false;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			owner.reload(false);
			break;
		case 100:
			owner.processPending();
			break;
		default:
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cur) {
		if (cur == null) {
			return;
		}

		int total = 0;

		int nums = cur.getCount();
		ConfigStore.log("Query Result: Count = " + nums + ", ColCount = "
				+ cur.getColumnCount());
		// The index is cleared before the count is checked, so an empty result leaves nameIndex
		// empty while total stays 0 and is still saved below.
		ConfigStore.nameIndex.clear();
		if (nums != 0 && cur.moveToFirst()) {
			StringBuilder sb = new StringBuilder();
			Integer rand = Integer.valueOf((int) (Math.random() * 10000));
			ConfigStore.log("===============isOpenContactIndetify="
					+ (owner.imeInterface.setParameter(22, 1) == 1));
			ConfigStore.savedFlagV = SettingManager.getInstance(
					owner.context).isFlagV();
			// isQuerying is set just before the loop and reset right after it, before the index is
			// saved.
			ConfigStore.isQuerying = true;
			do {

				sb.setLength(0);
				String origin = cur.getString(1);
				origin = ConfigStore.stripSupplementaryChars(origin);
				// Names over 10 characters after stripSupplementaryChars are skipped before stripping; continue in
				// a do-while still reaches moveToNext.
				if (origin.length() > 10)
					continue;
				sb.append(origin);
				ConfigStore.log("Query Name[" + cur.getPosition() + "] = "
						+ sb);
				if (!isValidChineseName(sb))
					continue;
				else {
					ConfigStore.log("Formated Name[" + cur.getPosition()
							+ "] = " + origin);
					owner.imeInterface.learnWord(sb.toString(), null, 767);
					// Only names that changed when stripped get an index entry; several originals
					// can share one stripped key.
					if (!origin.equals(sb.toString()))
						ConfigStore.nameIndex.addEntry(sb.toString(),
								origin);
					total++;
				}

			} while (cur.moveToNext());
			ConfigStore.isQuerying = false;
			ConfigStore.saveIndex(ConfigStore.nameIndex);
			ConfigStore.log("Save the Results.total=" + total);
			owner.imeInterface.saveUserDict();
			// Parameter 22 was set to 1 before the loop and goes back to 0 once the user
			// dictionary is saved.
			owner.imeInterface.setParameter(22, 0);
			owner.needsRefresh = false;
		} else {
			ConfigStore.log("Query Result is Null.");
		}
		
		if (cur != null) {
			try {
				cur.close();
			} catch (Exception e) {
			}
		}
		// Runs for empty and non-empty results alike, so an empty cursor records a count of 0.
		SettingManager.getInstance(owner.context).setContactNameCount(total);
		SettingManager.getInstance(owner.context).saveWindowTimes();
		if (owner.notifyResult)
			owner.handleResult(owner.context, total);
	}

}
