/*
 * Plain record for one downloadable resource. fileName() builds its stored name as name + ".r" +
 * version, so "skin" and "3" give "skin.r3"; it returns "" if either is null.
 */
package unnamed;

public class ResourceEntry
{

    public ResourceEntry()
    {
        directory = null;
        downloaded = false;
    }

    public String fileName()
    {
        if (name != null && version != null)
        {
            return new StringBuilder(String.valueOf(name)).append(".r")
                            .append(version).toString();
        }
        else
        {
            return "";
        }
    }

    public String name;
    public String url;
    public String version;
    public String md5;
    public String directory;
    public boolean downloaded;
}
