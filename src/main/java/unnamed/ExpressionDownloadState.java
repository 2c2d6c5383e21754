package unnamed;

/**
 * One sticker package of the account's list in the personal center: which package, where its
 * files lie and how far its download has come.
 */
public class ExpressionDownloadState {

    public int id;
    public String pkgId;
    public String name;
    public int version;
    public String path;
    public String dirPath;
    /** 0 not on the phone, 1 downloaded and usable; other values while it downloads. */
    public int state;
    /** Set to 1 when a download starts. */
    public int status;
    public int progress;
}
