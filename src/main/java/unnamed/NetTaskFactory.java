package unnamed;

/**
 * The overloads differ only in which optional parts are given. An omitted condition or listener is
 * passed on as null.
 */
public class NetTaskFactory
{

    public NetTaskFactory()
    {
    }

    public static NetTask createTask(int i, String s, String s1, String s2, TaskCallback taskcallback, boolean flag)
    {
        return new NetTask(i, s, s1, s2, taskcallback, null, null, flag);
    }

    public static NetTask createTask(int i, String s, String s1, String s2, TaskCallback taskcallback, TaskCondition taskcondition, boolean flag)
    {
        return new NetTask(i, s, s1, s2, taskcallback, taskcondition, null, flag);
    }

    public static NetTask createTask(int i, String s, String s1, String s2, TaskCallback taskcallback, TaskCondition taskcondition, TaskListener tasklistener, boolean flag)
    {
        return new NetTask(i, s, s1, s2, taskcallback, taskcondition, tasklistener, flag);
    }
}
