package unnamed;

import android.os.AsyncTask;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Loads the theme tab's QR code encoder off the main thread. */
public class QrEncoderLoadTask extends AsyncTask<Void, Void, Void> {
    final ThemeManagerTab tab;

    /** The second argument is unused; callers pass null. */
    public QrEncoderLoadTask(ThemeManagerTab tab, Object unused) {
        this.tab = tab;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ThemeManagerTab.callInitQrEncoderSafe(tab);
        return null;
    }
}
