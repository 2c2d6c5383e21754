/*
 * Holds a song result tagged type 31, with every field stored as a string. toString prints a
 * separator line and one labelled field per line. clear resets the inherited fields and then nulls
 * the song fields so the item can be reused.
 */
package unnamed;

public class SongItem extends ResultItem {
	
	/**
	 * 歌名
	 */
	public String songName;
	/**
	 * 歌的别名
	 */
	public String viceName;
	/**
	 * 歌手名称
	 */
	public String singer;
	/**
	 * 专辑
	 */
	public String album;
	/**
	 * 封面
	 */
	public String photo;
	/**
	 * 播放地址
	 */
	public String playUrl;
	/**
	 * 分享的地址
	 */
	public String shareUrl;
	
	public SongItem(String name) {
		super();
		this.type = 31;
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");
		// The "name" label prints songName, not the inherited name set in the constructor.
		sb.append("name : ").append(this.songName)
			.append("\n")
			.append("vice_name : ").append(this.viceName)
			.append("\n")
			.append("singer : ").append(this.singer)
			.append("\n").append("album : ").append(this.album).append("\n")
			.append("photo : ").append(this.photo).append("\n")
			.append("playUrl : ").append(this.playUrl).append("\n")
			.append("shareUrl : ").append(this.shareUrl).append("\n");
		return sb.toString();
	}
	
	
	@Override
	public void clear() {
		// super.clear comes first so the base fields are reset along with these.
		super.clear();
		this.songName = null;
		this.viceName = null;
		this.singer = null;
		this.album = null;
		this.photo = null;
		this.playUrl = null;
		this.shareUrl = null;
	}
	
	
}
