package unnamed;

import android.os.AsyncTask;

import com.sohu.inputmethod.proxy.ScanPicActivityProxy;

/**
 * Path of ScanPicActivityProxy when the scan-pic setting is off or the module was not found on the
 * first try: looks the module up again off the UI thread and starts it when it is there.
 */
public class ScanPicFallbackTask extends AsyncTask<Void, Void, Boolean> {

    private final ScanPicActivityProxy activity;

    public ScanPicFallbackTask(ScanPicActivityProxy activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Class.forName("com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivityTransfer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean found) {
        ScanPicActivityProxy.logMessage(activity, "scan pic module found=" + found);
        if (found) {
            ScanPicActivityProxy.callStartCapture(activity);
        }
    }
}
