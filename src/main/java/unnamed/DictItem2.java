package unnamed;

import java.util.List;

/**
 * One dictionary of a region's dictionary page: name, version, word count, where it comes from and
 * where its file goes, its state (1 to install, 2 downloading, 3 installing, 4 installed) with the
 * download progress, and the row type (1 when expression recommendations come with it).
 */
public class DictItem2 {
    public int type;
    public String name;
    public String version;
    public int count;
    public String url;
    public String md5;
    public String path;
    public int state = 1;
    public int progress;
    public List<ExpressionInfo> expressions;
}
