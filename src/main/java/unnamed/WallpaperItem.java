/*
 * Data holder for one wallpaper entry that adds a title, thumbnail, author and description to
 * QuickLoginResult; in this class only the thumbnail can be read back.
 */
package unnamed;

public class WallpaperItem extends QuickLoginResult {
	
    private String title;
	 
    private String thumbnail;
    
    private String author;
    
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setAuthor(String author) {
		this.author = author;
	}	
}
