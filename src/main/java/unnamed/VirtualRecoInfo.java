package unnamed;

import java.util.ArrayList;

public class VirtualRecoInfo {
    public int type = 1;

    public String title;
    public String author;
    public String description;
    public String iconUrl;

    public int size;
    public int count;
    public ArrayList<String> iconUrls;
    public String link;

    // Download of the recommended package: 1 failed or idle, 2 running, 3 done; progress in percent.
    public int state;
    public int progress;
}
