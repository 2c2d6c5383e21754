package unnamed;

import android.text.TextUtils;

/**
 * Data for an ad dialog, which acts either by download or by web link, never both.
 */
public class AdInfo {
	private boolean wifiEnabled;
	private boolean mobileEnabled;
	
	private String dialogTitle;
	private String dialogContent;
	
	private String apkadPackageName;
	private String fileName;
	private String fileType;
	
	private String actionDownload;
	
	private String buttonOkText;
	private String buttonCancelText;
	
	private String actionWww;
	
	private String id;
	private boolean hasPendingAction;

	/** The platform app list's banner: its picture, height in pixels, link, and whether it takes a row of its own. */
	public String imageUrl;
	public int height;
	public String linkUrl;
	public boolean fullRow;
	public void setHasPendingAction(boolean hasPendingAction)
	  {
	    this.hasPendingAction = hasPendingAction;
	  }

	/**
	 * @return the wifiEnabled
	 */
	public boolean isWifiEnabled() {
		return wifiEnabled;
	}

	/**
	 * @param wifiEnabled the wifiEnabled to set
	 */
	public void setWifiEnabled(boolean wifiEnabled) {
		this.wifiEnabled = wifiEnabled;
	}

	/**
	 * @return the mobileEnabled
	 */
	public boolean isMobileEnabled() {
		return mobileEnabled;
	}

	/**
	 * @param mobileEnabled the mobileEnabled to set
	 */
	public void setMobileEnabled(boolean mobileEnabled) {
		this.mobileEnabled = mobileEnabled;
	}

	/**
	 * @return the dialogTitle
	 */
	public String getDialogTitle() {
		return dialogTitle;
	}

	/**
	 * @param dialogTitle the dialogTitle to set
	 */
	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * @return the dialogContent
	 */
	public String getDialogContent() {
		return dialogContent;
	}

	/**
	 * @param dialogContent the dialogContent to set
	 */
	public void setDialogContent(String dialogContent) {
		this.dialogContent = dialogContent;
	}

	/**
	 * @return the apkadPackageName
	 */
	public String getApkadPackageName() {
		return apkadPackageName;
	}

	/**
	 * @param apkadPackageName the apkadPackageName to set
	 */
	public void setApkadPackageName(String apkadPackageName) {
		this.apkadPackageName = apkadPackageName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * @return the actionDownload
	 */
	public String getActionDownload() {
		return actionDownload;
	}

	/**
	 * @param actionDownload the actionDownload to set
	 */
	public void setActionDownload(String actionDownload) {
		this.actionDownload = actionDownload;
	}

	/**
	 * @return the buttonOkText
	 */
	public String getButtonOkText() {
		return buttonOkText;
	}

	/**
	 * @param textOfButtonOk the textOfButtonOk to set
	 */
	public void setButtonOkText(String textOfButtonOk) {
		this.buttonOkText = textOfButtonOk;
	}

	/**
	 * @param textOfButtonCancel the textOfButtonCancel to set
	 */
	public void setButtonCancelText(String textOfButtonCancel) {
		this.buttonCancelText = textOfButtonCancel;
	}

	/**
	 * @return the actionWWW
	 */
	public String getActionWww() {
		return actionWww;
	}

	/**
	 * @param actionWWW the actionWWW to set
	 */
	public void setActionWww(String actionWWW) {
		this.actionWww = actionWWW;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Exactly one of actionDownload and actionWww must be non-empty. If both are set or both are
	 * empty, neither isDownloadAction nor isWwwAction is true; TextUtils.isEmpty counts null as
	 * empty.
	 */
	public boolean isDownloadAction(){
		return !TextUtils.isEmpty(actionDownload) && TextUtils.isEmpty(actionWww);
	}
	public boolean isWwwAction(){
		return !TextUtils.isEmpty(actionWww) && TextUtils.isEmpty(actionDownload);
	}
	
	/**
	 * A download ad also needs a non-empty fileName and apkadPackageName; a web ad needs nothing
	 * more. For example, actionDownload set, actionWww empty and fileName null gives false.
	 */
	public boolean isValid(){
		if(isDownloadAction()){
			return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(apkadPackageName);
		}else{
			return isWwwAction();
		}
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The output includes isValid() and prints unset fields as "null". The labels
		// textOfButtonOk, textOfButtonCancel and actionWWW stand for buttonOkText,
		// buttonCancelText and actionWww.
		return "isValid == " + isValid() + ",,, wifiEnabled == " + wifiEnabled + 
				",,, mobileEnabled == " + mobileEnabled +
				",,, dialogTitle == " + dialogTitle + 
				",,, dialogContent == " + dialogContent + 
				",,, apkadPackageName == " + apkadPackageName + 
				",,, fileName == " + fileName + 
				",,, fileType == " + fileType +
				",,, actionDownload == " + actionDownload + 
				",,, textOfButtonOk == " + buttonOkText + 
				",,, textOfButtonCancel == " + buttonCancelText + 
				",,, actionWWW == " + actionWww + 
				",,, id == " + id;
	}
}
