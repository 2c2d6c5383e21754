/*
 * Single-method listener that receives a NetTask through onTask.
 */
package unnamed;

public interface TaskListener
{

    public abstract void onTask(NetTask nettask);
}
