package unnamed;

/**
 * Package data for a recommendation. Fields are public and start null; packageName goes into the
 * click report.
 */
class PackageInfo2 {
    final RecommendPage owner;
    PackageInfo2(RecommendPage owner){
       this.owner=owner;
    }
	public String url;
	public String packageName;
	public String id;
}
