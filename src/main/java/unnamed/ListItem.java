/*
 * A list row: type, extra value, label and value, its inflated view and its owning SymbolGroup.
 * Type 0 marks a header in ContactPickerDialog, and types 1 to 5 pick a SymbolGroup bucket.
 */
package unnamed;

import android.view.View;

public class ListItem {
	int type;
	int extra;
	String label;
	String value;
	
	View view;
	
	// 分类信息
	SymbolGroup group;
	public ListItem(){
		super();
	}
	public ListItem(int type, int extra, String label, String value){
		super();
		this.type = type;
		this.extra = extra;
		this.label = label;
		this.value = value;
	}
}
