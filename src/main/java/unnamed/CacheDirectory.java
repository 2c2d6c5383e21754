/*
 * Turns a CacheType into a directory path under CachePaths.ROOT_DIR and makes sure that directory
 * exists.
 */
package unnamed;

import java.io.File;

public class CacheDirectory {

    private final CacheType type;
    private final String path;

    public CacheDirectory(CacheType type) {
        this.type = type;
        this.path = buildPath();
    }

    /**
     * A plain file at the path is deleted and replaced by a directory; a missing path is created
     * together with its parents.
     */
    public boolean ensureDirectory() {
        boolean result = true;
        File dir = new File(path);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                result = dir.delete();
                result = dir.mkdir();
            }
        } else {
            result = dir.mkdirs();
        }
        return result;
    }

    public String getPath() {
        return path;
    }

    /**
     * Walks up the parent chain, prepending each label and a separator: IMAGE_INFOR gives
     * "infor/", then IMAGE makes it "image/infor/", and the result is ROOT_DIR followed by
     * "image/infor/".
     */
    private String buildPath() {
        CacheType type = this.type;
        StringBuilder dir = new StringBuilder();
        while (type != null) {
            dir.insert(0, File.separatorChar).insert(0, type.toString());
            type = type.getParent();
        }
        return new StringBuilder(CachePaths.ROOT_DIR).append(dir).toString();
    }
}
