/*
 * Holds a full news result as strings: title, brief, time, url, photos, heat level and source. It
 * is tagged type 51, the same as NewsBrief. toString prints a separator line and one labelled
 * field per line.
 */
package unnamed;

public class NewsItem extends ResultItem {
	
	public String title;
	public String brief;
	public String newsTime;
	public String url;
	public String photos;
	public String hotLevel;
	public String source;

	public NewsItem(String name) {
		super();
		this.type = 51;
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");
		sb.append("title : ").append(this.title)
			.append("\n")
			.append("brief : ").append(this.brief)
			.append("\n")
			.append("newsTime : ").append(this.newsTime)
			.append("\n")
			.append("hotLevel : ").append(this.hotLevel)
			.append("\n")
			.append("url : ").append(this.url).append("\n")
			.append("source : ").append(this.source).append("\n")
			.append("photos : ").append(this.photos).append("\n");
		return sb.toString();
	}
	
	
		@Override
	public void clear() {
		// super.clear runs first so inherited fields are reset together with the ones below,
		// leaving the item ready for reuse.
		super.clear();
		this.title = null;
		this.brief = null;
		this.newsTime = null;
		this.photos = null;
		this.url = null;
		this.hotLevel = null;
		this.source = null;
	}
}
