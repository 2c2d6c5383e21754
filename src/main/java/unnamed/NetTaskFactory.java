/*
 * Static factory overloads that build a NetTask. The shorter forms pass null for the condition and
 * listener they omit, so those fields stay null on the task.
 */
package unnamed;

public class NetTaskFactory
{

    public NetTaskFactory()
    {
    }

    public static NetTask createTask(int type, String label, String url, String data, TaskCallback callback, boolean autoStart)
    {
        return new NetTask(type, label, url, data, callback, null, null, autoStart);
    }

    public static NetTask createTask(int type, String label, String url, String data, TaskCallback callback, TaskCondition condition, boolean autoStart)
    {
        return new NetTask(type, label, url, data, callback, condition, null, autoStart);
    }

    /**
     * This is the only overload that sets a TaskListener.
     */
    public static NetTask createTask(int type, String label, String url, String data, TaskCallback callback, TaskCondition condition, TaskListener listener, boolean autoStart)
    {
        return new NetTask(type, label, url, data, callback, condition, listener, autoStart);
    }
}
