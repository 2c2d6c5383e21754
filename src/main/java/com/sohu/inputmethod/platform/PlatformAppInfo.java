/*
 * Carries one app entry's data in public fields and lets it travel between screens inside an
 * Intent by way of Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds an object from a parcel, so the two sides must handle the same fields in the same
 * order. toString prints each parcelled field on its own line for logging, and isSpecialType
 * compares type with TYPE_SPECIAL.
 */
package com.sohu.inputmethod.platform;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlatformAppInfoCreator;

public class PlatformAppInfo implements Parcelable {

    // 条目的类型
    public int type;
    // 应用的logo
    public String appLogo;
    // 应用的名称
    public String appName;
    // 包名
    public String packageName;
    // 版本名
    public String versionName;
    // 版本号
    public int versionCode;
    // 应用当前的状态
    public int appStatus;
    // 应用的大小
    public String appSize;

    // 是否需要Root权限
    public int needRoot;

    public String preAppIconUrl;
    // 应用图标的地址
    public String appIconUrl;
    // 应用的下载地址
    public String appDownloadUrl;

    // 简短描述
    public String appBriefDesc;
    // 详细描述
    public String appDetailDesc;
    // 详细的截图
    public String appDetailImages;

    // 应用是否在功能界面显示
    public int showInFunction;
    // 条目的位置
    public int virtualPos;
    // 应用的图标名称
    public String iconName;

    /**
     * Last field in the parcel layout. A field added after it has to be appended in writeToParcel
     * and read at the same position by CREATOR.
     */
    public int transferType;

    // Suffix of the downloaded file, such as ".apk" (the download list keeps it; not parcelled)
    public String fileSuffix;

    // 特殊类型
    public static final int TYPE_SPECIAL = 2;

    /**
     * The reading side of the parcel format. It has to consume the ints and strings in exactly the
     * order writeToParcel writes them, or every later field is misread.
     */
    public static final Parcelable.Creator<PlatformAppInfo> CREATOR = new PlatformAppInfoCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: ints and strings are interleaved exactly as listed, 19
        // values in all, and fileSuffix is left out.
        dest.writeInt(type);
        dest.writeString(appLogo);
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(appStatus);
        dest.writeString(appSize);
        dest.writeInt(needRoot);
        dest.writeString(preAppIconUrl);
        dest.writeString(appIconUrl);
        dest.writeString(appDownloadUrl);
        dest.writeString(appBriefDesc);
        dest.writeString(appDetailDesc);
        dest.writeString(appDetailImages);
        dest.writeInt(showInFunction);
        dest.writeInt(virtualPos);
        dest.writeString(iconName);
        dest.writeInt(transferType);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists the parcelled fields in parcel order, one per line, with no newline after the
        // last. A null string prints as "null".
        builder.append("type:").append(type).append('\n')
                .append("appLogo:").append(appLogo).append('\n')
                .append("appName:").append(appName).append('\n')
                .append("packageName:").append(packageName).append('\n')
                .append("versionName:").append(versionName).append('\n')
                .append("versionCode:").append(versionCode).append('\n')
                .append("appStatus:").append(appStatus).append('\n')
                .append("appSize:").append(appSize).append('\n')
                .append("needRoot:").append(needRoot).append('\n')
                .append("preAppIconUrl:").append(preAppIconUrl).append('\n')
                .append("appIconUrl:").append(appIconUrl).append('\n')
                .append("appDownloadUrl:").append(appDownloadUrl).append('\n')
                .append("appBriefDesc:").append(appBriefDesc).append('\n')
                .append("appDetailDesc:").append(appDetailDesc).append('\n')
                .append("appDetailImages:").append(appDetailImages).append('\n')
                .append("showInFunction:").append(showInFunction).append('\n')
                .append("virtualPos:").append(virtualPos).append('\n')
                .append("iconName:").append(iconName).append('\n')
                .append("transferType:").append(transferType);
        return builder.toString();
    }

    public boolean isSpecialType() {
        // True only when type equals 2.
        return type == TYPE_SPECIAL;
    }
}
