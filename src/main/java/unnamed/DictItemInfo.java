/*
 * Holds a dictionary's name, URL and version, plus a state string that starts as "0".
 */
package unnamed;

public class DictItemInfo {

	public String dictName, dictUrl, dictVersion;
	public String state = "0";
}
