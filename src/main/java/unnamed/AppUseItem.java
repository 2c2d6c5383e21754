/*
 * Plain mutable data holder for one app entry: identifying strings, counters, a priority, flags
 * and two string lists.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class AppUseItem {
    public String name;
    public String id;
    public String url;
    public String path;
    public int count = 0;
    public int size = 0;

    public List <String> history = new LinkedList <String>();
    public List <String> pendingTasks = new LinkedList <String>();
    public int priority = 0;
    public int flags = 0;

    {
        // Both lists start out holding one null element.
        history.add(0, null);
        pendingTasks.add(0, null);
    }
}
