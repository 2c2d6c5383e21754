package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.platform.PlatformAppInfo;

/**
 * Parcelable creator that rebuilds PlatformAppInfo field by field.
 */
public final class PlatformAppInfoCreator implements Parcelable.Creator<PlatformAppInfo>
{
  @Override
  public PlatformAppInfo createFromParcel(Parcel in)
  {
    return createAppInfo(in);
  }
  
  @Override
  public PlatformAppInfo[] newArray(int size)
  {
    return newAppInfoArray(size);
  }
  
  /**
   * Reads 19 values, ints and strings mixed, in a fixed order that must match the write order
   * exactly. One mismatch shifts every later field.
   */
  public PlatformAppInfo createAppInfo(Parcel in)
  {
    PlatformAppInfo localAppInfo = new PlatformAppInfo();
    localAppInfo.type = in.readInt();
    localAppInfo.appLogo = in.readString();
    localAppInfo.appName = in.readString();
    localAppInfo.packageName = in.readString();
    localAppInfo.versionName = in.readString();
    localAppInfo.versionCode = in.readInt();
    localAppInfo.appStatus = in.readInt();
    localAppInfo.appSize = in.readString();
    localAppInfo.needRoot = in.readInt();
    localAppInfo.preAppIconUrl = in.readString();
    localAppInfo.appIconUrl = in.readString();
    localAppInfo.appDownloadUrl = in.readString();
    localAppInfo.appBriefDesc = in.readString();
    localAppInfo.appDetailDesc = in.readString();
    localAppInfo.appDetailImages = in.readString();
    localAppInfo.showInFunction = in.readInt();
    localAppInfo.virtualPos = in.readInt();
    localAppInfo.iconName = in.readString();
    localAppInfo.transferType = in.readInt();
    return localAppInfo;
  }
  
  /**
   * Returns an array whose elements are all null.
   */
  public PlatformAppInfo[] newAppInfoArray(int size)
  {
    return new PlatformAppInfo[size];
  }
}
