/*
 * Holds one recommended app as public fields that callers set directly, and carries it between
 * components as a Parcelable. writeToParcel writes fourteen fields in a fixed order and type, so
 * whatever reads the parcel, such as the CREATOR, must read them back in exactly that order.
 * toString lists most fields, one per line, but leaves out appId and appTag.
 */
package com.sohu.inputmethod.settings.apprecommend;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RecommendAppInfoCreator;

/**
 * 推荐应用数据实体类.
 *
 */

public class RecommendAppInfo implements Parcelable {

	public static final Parcelable.Creator<RecommendAppInfo> CREATOR = new RecommendAppInfoCreator();
	
	public int appId;
    
    public String appName;				// 应用名称
    
    public String packageName;			// 应用包名
    
    public String appTag;				// 应用标签
    
    public String versionName;			// 版本信息				
    
    public int versionCode;				// 版本号				
    
    public int appStatus;				// 状态			
    
    public String appSize;				// 应用的大小						
    
    public String appIconUrl;			// 应用的图标的地址					
    
    public String appDownloadUrl;		// 应用的下载地址					
    
    public String appBriefDesc;			// 应用的描述				
    
    public String dialogTitle;			// 弹出框的标题				
    
    public String dialogContent;		// 弹出框的文本内容		
    
    public int seq;						// 排序的位置信息

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing, adding or reordering any write here needs the same change on the reading side,
		// or every later field is read from the wrong slot.
		dest.writeInt(appId);
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(appTag);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeInt(appStatus);
		dest.writeString(appSize);
		dest.writeString(appIconUrl);
		dest.writeString(appDownloadUrl);
		dest.writeString(appBriefDesc);
		dest.writeString(dialogTitle);
		dest.writeString(dialogContent);
		dest.writeInt(seq);
	}

    @Override
    public String toString() {
        // Each line is "name:value", and null strings come out as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("appName:").append(appName).append("\n");
        sb.append("packageName:").append(packageName).append("\n");
        sb.append("versionName:").append(versionName).append("\n");
        sb.append("versionCode:").append(versionCode).append("\n");
        sb.append("appStatus:").append(appStatus).append("\n");
        sb.append("appSize:").append(appSize).append("\n");
        sb.append("appIconUrl:").append(appIconUrl).append("\n");
        sb.append("appDownloadUrl:").append(appDownloadUrl).append("\n");
        sb.append("appBriefDesc:").append(appBriefDesc).append("\n");
        sb.append("dialogTitle:").append(dialogTitle).append("\n");
        sb.append("dialogContent:").append(dialogContent).append("\n");
        sb.append("seq:").append(seq).append("\n");
        return sb.toString();
    }

}
