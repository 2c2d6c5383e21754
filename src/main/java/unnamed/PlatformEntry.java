/*
 * Mutable description of one platform entry: id, key, package, logo names, icon, sort order,
 * title, and visibility and enable flags, plus status and extra text set after construction. The
 * three constructors fill different subsets. Fields a constructor skips keep Java defaults, except
 * entryId, which starts at -1.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class PlatformEntry
{
  private String altLogoName;
  private boolean enabled;
  /**
   * Stays -1 for the package-first constructor and the no-arg one.
   */
  private int entryId = -1;
  private String extraInfo = null;
  private int flags;
  private Drawable icon;
  private int iconResId;
  private String key;
  private int labelResId;
  private String logoName;
  private String packageName;
  private int sortOrder;
  private String statusText = null;
  private String summary;
  private String title;
  private boolean visible;
  
  public PlatformEntry() {}
  
  /**
   * Short form with no package or logo name.
   */
  public PlatformEntry(int entryId, String key, Drawable icon, boolean visible, int sortOrder, String title, boolean enabled)
  {
    this.entryId = entryId;
    this.key = key;
    this.icon = icon;
    this.visible = visible;
    this.sortOrder = sortOrder;
    this.title = title;
    this.enabled = enabled;
  }
  
  /**
   * Full form with package and logo name; altLogoName stays null.
   */
  public PlatformEntry(int entryId, String packageName, String key, String logoName, Drawable icon, boolean visible, int sortOrder, String title, boolean enabled)
  {
    this.entryId = entryId;
    this.packageName = packageName;
    this.key = key;
    this.logoName = logoName;
    this.icon = icon;
    this.visible = visible;
    this.sortOrder = sortOrder;
    this.title = title;
    this.enabled = enabled;
  }
  
  /**
   * Takes no entry id and sets altLogoName instead of logoName, which is the field isPersonCenter
   * checks.
   */
  public PlatformEntry(String packageName, String key, String altLogoName, Drawable icon, boolean visible, int sortOrder, String title, boolean enabled)
  {
    this.packageName = packageName;
    this.key = key;
    this.altLogoName = altLogoName;
    this.icon = icon;
    this.visible = visible;
    this.sortOrder = sortOrder;
    this.title = title;
    this.enabled = enabled;
  }
  
  public int getEntryId()
  {
    return this.entryId;
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getPackageName()
  {
    return this.packageName;
  }
  
  public int getFlags()
  {
    return this.flags;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public int getIconResId()
  {
    return this.iconResId;
  }
  
  public int getLabelResId()
  {
    return this.labelResId;
  }
  
  public String getAltLogoName()
  {
    return this.altLogoName;
  }
  
  public String getLogoName()
  {
    return this.logoName;
  }
  
  public int getSortOrder()
  {
    return this.sortOrder;
  }
  
  /**
   * Icon is the only constructor field that also has a setter. The entry table passes null, so the
   * icon can be filled in later.
   */
  public void setIcon(Drawable icon)
  {
	  this.icon = icon;
  }
  
  public Drawable getIcon()
  {
    return this.icon;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public boolean isPersonCenter()
  {
    // Putting the constant first makes this return false, not throw, when altLogoName is null.
    return "platform_personcenter".equals(this.altLogoName);
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  /**
   * No constructor sets extra info or status text, so both start as null.
   */
  public void setExtraInfo(String extraInfo)
  {
	  this.extraInfo = extraInfo;
  }
  
  public String getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public void setStatusText(String statusText)
  {
	  this.statusText = statusText;
  }
  
  public String getStatusText()
  {
    return this.statusText;
  }
  
  @Override
  public String toString()
  {
    // Yields Object's class-name-and-hash form, not the field values.
    return super.toString();
  }
}
