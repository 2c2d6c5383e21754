/*
 * Dialog button listener that, whichever button is pressed, marks the owning
 * TextDirectionActivity's dialog as not visible through its static setDialogVisible accessor.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.TextDirectionActivity;

/**
 * 对话框按钮点击后的监听
 * 
 */
public class TextDirectionDialogClickListener implements
		DialogInterface.OnClickListener {

	private final TextDirectionActivity activity;
	public TextDirectionDialogClickListener(TextDirectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TextDirectionActivity.setDialogVisible(activity, false);
	}
}
