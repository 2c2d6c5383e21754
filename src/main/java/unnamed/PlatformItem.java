/*
 * Plain public-field record for one platform item: package, class, icon, name, position, id,
 * description, URL and enabled flag.
 */
package unnamed;

public class PlatformItem
{
  public boolean enabled;
  public String packageName;
  public String className;
  public String iconName;
  public String itemName;
  public int position;
  public int itemId;
  public String description;
  public String url;
}
