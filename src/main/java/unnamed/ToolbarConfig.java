/*
 * Toolbar text plus intent; the parser replaces the default intent, possibly with null.
 */
package unnamed;

public class ToolbarConfig
{

    public ToolbarConfig()
    {
        intent = new NetNotifyInfo();
    }

    public String text;
    public NetNotifyInfo intent;
}
