/*
 * Holds one map point-of-interest result, tagged with type 41, which TabBarView maps to the "map"
 * tab. toString renders its detail fields as labelled lines, and clear sets them to null.
 */
package unnamed;

public class PoiResult extends ResultItem
{
	public String name3;
	public String label;
	public String address;
	public String distance;
	public String tel;
	public String photoUrl;
	public String url;

	public PoiResult(String str)
	{
		type = 41;
		// The constructor string goes into the inherited name, whereas toString prints name3 under
		// "name".
		name = str;
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.setLength(0); 
		b.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");

		b.append("name : ").append(name3).append("\n").append("label : ")
				.append(label).append("\n").append("address : ")
				.append(address).append("\n").append("photo : ")
				.append(photoUrl).append("\n").append("tel : ")
				.append(tel).append("\n").append("url : ")
				.append(url).append("\n").append("distance : ")
				.append(distance).append("\n");

		return b.toString();
	}

	@Override
	public void clear()
	{
		// The parent clears parent and name; type keeps its value.
		super.clear();
		name3 = null;
		label = null;
		address = null;
		photoUrl = null;
		url = null;
		distance = null;
		tel = null;
	}
}
