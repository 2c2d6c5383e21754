/*
 * Url, package name and id strings for one recommended package, read by IndexedStatClickListener.
 */
package unnamed;

class PackageInfo2 {
    final EntranceRecommendTab owner;
    PackageInfo2(EntranceRecommendTab owner){
       this.owner=owner;
    }
	public String url;
	public String packageName;
	public String id;
}
