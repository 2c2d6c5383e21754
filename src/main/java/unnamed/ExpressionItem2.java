/*
 * Plain record for one expression picture, holding package ids, file names, URLs and local paths
 * for the still and GIF forms; its natural order puts the most recently committed items first.
 */
package unnamed;

public class ExpressionItem2 implements Comparable {  
	
	public short dictId;
	public String expPackageName ; // 资源包名称
	public int expPackageId ; // 资源包ID，对于表情包来说是独有的
	public int qqExpPkgId ; // 资源包ID，对于QQ表情包来说是独有的
	public String expFileName; // 表情文件文件名
	public String gifFileName;
	public boolean isGif = false;
	public int expSource; // 表情来源
	public String desc ; // 表情的含义描述
    public String url; // 所属表情的url
    public String gifUrl;
	public String localPath;//用于表情本地的保存和定位
	public String gifLocalPath;
	public String localCachePath;//用于表情图标在缓存中的生成和定位
	public String expId; // 表情ID:表情包ID / 单个表情的ID
	public String qqExpId; //所属表情的qqID；
	public long lastCommitTime;
	public String descPinyin; //表情名称的拼音全拼；
	public String downloadUrl; //用于下载表情原图的URL；
	public String gifDownloadUrl; //用于下载表情的GIF URL；
	public String gifMd5; // MD5 of the GIF file
	public String xmlPath; // info file of the package the picture belongs to

	public int compareTo(Object o) {
		// Casts without checking, so comparing to any other type throws ClassCastException.
		ExpressionItem2 b = (ExpressionItem2) o;
		return this.compareCommitTime(b);
	}

	public int compareCommitTime(ExpressionItem2 b) {
		// Reversed for descending order: times 200 and 100 give -1, so the item committed at 200
		// sorts first; equal times give 0.
		return this.lastCommitTime < b.lastCommitTime ? 1 :
			   this.lastCommitTime > b.lastCommitTime ? -1 : 0;
	}
    
	@Override
	public String toString() {
		// Lists most fields; gifMd5 and xmlPath are left out.
		return "ExpressionIconInfo [expPackageName=" + expPackageName
				+ ", expPackageId=" + expPackageId
				+ ", qqExpPkgId=" + qqExpPkgId
				+ ", expFileName="+ expFileName
				+ ", gifFileName="+ gifFileName
				+ ", isGif=" + isGif
				+ ", expSource=" + expSource
				+ ", desc=" + desc 
				+ ", url=" + url
				+ ", gifUrl=" + gifUrl
				+ ", localPath=" + localPath
				+ ", gifLocalPath="+ gifLocalPath
				+ ", localCachePath=" + localCachePath
				+ ", expId="+ expId 
				+ ", qqExpId="+ qqExpId
				+ ", lastCommitTime=" + lastCommitTime
				+ ", dictId=" + dictId
				+ ", descPinyin=" + descPinyin
				+ ", downloadUrl=" + downloadUrl
				+ ", gifDownloadUrl=" + gifDownloadUrl
				+ "]";
	}
}
