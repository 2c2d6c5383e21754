/*
 * Logs each touch on the overlay and acts on SogouIME.cachedName. Codes 9, 16, 17, 19 and 20 reset
 * the candidate lock and call isSplitOn. Code 27 hides the tip popup, runs special-key handling
 * unless it is disabled, and resets the input controller when one exists. The touch is reported as
 * consumed in every case.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class OverlayTouchListener implements View.OnTouchListener {
	final SogouIME ime;

	public OverlayTouchListener(SogouIME service) {
		ime = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		SogouIME.logMessage(ime, "---overlay is on touching ing ing ing ...... event.action = " + me.getAction() + "  location = " + me.getX() + " " + me.getY());
		// Other values do nothing beyond the log line.
		switch (SogouIME.cachedName(ime)) {
			case 9:
			case 16:
				ime.resetCandidateLock();
				ime.isSplitOn();
				break;
			case 17:
				ime.resetCandidateLock();
				ime.isSplitOn();
				break;
			case 19:
			case 20:
				ime.resetCandidateLock();
				ime.isSplitOn();
				break;
			case 27: {
				ime.hideTipPopup();
				if (!SogouIME.isSpecialKeyDisabled(ime))
					ime.onSpecialKey(SogouIME.candidateContainer(ime));
				if (SogouIME.inputController(ime) != null)
					SogouIME.inputController(ime)
							.reset();
				
				break;
			}
			default:
				break;
		}
		return true;
	}

}
