/*
 * A singleton that gathers timing and click data for one recognition session in public fields. On
 * report it turns them into one query string and hands it to the background service as an upload
 * task of type 21. Callers fill the fields during the session. report needs a context, imei,
 * startTime and preStart, and every call ends in reset, whether or not the report is sent.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;

public class RecognitionStatLogger {

    public String imei;

    public String startTime;

    private long preInterval = -1;

    private int clickFlags = -1;

    public int clickFlagA = -1;

    public int clickFlagB = -1;

    private long sufInterval = -1;

    /** candidate index, -2 when unset */
    public int chosenIndex = -2;

    /** error code */
    public int errorCode = -1;
    
    public boolean slidingUp = false;

    /**
     * Timestamps start at -1, meaning unset. preStart in particular must be set, or report throws
     * away the session.
     */
    public long preStart = -1;

    public long preEnd = -1;

    public long sufStart = -1;

    public long sufEnd = -1;
    
    public int area = -1;

    public long respStart = -1;
    
    public long respEnd = -1;
    
    public int preClickCount = 0; 
    
    /**
     * Appended as it is to the pname parameter and emptied by reset.
     */
    public StringBuilder packageNames = new StringBuilder();

    public void reset() {
        imei = null;
        startTime = null;
        preInterval = -1;
        clickFlags = -1;
        sufInterval = -1;
        chosenIndex = -2;
        errorCode = -1;
        preStart = -1;
        preEnd = -1;
        sufStart = -1;
        sufEnd = -1;
        clickFlagA = -1;
        clickFlagB = -1;
        respStart = -1;
        respEnd = -1;
        preClickCount = 0;
        packageNames.setLength(0);
        slidingUp = false;        
        area = -1;
    }

    private static RecognitionStatLogger instance;

    public static RecognitionStatLogger getInstance() {
        if (instance == null) {
            instance = new RecognitionStatLogger();
        }
        return instance;
    }

    public void report(Context context) {
        if (context == null || imei == null || startTime == null || preStart == -1) {
            this.reset();
            return;
        }

        // calculate intervals
        preInterval = (preEnd == -1) ? -1 : (preEnd - preStart);
        // Bitwise OR of the two flags. With 1 and 2 the result is 3, but -1 in either one gives
        // -1, because -1 has every bit set.
        clickFlags = clickFlagA | clickFlagB;
        // Returns -1 when sufEnd or sufStart is unset; otherwise the difference is taken.
        sufInterval =
                (sufEnd == -1 || sufStart == -1) ? -1
                        : (sufEnd - sufStart);
        // Only a positive interval changes the setting: 9000 ms turns silent upgrade on and 3000
        // ms turns it off. An unset (-1) or zero interval leaves it as it was.
        if (sufInterval > 0) {
            SettingManager.getInstance(context).setSilentUpgrade(sufInterval > 8000);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("imei_no=").append(imei).append("&start_time=").append(startTime)
                .append("&pre_interval=").append(preInterval).append("&click=")
                .append(clickFlags).append("&suf_interval=").append(sufInterval)
                .append("&chosen=").append(chosenIndex).append("&error=").append(errorCode)
                .append("&v=").append(1020).append("&net_type=")
                .append(SettingManager.getInstance(context).getNetworkName()).append("&area=")
                .append(area).append("&suf_start=").append(sufStart).append("&suf_end=").append(sufEnd).append("&resp_start=")
                .append(respStart).append("&resp_end=").append(respEnd).
                                                           append("&ctime=").append(System.currentTimeMillis()).append(
                                                                     "&pre_click=").append(preClickCount).append(
                                                                               "&pname=").append(packageNames.toString()).append(
                                                                               "&slidingup=").append(slidingUp ? 1 : 0);
        
        // The fields are cleared only after the string is built, because the builder reads them.
        // The string itself lives on in buffer.
        this.reset();
        // A new upload is queued only when findRequest(21) returns -1. Otherwise this report
        // string is thrown away.
        if (BackgroundService.getInstance(context).findRequest(21) == -1) {
            PingbackUploadController uploadController = new PingbackUploadController(context, buffer.toString());
            NetTask uploadRequest =
                    NetTaskFactory.createTask(21, null, null, null, uploadController, false);
            uploadRequest.activate(true);
            // The controller is bound to the task before the task is added to the service.
            uploadController.bindRequest(uploadRequest);
            BackgroundService.getInstance(context).addRequest(uploadRequest);
        }
    }
}
