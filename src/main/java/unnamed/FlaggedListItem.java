/*
 * A ListItem with one extra int flag field.
 */
package unnamed;

public class FlaggedListItem extends ListItem {
	int flag;
	public FlaggedListItem(){
		
	}
	public FlaggedListItem(int type, int extra, String label, String data){
		super(type, extra, label, data);
	}
}
