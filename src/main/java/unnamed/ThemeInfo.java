package unnamed;

import com.evrovan.theme.ThemeItemInfo;

/**
 * A theme as the theme tab and its preview window handle it: the list item plus its server id,
 * where its files are and whether it is installed on the device.
 */
public class ThemeInfo extends ThemeItemInfo {
    public String id;
    public String title;
    public String dirPath;
    public String previewFileName;
    public boolean local;
    public boolean inAssets;
}
