/*
 * Holds a short news result with title, brief, url and source, tagged type 51. toString prints a
 * separator line and then each field. clear resets the inherited fields before nulling its own.
 */
package unnamed;

public class NewsBrief extends ResultItem {
	
	public String title;
	public String brief;
	public String url;
	public String source;
	
	public NewsBrief(String name) {
		super();
		// NewsItem uses the same type 51, so type alone does not tell the two apart.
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
			.append("url : ").append(this.url)
			.append("\n")
			.append("source : ").append(this.source)
			.append("\n");
		return sb.toString();
	}
	
	
		@Override
	public void clear() {
		super.clear();
		this.title = null;
		this.brief = null;
		this.url = null;
		this.source = null;
	}
}
