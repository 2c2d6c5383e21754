/*
 * Holds one ad record for a package, filled field by field by AdInfoXmlHandler and linked to its
 * updater.
 */
package unnamed;

class AdInfoItem {
    
    final PackageAdInfoUpdater owner;
    
    public int pkgId;
    public String pkgName;
    public String adTitle;
    public String adPic;
    public String adUrl;
    public String adPicName;
    
    AdInfoItem(PackageAdInfoUpdater updater)
    {
        owner = updater;
    }
}
