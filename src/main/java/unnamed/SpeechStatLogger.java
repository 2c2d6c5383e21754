/*
 * A singleton that appends one line of speech session statistics to a shared StringBuilder on each
 * appendRecord call, then clears the per-session fields. Each line is key=value pairs joined by &.
 * Once the buffer passes 512 characters, flush starts a PingbackWriteThread, which empties the
 * buffer and writes it out. The first Context passed to getInstance is kept for every later call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

public class SpeechStatLogger {

    public long startTime;

    public long preInterval;

    public long sufInterval;

    public long responseTime;

    public int resultCode;

    public String sessionId;

    public boolean slidingUp;

    public String packageName;

    public StringBuilder buffer = new StringBuilder();

    private Context appContext;

    private static SpeechStatLogger instance;

    private SpeechStatLogger(Context context) {
        appContext = context;
    }

    public static SpeechStatLogger getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechStatLogger(context);
        }
        return instance;
    }

    public void reset() {
        sessionId = null;
        startTime = 0;
        preInterval = 0;
        sufInterval = 0;
        responseTime = 0;
        resultCode = 0;
        slidingUp = false;
        packageName = null;
    }

    public void appendRecord() {

        // For a sliding-up session, startTime and preInterval are overwritten with
        // RecognitionStatLogger's preStart and sufStart values before the line is built.
        if (slidingUp) {
            RecognitionStatLogger statLogger = RecognitionStatLogger.getInstance();
            startTime = statLogger.preStart;
            preInterval = statLogger.sufStart;
        }

        // Lines are separated by newlines, with none before the first line of an empty buffer.
        if (buffer.length() != 0) {
            buffer.append("\n");
        }

        buffer.append("a=").append(startTime).append("&b=").append(preInterval)
                .append("&c=").append(sufInterval).append("&d=").append(responseTime)
                .append("&e=").append(resultCode).append("&f=").append(slidingUp ? 1 : 0)
                .append("&g=").append(getRemoteProcessMemory()).append("&h=")
                .append(Environment.getNetworkState(appContext)).append("&i=")
                .append(Environment.getSimState(appContext)).append("&j=")
                .append(SettingManager.getInstance(appContext).getLayoutIndex())
                .append("&k=")
                .append(SettingManager.getInstance(appContext).getNetworkName())
                .append("&v=")
                .append(Environment.getInstalldAppVersionCode(appContext, "com.evrovan.speech.offlineservice"))
                .append("&w=").append(packageName);
        // The x, y and z pairs are added only while the input method's static instance exists.
        if (SogouIME.instance != null) {
            buffer.append("&x=").append(SogouIME.instance.currentPackage).append("&y=")
                    .append(SogouIME.instance.inputTypeClass).append("&z=")
                    .append(SogouIME.instance.imeActionId);
        }

        // For example, three lines of about 200 characters reach 600 and set off a flush after the
        // third. reset then clears the session fields but not the buffer.
        if (buffer.length() > 512) {
            this.flush();
        }

        this.reset();
    }

    /**
     * Returns the total PSS, in kilobytes, of the first running process with the fixed remote
     * name. It returns -1 when the process list is null, no such process is running, or the memory
     * query throws.
     */
    private int getRemoteProcessMemory() {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> storageList = manager.getRunningAppProcesses();
        if (storageList != null) {
            for (ActivityManager.RunningAppProcessInfo entry : storageList) {
                if ("com.evrovan.speech.offlineservice:remote".equals(entry.processName)) {
                    try {
                        Debug.MemoryInfo[] info =
                                manager.getProcessMemoryInfo(new int[]{
                                        entry.pid
                                });
                        return info[0].getTotalPss();
                    } catch (Exception exception) {
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Starts a writer thread only when the buffer is not empty. The thread itself clears the
     * buffer.
     */
    public synchronized void flush() {
        if (buffer.length() != 0) {
            (new PingbackWriteThread(this)).start();
        }
    }
}
