/*
 * Holds one network task's type, label, URL, payload, callback and optional condition and
 * listener, plus a status bit set and an active flag. activate and deactivate flip the flag and
 * tell an attached BackgroundService that the task moved to background or foreground, unless
 * notification is suppressed. typeName and statusName turn the numeric type and status bits into
 * the text toString prints. The set* aliases near the end forward to the primary setters.
 */
package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

public class NetTask
{

    /**
     * Tasks start visible, inactive, unsuppressed and with no status bits; service stays null
     * until it is set from outside.
     */
    NetTask(int type, String label, String url, String data, TaskCallback callback, 
            TaskCondition condition, TaskListener listener, boolean autoStart)
    {
        visible = true;
        suppressNotify = false;
        this.type = type;
        this.label = label;
        this.url = url;
        this.data = data;
        this.callback = callback;
        this.condition = condition;
        this.listener = listener;
        statusFlags = 0;
        this.autoStart = autoStart;
        active = false;
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Bits are ORed in and never cleared here, so a task can carry several statuses at once.
     */
    public void addStatus(int i)
    {
        statusFlags = statusFlags | i;
    }

    public void setSuppressNotify(boolean flag)
    {
        suppressNotify = flag;
    }

    /**
     * Only an inactive task can be activated, and false is ignored. Passing false never clears the
     * flag, and activating an already active task does not notify the service again.
     */
    public void activate(boolean flag)
    {
        if(!active && flag)
        {
            active = flag;
            if(flag && service != null && !suppressNotify)
                service.switchToBackground(this);
        }
    }

    public int getType()
    {
        return type;
    }

    /**
     * Unlike activate, this notifies the service on every call, even when the task was already
     * inactive.
     */
    public void deactivate()
    {
        active = false;
        if(service != null && !suppressNotify)
            service.switchToForeground(this);
    }

    public TaskCallback getCallback()
    {
        return callback;
    }

    public void setForegroundListener(ForegroundListener foregroundlistener)
    {
        // Forwards to the callback, so a task built with a null callback throws
        // NullPointerException here.
        callback.setForegroundWindowListener(foregroundlistener);
    }

    public String toString()
    {
        return (new StringBuilder("Type = ")).append(typeName(type)).append(" Canceled = ").append(statusName(statusFlags)).append("] Label = [").append(label).append("] Url = [").append(url).append("]").toString();
    }

    /**
     * Bits are tested from lowest to highest and the first set one wins. Flags 6 (2|4) give
     * "Ready", and 0 or 16 alone give "Unknow_Status".
     */
    public static String statusName(int i)
    {
        String s;
        if((i & 1) != 0)
            s = "Canceled";
        else
        if((i & 2) != 0)
            s = "Ready";
        else
        if((i & 4) != 0)
            s = "Running";
        else
        if((i & 8) != 0)
            s = "Finished";
        else
            s = "Unknow_Status";
        return s;
    }

    public static String typeNameOf(NetTask nettask)
    {
        // A null task throws NullPointerException here.
        return typeName(nettask.type);
    }

    /**
     * Type codes not listed, such as 0, map to "unknow".
     */
    public static String typeName(int i)
    {
        String s;
        switch(i)
        {
        case 1:
            s = "dict_backup";
            break;

        case 2:
            s = "dict_restore";
            break;

        case 3:
            s = "dict_pc_merge";
            break;

        case 4:
            s = "dict_update";
            break;

        case 5:
            s = "softeare_update";
            break;

        case 6:
            s = "software_statistics";
            break;

        case 7:
            s = "feedback";
            break;

        case 200: 
            s = "EMULATOR_WORK";
            break;

        case 221: 
            s = "login";
            break;

        case 222: 
            s = "resigter";
            break;

        case 276: 
            s = "multimedia_download";
            break;

        case 251: 
            s = "multimedia_upload";
            break;

        case 301: 
            s = "cloudinput";
            break;

        case 302: 
            s = "cloudinput_ping";
            break;

        case 22:
            s = "collecter_map_data";
            break;

        case 23:
            s = "bigram_download";
            break;

        case 14:
            s = "dimcode_theme_download";
            break;

        default:
            s = "unknow";
            break;
        }
        return s;
    }

    public int getStatusFlags()
    {
        return statusFlags;
    }

    public String getUrl()
    {
        return url;
    }

    public String getLabel()
    {
        return label;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int i)
    {
        priority = i;
    }

    public void setExtraData(RequestEncoder requestencoder)
    {
        extraData = requestencoder;
    }

    public RequestEncoder getExtraDataHolder()
    {
        return extraData;
    }

    public void setVisible(boolean flag)
    {
        visible = flag;
    }

    public boolean isVisible()
    {
        return visible;
    }

    // The names the upgrade receiver and the input method use for the setters above.
    public void setEncoder(RequestEncoder requestencoder)
    {
        setExtraData(requestencoder);
    }

    public void setRunInBackground(boolean flag)
    {
        // Follows the same rules as activate: false leaves an active task active, so use
        // deactivate to clear it.
        activate(flag);
    }

    /** A silent task runs in the background: no screen waits for it. */
    public void setSilent(boolean flag)
    {
        activate(flag);
    }

    public void setImmediate(boolean flag)
    {
        // true stops activate and deactivate from calling the BackgroundService; the active flag
        // still changes.
        setSuppressNotify(flag);
    }

    public void setNotifyUser(boolean flag)
    {
        setVisible(flag);
    }

    /**
     * Returns the TaskCallback, the same object as getCallback, not the TaskListener passed to the
     * constructor.
     */
    public TaskCallback getListener()
    {
        return callback;
    }

    public int statusFlags;
    public TaskCallback callback;
    /**
     * Attached from outside; while it is null, activate and deactivate only change the flag.
     */
    public BackgroundService service;
    public String url;
    public String label;
    public int type;
    public boolean active;
    String data;
    TaskCondition condition;
    TaskListener listener;
    boolean autoStart;
    private int priority;
    private RequestEncoder extraData;
    private boolean visible;
    boolean suppressNotify;
}
