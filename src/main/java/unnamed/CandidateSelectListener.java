/*
 * Commits the dialog's checked entries as text through the owner's IME, then dismisses the dialog.
 * Before any value is committed, the IME input state is reset. Unless numericInput is set, a group
 * title is committed before the first item and again each time an item's group differs from the
 * previous one. With more than one pick, each value gets its label plus ":" in front, or in
 * numeric mode two spaces between values. An empty selection cancels the cloud delay and sets
 * count to 2 instead.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIME;

class CandidateSelectListener implements DialogInterface.OnClickListener {
	final ContactPickerDialog owner;

	CandidateSelectListener(ContactPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int[] indexs = owner.toIntArray(owner.checkedItems);
		if (indexs.length > 0) {
			// Seeding group from the first checked item means the loop below commits another title
			// only when a later item belongs to a different group.
			SymbolGroup group = owner.items.get(indexs[0]).group;
			owner.ime.resetInputStateAndNotify();
			if (!owner.numericInput) {
				CharSequence cs = group.getTitle()
						+ String.valueOf(owner.getBlankLabel());
				owner.ime.commitText(cs, 0);
			}
			ContactPickerDialog.log("singleLine:" + owner.suggestionsEnabled);

			for (int i = 0; i < indexs.length; i++) {
				int index = indexs[i];
				ContactPickerDialog.log("position:" + index);
				ListItem item = owner.items.get(index);
				if (item.group != group) {
					group = owner.items.get(index).group;
					if (!owner.numericInput) {
						CharSequence cs = group.getTitle()
								+ String.valueOf(owner.getBlankLabel());
						owner.ime.commitText(cs, 0);
					}
				}
				if (indexs.length > 1) {
					CharSequence cs;
					if (owner.numericInput) {
						if (i > 0)
							owner.ime.commitText("  ", 0);
					} else {
						cs = item.label + ":";
						owner.ime.commitText(cs, 0);
					}
				}
				CharSequence cs = item.value
						+ String.valueOf(owner.getBlankLabel());
				// Every hyphen and space is removed after trimming, so a value of "138-1234 5678"
				// is committed as "13812345678".
				cs = cs.toString().trim().replace("-", "").replace(" ", "");
				owner.ime.commitText(cs, 0);
			}
			if (SogouIME.instance != null)
				SogouIME.instance.scheduleCloudRequestDelay();
			owner.dialog.dismiss();
		} else {
			if (SogouIME.instance != null)
				SogouIME.instance.cancelCloudDelay();
			owner.count = 2;
			owner.dialog.dismiss();
		}
	}
}
