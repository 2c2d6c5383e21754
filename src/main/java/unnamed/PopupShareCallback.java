/*
 * ConnectionCallback that runs the popup's notifyShare on confirm and does nothing on cancel.
 */
package unnamed;

class PopupShareCallback implements ConnectionCallback{
	final SharePopup popup;
	
	PopupShareCallback(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onConfirm() {
		popup.notifyShare();
	}

	@Override
	public void onCancel() {
		
	}
}
