package unnamed;

/**
 * What the shop, the explorer, the search and the recommendation lists know of one expression
 * package or picture: its texts, author, links, local files and download state. Sorting puts
 * packages not yet downloaded (status 0) before downloaded ones and keeps the given order
 * otherwise.
 */
public class ExpressionInfo extends ExpressionPackage implements Comparable<ExpressionInfo> {

    public String id;
    public String title;
    public String subtitle;
    public int type;
    public String fileName;
    public String count;
    public String size;
    public String dlCount;
    public String realDownloadNum;
    public String packageDesc;
    public String packageName;
    public String iconUrl;
    public String imageUrl;
    public String previewPageUrl;
    public String previewImages;
    public String previewImageUrl;
    public String previewImagePath;
    public String previewBg;
    public String previewBgUrl;
    public boolean exclusive;
    public boolean isExclusive;
    public boolean gif;
    public boolean isGif;

    public String author;
    public String authorNew;
    public String authorName;
    public String authorTitle;
    public String authorDesc;
    public String authorPic;
    public String authorPicUrl;
    public String authorSinaWeibo;
    public String authorQqWeibo;
    public String authorQQWeibo;
    public String authorWeixin;
    public String authorWeixinNumber;

    // One picture of a package and its files.
    public String imageName;
    public String imagePath;
    public String cacheImagePath;
    public String gifName;
    public String gifPath;
    public String gifUrl;
    public String gifMd5;
    public String xmlPath;

    // Download and list state.
    public int status;
    public long version;
    public int progress;
    public int statusType;
    public int actionState;
    public String actionKey;
    public String entryId;
    public boolean badgeVisible;
    public boolean markVisible;

    @Override
    public int compareTo(ExpressionInfo other) {
        return Integer.compare(status, other.status);
    }
}
