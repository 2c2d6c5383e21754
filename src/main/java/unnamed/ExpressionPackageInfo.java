/*
 * Describes one installed expression package, including its ad fields, and orders packages by
 * timestamp.
 */
package unnamed;

import java.util.ArrayList;

public class  ExpressionPackageInfo implements Comparable {
    public boolean isEnabled;
    public String title;
    public long timestamp;
    public int sortIndex;
    public String pkgName;
    public int pkgId;
    public String dirPath;
    public int status;
    public ArrayList<ExpressionItem2> items;
    public int priority;
    /** 0 a package of the expression folder, 1 one synced from the QQ account. */
    public int sourceType;
    public int itemCount;
    
    public boolean hasAd = false;
    public String adPic;
    public String adUrl;
    public String adPicName;
    public String adTitle;

    @Override
    public int compareTo(Object another) {
        // The raw Comparable casts its argument, so comparing with any other type throws
        // ClassCastException.
        return compareTimestamp((ExpressionPackageInfo) another);
    }

    /**
     * A zero timestamp sorts first, then newer stamps come before older ones. For example, stamps
     * 0, 5 and 9 sort as 0, 9, 5. Equal stamps, two zeros included, compare as 0.
     */
    public int compareTimestamp(ExpressionPackageInfo another) {
        int result = -1;
        if (this.timestamp == 0L && another.timestamp != 0L) {
            result = -1;
        } else if (another.timestamp == 0L && this.timestamp != 0L) {
            result = 1;
        } else if (this.timestamp < another.timestamp) {
            result = 1;
        } else if (this.timestamp > another.timestamp) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }
}
