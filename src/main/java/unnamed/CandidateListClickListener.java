/*
 * Confirms candidateList2 when a dialog button is clicked, doing nothing if that list is null;
 * which button was pressed is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class CandidateListClickListener implements DialogInterface.OnClickListener {
	final SogouIME ime;

	public CandidateListClickListener(SogouIME service) {
		ime = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (SogouIME.candidateList2(ime) != null)
			SogouIME.candidateList2(ime).confirm();
	}

}
