/*
 * Implements the Parcelable creator for RecommendAppInfo. createFromParcel reads the fields back
 * one by one, and newArray gives the empty typed array the framework asks for when it unparcels
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.settings.apprecommend.RecommendAppInfo;

/**
 * Rebuilds a RecommendAppInfo from a Parcel in the order writeToParcel writes it.
 */
public class RecommendAppInfoCreator implements Parcelable.Creator<RecommendAppInfo> {
    @Override
    public RecommendAppInfo createFromParcel(Parcel source) {
        // The reads must match the write order field by field and in type (int or String). A
        // change on one side alone shifts every later value.
        RecommendAppInfo info = new RecommendAppInfo();
        info.appId = source.readInt();
        info.appName = source.readString();
        info.packageName = source.readString();
        info.appTag = source.readString();
        info.versionName = source.readString();
        info.versionCode = source.readInt();
        info.appStatus = source.readInt();
        info.appSize = source.readString();
        info.appIconUrl = source.readString();
        info.appDownloadUrl = source.readString();
        info.appBriefDesc = source.readString();
        info.dialogTitle = source.readString();
        info.dialogContent = source.readString();
        info.seq = source.readInt();
        return info;
    }

    @Override
    public RecommendAppInfo[] newArray(int size) {
        return new RecommendAppInfo[size];
    }
}
