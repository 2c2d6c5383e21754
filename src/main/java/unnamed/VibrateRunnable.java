/*
 * Vibrates the device once for 500 ms through the input method service's system vibrator.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 振动
 *
 */
class VibrateRunnable implements Runnable {
    @Override
    public void run() {
        // Zero ms off and then 500 ms on; a repeat index of -1 plays the pattern once.
        final long[] pattern = { 0, 500 };
        ((Vibrator) SogouIME.getSogouIME()
                .getSystemService(Context.VIBRATOR_SERVICE))
        .vibrate(pattern, -1);
    }
}
