/*
 * A ListItem with two extra string fields, firstText and secondText.
 */
package unnamed;

public class TextListItem extends ListItem {
	String firstText;
	String secondText;
	public TextListItem(){
		
	}
	public TextListItem(int type, int extra, String label, String data){
		super(type, extra, label, data);
	}
}
