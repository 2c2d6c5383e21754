/*
 * Paging callbacks that MoreSymbolBottomView calls from its buttons 2 and 3.
 */
package unnamed;

public interface PageNavigationListener {
	//向上翻页
	public void previousPage();
	//向下翻页
	public void nextPage();

}
