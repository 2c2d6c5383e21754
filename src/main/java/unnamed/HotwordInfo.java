/*
 * Search-box hotword entry whose position starts at 0 and whose text fields start null.
 */
package unnamed;

class HotwordInfo{
     final EntranceRecommendTab owner;
     HotwordInfo(EntranceRecommendTab owner){
        this.owner=owner;
        position=0;
     }
	public String title;
	public String subtitle;
	public String keyword;

        public int position;
}
