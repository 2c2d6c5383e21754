package com.evrovan.theme;

/**
 * One theme as the theme screens list it: a package on the device (path, folder, flags of the
 * local list) or an item of the theme server (urls, share texts, popularity, ...).
 */
public class ThemeItemInfo {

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
