package unnamed;

import java.util.ArrayList;

/**
 * Search result for film, TV and similar media. One class carries the fields of every video type,
 * and the inherited type field decides which of them toString prints.
 */
public class ResultCard extends ResultItem {
	
	public String title;
	public String district;
	/** 语种 */
	public String language;
	/**放映时间 */
	public String showTime;
	/** 播放时长 */
	public String duration;	
	/**导演：*/
	public String directors;	
	/**演员：*/
	public String roles;
	/** 剧情简介*/
	public String summary;
	public String url;
	/** videoType 为22,24 时专有属性 */
	public String price;
	public String id;
	/** videoType 为 22,24 时专有属性 */
	public String icon;
	/** videoType 为 24 时专有属性 */
	public String hitCount;
	public String score;
	/** videoType 为  24 时专有属性 */
	public String scoreCount;
	public String commentCount;
	public String movieType;	
	/** videoType 为  24 时专有属性*/
	public String entitle;	
	public String company;
	public ArrayList<CinemaDeal> deals;
	public ArrayList<String> photos;  //图片路径
	public String doubanScore;  //豆瓣评分
	public String category;  //视频的类型
	/** videoType 为  21 时专有属性*/
	public String episodeUpdatedTo;
	/** videoType 为  21 时专有属性*/
	public int itemType; // 分类
	/** videoType 为  21 时专有属性*/
	public boolean isFree; // 是否是免费视频
	/**videoType 为 21 时专有属性 */
	public String episodeTotal;  //总集数
	/**videoType 为 21 时专有属性 */
	public String compere;  //主持人
	/**videoType 为 21 时专有属性 */
	public String tvStation; // 播出电视台
	/**videoType 为 21 时专有属性 */
	public String airtime; 
	/** videoType 为  24 时专有属性*/
	public String setNum;  // 总期数 
	/** videoType 为  24 时专有属性*/
	public String setLength;
	/** videoType 为  24 时专有属性*/
	public String author;
	/** videoType 为  24 时专有属性*/
	public String host;  
	/** videoType 为  24 时专有属性*/
	public String guest;
	/** videoType 为  24 时专有属性*/
	public String original; // 原声
	/** videoType 为  24 时专有属性*/
	public String voiceMajor; // 主音
	/** videoType 为  24 时专有属性*/
	public String magazineSerial; // 杂志系列
	/** videoType 为  24 时专有属性*/
	public String offprintCopies; // 打印份数
	/** videoType 为  24 时专有属性*/
	public String categories; // CATEGORIES
	/** videoType 为  23 时专有属性*/
	public String commentsUrl; // 评论URL
	/** videoType 为  22 时专有属性*/
	public String format;
	/** videoType 为  24 時專有属性*/ 
	public String platform;

	/**
	 * New items always start as type 21; a caller building a 22, 23 or 24 item must reassign type
	 * before toString will print that layout.
	 */
	public ResultCard(String name) {
		super();
		this.type = 21;
		this.name = name;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");
			
		// Each case prints only the fields its type uses. A type without a case prints just the
		// separator line.
		switch(this.type)
		{
		case 21 :
			sb.append("title : ").append(this.title).append("\n")
				.append("showTime : ").append(this.showTime).append("\n")
				.append("directors : ").append(this.directors).append("\n")
				.append("roles : ").append(this.roles).append("\n")
				.append("summary : ").append(this.summary).append("\n")
				.append("district : ").append(this.district).append("\n")
				.append("itemType : ").append(this.itemType).append("\n")
				.append("isfree : ").append(this.isFree).append("\n")
				.append("duration : ").append(this.duration).append("\n")
				.append("doubanScore : ").append(this.doubanScore).append("\n")
				.append("score : ").append(this.score).append("\n")
				.append("category : ").append(this.category).append("\n")
				.append("episode_updatedto : ").append(this.episodeUpdatedTo).append("\n")
				.append("episode_total : ").append(this.episodeTotal).append("\n")
				.append("compere : ").append(this.compere).append("\n")
				.append("tvstation : ").append(this.tvStation).append("\n")
				.append("airtime : ").append(this.airtime).append("\n")
				.append("id : ").append(this.id).append("\n");
				// photos stays null until initPhotos runs, so the guard lets items without
				// pictures print.
				if(this.photos!=null && this.photos.size()>0){
					for(int i=0; i< this.photos.size(); i++)
					 	sb.append("photo").append("["+i+"]  : ").append(this.photos.get(i)).append("\n");
				 }
			break;
		case 22: 
			sb.append("title : ").append(this.title).append("\n")
				.append("icon : ").append(this.icon).append("\n")
				.append("directors : ").append(this.directors).append("\n")
				.append("roles : ").append(this.roles).append("\n")
				.append("url : ").append(this.url).append("\n")
				.append("id : ").append(this.id).append("\n")
				.append("showTime : ").append(this.showTime).append("\n")
				.append("district : ").append(this.district).append("\n")
				.append("category : ").append(this.category).append("\n")
				.append("duration : ").append(this.duration).append("\n");
				if(this.photos!=null && this.photos.size()>0){
					for(int i=0; i< this.photos.size(); i++)
					 	sb.append("photo").append("["+i+"]  : ").append(this.photos.get(i)).append("\n");
				 }
			sb.append("price : ").append(this.price).append("\n")
				.append("format : ").append(this.format).append("\n")
				.append("doubanScore : ").append(this.doubanScore).append("\n");
			// deals is null unless initDeals ran. Each deal prints an index header and then its
			// own multi-line block.
			if(this.deals!=null){
				for(int i=0; i< this.deals.size(); i++){
					sb.append("deal ["+i+"] : ").append("\n");
					sb.append(this.deals.get(i).toString());
				}
			}
			break;
		case 23 : 
			// For type 23, showTime is printed under the label releasedate, district as zone and
			// roles as actors.
			sb.append("title : ").append(this.title).append("\n")
				.append("url : ").append(this.url).append("\n")
				.append("duration : ").append(this.duration).append("\n")
				.append("releasedate : ").append(this.showTime).append("\n")
				.append("language : ").append(this.language).append("\n")
				.append("zone : ").append(this.district).append("\n")
				.append("score : ").append(this.score).append("\n")
				.append("directors : ").append(this.directors).append("\n")
				.append("commentsCount : ").append(this.commentCount).append("\n")
				.append("comments_url : ").append(this.commentsUrl).append("\n")
				.append("type : ").append(this.type).append("\n")
				.append("actors : ").append(this.roles).append("\n")
				.append("id : ").append(this.id).append("\n");
				if(this.photos!=null && this.photos.size()>0){
					for(int i=0; i< this.photos.size(); i++)
					 	sb.append("photo").append("["+i+"]  : ").append(this.photos.get(i)).append("\n");
				 }
			break;
		case 24 :
			sb.append("title : ").append(this.title).append("\n")
				.append("showTime : ").append(this.showTime).append("\n")
				.append("directors : ").append(this.directors).append("\n")
				.append("roles : ").append(this.roles).append("\n")
				.append("summary : ").append(this.summary).append("\n")
				.append("district : ").append(this.district).append("\n")
				.append("url : ").append(this.url).append("\n")
				.append("id : ").append(this.id).append("\n");
				if(this.photos!=null && this.photos.size()>0){
					for(int i=0; i< this.photos.size(); i++)
					 	sb.append("photo").append("["+i+"]  : ").append(this.photos.get(i)).append("\n");
				 }
			sb.append("price : ").append(this.price).append("\n");
			sb.append("icon : ").append(this.icon).append("\n")
				.append("duration : ").append(this.duration).append("\n")
				.append("language : ").append(this.language).append("\n")
				.append("movieType : ").append(this.movieType).append("\n")
				.append("commentCount : ").append(this.commentCount).append("\n")
				.append("hitCount : ").append(this.hitCount).append("\n")
				.append("scoreCount : ").append(this.scoreCount).append("\n")
				.append("score : ").append(this.score).append("\n");
			sb.append("company : ").append(this.company).append("\n")
				.append("entitle : ").append(this.entitle).append("\n")
				.append("categories : ").append(this.categories).append("\n")
				.append("offprintCopies : ").append(this.offprintCopies).append("\n")
				.append("magazineSerial : ").append(this.magazineSerial).append("\n")
				.append("voiceMajor : ").append(this.voiceMajor).append("\n")
				.append("original : ").append(this.original).append("\n")
				.append("setNum : ").append(this.setNum).append("\n")
				.append("setLength : ").append(this.setLength).append("\n")
				.append("host : ").append(this.host).append("\n")
				.append("guest : ").append(this.guest).append("\n")
				.append("author : ").append(this.author).append("\n")
				.append("platform : ").append(this.platform).append("\n");
			break;
		default :
			break;
		}
        return sb.toString();
    }
	
	/**
	 * Replaces any existing list with an empty one. Call it before adding photos, because the
	 * field starts as null.
	 */
	public void initPhotos(){
		this.photos = new ArrayList<String>();
	}
	
	/**
	 * Replaces any existing list with an empty one. Call it before adding deals, because the field
	 * starts as null.
	 */
	public void initDeals(){
		this.deals = new ArrayList<CinemaDeal>();
	}
	
	/**
	 * super.clear runs first, then this class's own fields are reset.
	 */
	@Override
	public void clear() {
		super.clear();
		this.title = null;
		this.district = null;
		this.language = null;
		this.showTime = null;
		this.duration = null;
		this.directors = null;
		this.roles = null;
		this.summary = null;
		this.url = null;
		this.price = null;
		this.id = null;
		this.icon = null;
		this.hitCount = null;
		this.score = null;
		this.scoreCount = null;
		this.commentCount = null;
		this.movieType = null;
		this.entitle = null;
		this.company = null;
		this.doubanScore = null;
		this.category = null;
		this.episodeUpdatedTo = null;
		this.itemType = 0;
		this.isFree = false;
		this.episodeTotal = null;
		this.compere = null;
		this.tvStation = null;
		this.airtime = null;
		this.setNum = null;
		this.setLength = null;
		this.author = null;
		this.host = null;
		this.guest = null;
		this.original = null;
		this.voiceMajor = null;
		this.magazineSerial = null;
		this.offprintCopies = null;
		this.categories = null;
		this.commentsUrl = null;
		this.format = null;
		this.platform = null;
				
		// Every non-null deal is emptied before the list is cleared. Afterwards deals and photos
		// are null, so initDeals and initPhotos must run again before the item is reused.
		if(this.deals!= null){
			int n = this.deals.size();
			for(int i=0;i<n;i++){
				CinemaDeal deal = this.deals.get(i);
				if(deal!=null){
					deal.clear();
				}
			}
			this.deals.clear();
			this.deals = null;
		}
		
		if(this.photos!= null){
			// 清空图片路径
			this.photos.clear();
			this.photos = null;
		}
	}
}
