/*
 * Plain holder of public fields: style, payload, action and layout objects plus key, name, title,
 * description, value and type strings.
 */
package unnamed;

public class ResourceItem{
	public NotificationInfo style;
	public NetNotifyPayload resource;
	public ToolbarConfig action;
	public NetNotifyInfo layout;
	public String key;
	public String name;
	public String title;
	public String description;
	public String value;
	public String type;
}
