/*
 * Parcelable creator that rebuilds a PlatformAppInfo from a Parcel by reading its nineteen fields
 * in a fixed order, and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.platform.PlatformAppInfo;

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
  
  public PlatformAppInfo createAppInfo(Parcel in)
  {
    // A Parcel carries no field names, so each read must match the writer's type and position.
    // Inserting, dropping or reordering one read here alone shifts every value after it.
    PlatformAppInfo appInfo = new PlatformAppInfo();
    appInfo.type = in.readInt();
    appInfo.appLogo = in.readString();
    appInfo.appName = in.readString();
    appInfo.packageName = in.readString();
    appInfo.versionName = in.readString();
    appInfo.versionCode = in.readInt();
    appInfo.appStatus = in.readInt();
    appInfo.appSize = in.readString();
    appInfo.needRoot = in.readInt();
    appInfo.preAppIconUrl = in.readString();
    appInfo.appIconUrl = in.readString();
    appInfo.appDownloadUrl = in.readString();
    appInfo.appBriefDesc = in.readString();
    appInfo.appDetailDesc = in.readString();
    appInfo.appDetailImages = in.readString();
    appInfo.showInFunction = in.readInt();
    appInfo.virtualPos = in.readInt();
    appInfo.iconName = in.readString();
    appInfo.transferType = in.readInt();
    return appInfo;
  }
  
  public PlatformAppInfo[] newAppInfoArray(int size)
  {
    // Elements start as null.
    return new PlatformAppInfo[size];
  }
}
