/*
 * Holds one wallpaper's id, preview URL and download URL, plus its owning connection.
 */
package unnamed;

public class WallpaperInfo {
	
	public String id;
	public String previewUrl;
	public String downloadUrl;

    final WallpaperListConnection owner;
	
	public WallpaperInfo(WallpaperListConnection owner) {
        this.owner = owner;
	}

}
