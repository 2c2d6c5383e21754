/*
 * Plain holder for one parameter's key, value and type strings, each filled through its own
 * setter.
 */
package unnamed;

public class ParamItem {
	
	private String key;

	private String value;

	private String type;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
