package unnamed;

/**
 * One cell dictionary of a category list: key, name, file URL and MD5, word count, and its state
 * (1 just added, 2 added before, 3 not on the device, 4 downloading) with the download progress.
 */
public class DictItem {
    public String dictKey;
    public String dictName;
    public String dictUrl;
    public String dictMd5;
    public String wordCount;
    public int state = 3;
    public int progress;
}
