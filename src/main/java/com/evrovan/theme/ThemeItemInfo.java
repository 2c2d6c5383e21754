package com.evrovan.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One theme as the theme screens list it: a package on the device (path, folder, flags of the
 * local list) or an item of the theme server (urls, share texts, popularity, ...). Travels to the
 * preview screen as a Parcelable intent extra.
 */
public class ThemeItemInfo implements Parcelable {

    public static final Creator<ThemeItemInfo> CREATOR = new Creator<ThemeItemInfo>() {
        @Override
        public ThemeItemInfo createFromParcel(Parcel in) {
            ThemeItemInfo info = new ThemeItemInfo();
            info.copy(in, null);
            return info;
        }

        @Override
        public ThemeItemInfo[] newArray(int size) {
            return new ThemeItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        copy(null, out);
    }

    /** Reads (in) or writes (out) every text, flag and number field, in declaration order. */
    private void copy(Parcel in, Parcel out) {
        try {
            for (Field f : ThemeItemInfo.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    if (in != null) f.set(this, in.readString()); else out.writeString((String) f.get(this));
                } else if (t == boolean.class) {
                    if (in != null) f.setBoolean(this, in.readInt() != 0); else out.writeInt(f.getBoolean(this) ? 1 : 0);
                } else if (t == int.class) {
                    if (in != null) f.setInt(this, in.readInt()); else out.writeInt(f.getInt(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Local package.
    public String path;
    public String fullPath;
    public String filePath;
    public String fileName;
    public String folderName;
    public String resPath;
    public String previewPath;
    public String previewName;
    public boolean assets;
    public boolean isAssets;
    public boolean fromAssets;
    public boolean builtIn;
    public boolean deletable;
    public boolean isLocalPackage;

    // Shown texts.
    public String name;
    public String showName;
    public String engName;
    public String themeName;
    public String author;
    public String description;
    public String footer;
    public String size;
    public String version;
    public String versionCode;
    public String price;
    public String popularity;
    public String createTime;
    public String packageSize;
    public String themeTagType;

    // Server item.
    public String themeId;
    public String skinId;
    public String url;
    public String downloadUrl;
    public String ssfDownloadUrl;
    public String previewUrl;
    public String previewImageUrl;
    public String previewKeyboardPicUrl;
    public String previewSquarePicUrl;
    public String squarePreviewImage;
    public String candidatePreviewImage;
    public String iconUrl;
    public String iconKey;
    public String thumbUrl;
    public String shareTitle;
    public String shareUrl;
    public String shareContent;
    public String shareDescription;
    public boolean isOnline;
    public boolean isNetTheme;
    public boolean isRemote;
    public boolean needDownload;

    // Which devices, grades and program versions the theme supports (lists as text).
    public String phoneType;
    public String deviceIds;
    public String supportedGrades;
    public String supportedVersions;

    // State in the list.
    public int index;
    public int position;
    public int row;
    public boolean selected;
    public boolean isApplied;
    public boolean isCurrent;
    public boolean loading;
}
