/*
 * Handles touches on an ArrowPanel's user button: every event resets the title to the creating or
 * modifying text and clears submitting, and a finger lift with canSubmit true creates or modifies
 * the user.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class UserButtonTouchListener implements View.OnTouchListener {
	final ArrowPanel owner;
	UserButtonTouchListener(ArrowPanel owner) {
		this.owner= owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.titleText.setText(owner.isCreating ?
			owner.activity.getResources().getString(ResourceUtil2.getResId(owner.activity, "xh_creating_user")) :
			owner.activity.getResources().getString(ResourceUtil2.getResId(owner.activity, "xh_modifying_user")));
		owner.submitting= false;
		if (event.getActionMasked() == MotionEvent.ACTION_UP && owner.canSubmit()) {
			if (owner.isCreating) {
				owner.createUser();
			} else {
				owner.modifyUser();
			}
		}
		// Returning false leaves the event unconsumed, so other handlers on the view still receive
		// it.
		return false;
	}
}
