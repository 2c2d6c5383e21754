/*
 * Per-package usage record with three counters and first and last use times in epoch milliseconds.
 * The three-argument constructor starts a fresh record with both times set to now. The
 * five-argument one restores saved values unchanged. addUsage adds to the counters and refreshes
 * lastUseTime, and describe renders one labelled line per field.
 */
package unnamed;

public class PackageUsageStats {
    public int fcTimes;
    public long firstUseTime;
    public long lastUseTime;
    public int pkNumberTimes;
    public int secondaryTimes;
    
    public PackageUsageStats(int _fcTimes, int _secondaryTimes, int _pkNumberTimes) {
        this.fcTimes = _fcTimes;
        this.secondaryTimes = _secondaryTimes;
        this.pkNumberTimes = _pkNumberTimes;
        this.firstUseTime = System.currentTimeMillis();
        this.lastUseTime = this.firstUseTime;
    }
    
    public PackageUsageStats(int _fcTimes, int _secondaryTimes, int _pkNumberTimes, long _firstUseTime, long _lastUseTime) {
        this.fcTimes = _fcTimes;
        this.secondaryTimes = _secondaryTimes;
        this.pkNumberTimes = _pkNumberTimes;
        this.firstUseTime = _firstUseTime;
        this.lastUseTime = _lastUseTime;
    }
    
    /**
     * The deltas are added exactly as given, so a negative value lowers a counter. firstUseTime is
     * never touched here.
     */
    public void addUsage(int fcAdd, int secondaryAdd, int pkNumberAdd) {
        this.fcTimes += fcAdd;
        this.secondaryTimes += secondaryAdd;
        this.pkNumberTimes += pkNumberAdd;
        this.lastUseTime = System.currentTimeMillis();
    }
    
    /**
     * The package name is passed in because the record does not store it. Each line ends with
     * "\n", including the last.
     */
    public String describe(String packageName) {
        return "packageName :" + packageName + "\n" + "fcTimes :" + this.fcTimes + "\n" + "sctimes :" + this.secondaryTimes + "\n" + "PkNumberTimes :" + this.pkNumberTimes + "\n" + "firstUseTime :" + this.firstUseTime + "\n" + "lastUseTime :" + this.lastUseTime + "\n";
    }
}
