/*
 * Called by TabBarView with the tapped tab's index; TabBarView ignores the returned value.
 */
package unnamed;

public interface TabSelectListener
{
	boolean onTabSelected(int position);
}
