/*
 * Title and keyword pair for one hot-word list entry.
 */
package unnamed;

class HotwordsItem {
     final EntranceRecommendTab owner;
     HotwordsItem(EntranceRecommendTab owner){
        this.owner=owner;
     }
	public String title;
	public String keyword;
}
