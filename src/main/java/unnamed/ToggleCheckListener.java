package unnamed;

import android.util.Log;
import android.widget.CompoundButton;

import com.sohu.inputmethod.sogou.zui.SogouIME;

class ToggleCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    ToggleCheckListener(WarningDialog warningdialog)
    {
        dialog = warningdialog;
    }

    /**
     * A warning toast is shown only when unchecking while mIsLormeTec is true. The last state is
     * recorded for every change.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Log.d("jdoe", "onCheckedChanged: mIsLormeTec=" + dialog.mIsLormeTec + ",isChecked=" + flag);
        if (dialog.mIsLormeTec && !flag && SogouIME.instance != null)
            SogouIME.instance.showWarningToast();
        dialog.mLastChecked = flag;
        dialog.onStateChanged();
    }

    final WarningDialog dialog;
}
