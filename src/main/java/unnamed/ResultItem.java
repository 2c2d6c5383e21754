/*
 * Base search result with a numeric type code set by subclasses, an optional parent and a name.
 */
package unnamed;

public class ResultItem
{
	public int type;
	public ResultItem parent;
	public String name;

	/**
	 * Resets only parent and name; type is kept.
	 */
	public void clear()
	{
		parent = null;
		name = null;
	}
}
