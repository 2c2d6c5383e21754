package com.lormetec.constant;

/**
 * A font of the text editor: where to download it, its check sum and look, and whether it is on
 * the device (status 1) or not yet (-1).
 */
public class TextFontInfo {
    private final int id;
    private boolean bold;
    private boolean isDefault;
    private int size;
    private String name;
    /** Empty for the built-in looks, which need no file; the editor compares it to tell fonts apart. */
    private String downloadUrl = "";
    private String showImage;
    private String md5;
    private boolean whiteBorder;
    private int textStatus = -1;

    public TextFontInfo(int id) {
        this.id = id;
    }

    public TextFontInfo(int id, boolean bold, boolean isDefault) {
        this.id = id;
        this.bold = bold;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isWhiteBorder() {
        return whiteBorder;
    }

    public void setWhiteBorder(boolean whiteBorder) {
        this.whiteBorder = whiteBorder;
    }

    public int getTextStatus() {
        return textStatus;
    }

    public void setTextStatus(int textStatus) {
        this.textStatus = textStatus;
    }
}
