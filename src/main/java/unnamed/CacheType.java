/*
 * Names cache directories: each label is a folder name, and a parent, when set, is the folder it
 * nests in, so WALLPAPER lives at cache/wallpaper under the root.
 */
package unnamed;

public enum CacheType {
    
    DOWNLOAD("download", null),

    EXTS("exts", null),

    ADRULES("adrules", null),
    
    IMAGE("image", null),
    
    IMAGE_INFOR("infor", IMAGE),
    
    CACHE("cache", null),

    LAST_MODIFIED("lastmodified", CACHE),

    FILE_CONTENT("filecontent", CACHE),

    WALLPAPER("wallpaper", CACHE),

    RSS_CACHE("RssCache", CACHE),
    ;

    private final String label;

    private final CacheType parent;

    private CacheType(String label, CacheType parent) {
        this.label = label;
        this.parent = parent;
    }

    public CacheType getParent() {
        return this.parent;
    }

    @Override
    public String toString() {
        return label;
    }
}
