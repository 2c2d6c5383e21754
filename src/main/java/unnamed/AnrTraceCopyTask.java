/*
 * Copies the system ANR trace file into the local trace path when the file mentions this IME and
 * carries a timestamp different from the last one recorded. The previous timestamp is read from
 * the local copy if there is one, otherwise from a stored setting. Any exception is swallowed, so
 * a failed check or copy leaves state as it was.
 */
package unnamed;

import com.sohu.inputmethod.engine.ErrorTrace;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;

public class AnrTraceCopyTask implements Runnable {
	final SogouIME ime;

	public AnrTraceCopyTask(SogouIME service) {
		ime = service;
	}

	@Override
	public void run() {
		try {
			File sysANR = new File("/data/anr/traces.txt");
			// Nothing is copied or recorded when the system file is absent or does not mention
			// this IME.
			if (!sysANR.exists() || !ErrorTrace.isANRFileContainIMEInfo(sysANR))
				return;
			String sysANRTime = ErrorTrace.getANRFileTime(sysANR);
			String lastSavedANRTime;
			File localANR = new File(ErrorTrace.ANR_TRACE_LOCAL_PATH);
			// The local copy's timestamp wins; the stored setting is consulted only when no local
			// copy exists.
			if (localANR.exists())
				lastSavedANRTime = ErrorTrace.getANRFileTime(localANR);
			else
				lastSavedANRTime = SettingManager.getInstance(ime.getApplicationContext()).getSavedAnrTime();
			if (sysANRTime != null && !sysANRTime.equals(lastSavedANRTime)) // a flag to indicate that we have never save this report
				ErrorTrace.copySysANRFile(sysANR, new File(ErrorTrace.ANR_TRACE_LOCAL_PATH));
			// The time is stored even when no copy was made, so the setting always follows the
			// latest report seen.
			if (sysANRTime != null)
				SettingManager.getInstance(ime.getApplicationContext()).setSavedAnrTime(sysANRTime);
		} catch (Exception e) {
		}
	}

}
