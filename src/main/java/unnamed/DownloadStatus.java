/*
 * Download states with fixed integer codes, converted both ways by getValue and fromValue. The
 * codes do not follow declaration order: PAUSE is declared first but has code 2.
 */
package unnamed;

/**加入下载队列后的下载状态
 *
 */
public enum DownloadStatus {
    //暂停
    PAUSE(2),
    //待下载
    READY(0),
    //开始下载
    START(1),
    //删除
    DELETE(3),
    //下载成功
    SUCCESS(4),
    //下载中
    DOWNLOADING(5),
    //下载失败
    FAILURE(-1);


    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

    /**
     * 根据value返回对应的枚举
     * @param value 枚举的value
     */
    public static DownloadStatus fromValue(int value) {
        // Linear scan over all constants, comparing the stored code rather than the ordinal.
        for (DownloadStatus downloadStatus : DownloadStatus.values()) {
            if(value == downloadStatus.value) {
                return downloadStatus;
            }
        }
        // A code with no constant, such as 6 or -2, gives null, so callers must check the result.
        return null;
    }
}
