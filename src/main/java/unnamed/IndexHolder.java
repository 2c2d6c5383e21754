package unnamed;

/**
 * Handy class to hold a number.
 */
public class IndexHolder
{
	/**
	 * Mutable holder for a single int, set at construction or through setValue.
	 */
	private int value;

	public IndexHolder(int value)
	{
		setValue(value);
	}

	public void setValue(int value)
	{
		this.value = value;
	}

}
