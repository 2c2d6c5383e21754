/*
 * Builds a non-cancelable AlertDialog for a permission name, picking its message from a string
 * resource that depends on the permission and on which constructor was used. The three-argument
 * constructor sets explain mode, so showWarningDialog adds a positive button with
 * RequestPermissionRetryListener and a negative button with FinishActivityListener. The
 * two-argument constructor sets a single positive button with FinishSettingsActivityListener. Each
 * listener gets this instance, and the public fields mActivity, mDenyPermission and mRequestCode
 * can be read by whatever holds it. Construct the dialog first, then call showWarningDialog.
 */
package com.sohu.inputmethod.settings.warning;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import unnamed.RequestPermissionRetryListener;
import unnamed.FinishActivityListener;
import unnamed.FinishSettingsActivityListener;

/**
 * Warning dialog shown for a denied permission.
 */
public class RequestPermissionWarningDialog {

	public Activity mActivity;

	private String mDialogMessage;
	/**
	 * Permission name that chose the message; it is public, so holders of this instance can read
	 * it.
	 */
	public String mDenyPermission;

	/**
	 * Only the three-argument constructor sets this, so after the two-argument one it keeps its
	 * default of 0.
	 */
	public int mRequestCode;
	/**
	 * Chooses between the two-button and the one-button setup in showWarningDialog.
	 */
	private boolean mNeedExplain;
	private String mRightBtnText;
	private AlertDialog mDialog;


	//need see tip
	public RequestPermissionWarningDialog(Activity activity, String requestPermission, int requestCode) {
		mActivity = activity;
		mDenyPermission = requestPermission;
		mNeedExplain = true;
		this.mRequestCode = requestCode;
		// The constant is on the left of equals, so a null permission just falls through. Any
		// permission not matched leaves mDialogMessage null. Both location permissions share one
		// message.
		if (Manifest.permission.READ_PHONE_STATE.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493905);
		} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493906);
		} else if (Manifest.permission.READ_CONTACTS.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493903);
		} else if (Manifest.permission.CAMERA.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493907);
		} else if (Manifest.permission.RECORD_AUDIO.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493902);
		} else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(requestPermission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493904);
		}
		mRightBtnText = mActivity.getString(2131492901);
	}
	//except see tip
	public RequestPermissionWarningDialog(Activity activity,String requestPermission) {
		mActivity = activity;
		mDenyPermission = requestPermission;
		mNeedExplain = false;
		if (Manifest.permission.READ_PHONE_STATE.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493910);
		} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493912);
		} else if (Manifest.permission.READ_CONTACTS.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493908);
		} else if (Manifest.permission.CAMERA.equals(requestPermission)) {
			// Camera uses the same message resource in both constructors, unlike the other
			// permissions.
			mDialogMessage = mActivity.getString(2131493907);
		} else if (Manifest.permission.RECORD_AUDIO.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493911);
		} else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(requestPermission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(requestPermission)) {
			mDialogMessage = mActivity.getString(2131493909);
		}

		mRightBtnText = mActivity.getString(2131493678);

	}

	public void showWarningDialog() {


		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// Because the dialog cannot be cancelled, back press and outside touches don't close it
		// and only its buttons do.
		builder.setCancelable(false);
		builder.setTitle(2131494382);
		builder.setMessage(mDialogMessage);
		if (mNeedExplain){
			builder.setPositiveButton(mRightBtnText, new RequestPermissionRetryListener(this));
			builder.setNegativeButton(mActivity.getString(2131492935), new FinishActivityListener(this));
		}
		else{
			// The button text is read again from the same resource that the constructor stored in
			// mRightBtnText.
			builder.setPositiveButton(mActivity.getString(2131493678), new FinishSettingsActivityListener(this));
			
		}
		// The created dialog is kept in mDialog.
		mDialog = builder.create();
		mDialog.show();
	}
}
