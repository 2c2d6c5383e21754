/*
 * Settles the owner's pending work when this ConnectionCallback is confirmed or cancelled.
 * onConfirm decrements each positive counter and runs its action: refreshAll for refreshCounter,
 * and applyTarget or showFallback for targetCounter. onCancel only decrements the counters. Both
 * clear flag BQ if it is set.
 */
package unnamed;

import com.sohu.inputmethod.settings.SettingManager;

class TimerCallback implements ConnectionCallback {
	final ConfigStore owner;

	TimerCallback(ConfigStore owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		if (owner.refreshCounter > 0) {
			owner.refreshCounter--;
			owner.refreshAll();
		}
		if (owner.targetCounter > 0) {
			owner.targetCounter--;
			if (owner.target != null)
				owner.applyTarget(owner.target);
			else
				owner.showFallback();
		}
		if (SettingManager.getInstance(owner.context).isFlagBQ()) {
			SettingManager.getInstance(owner.context).setFlagBQ(false);
		}
	}

	@Override
	public void onCancel() {
		if (owner.refreshCounter > 0) {
			owner.refreshCounter--;
		}
		if (owner.targetCounter > 0) {
			owner.targetCounter--;
		}
		if (SettingManager.getInstance(owner.context).isFlagBQ()) {
			SettingManager.getInstance(owner.context).setFlagBQ(false);
		}
	}
}
