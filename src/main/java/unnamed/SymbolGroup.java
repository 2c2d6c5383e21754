/*
 * Holds a titled group of ListItems in five buckets by item type 1 to 5, plus an icon and an int
 * type. addSymbol routes each item by its type and sets the item's group to this one. size sums
 * all buckets, and clearAll empties them but leaves the title and icon. ContactPickerDialog reads
 * the buckets in order 1 to 5 to build its rows.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Vector;

public class SymbolGroup {
	private String title;

	private int type;

	private Drawable icon;

	/**
	 * The getters return these vectors themselves, so a caller that modifies one changes the
	 * group.
	 */
	private Vector<ListItem> symbolsType1;
	private Vector<ListItem> symbolsType2;
	private Vector<ListItem> symbolsType3;
	private Vector<ListItem> symbolsType4;
	private Vector<ListItem> symbolsType5;
	public SymbolGroup(){
		// Defaults the group type to 0.
		this(0);
	}
	public SymbolGroup(int type){
		this.type = type;
		symbolsType1 = new Vector<ListItem>();
		symbolsType2 = new Vector<ListItem>();
		symbolsType3 = new Vector<ListItem>();
		symbolsType4 = new Vector<ListItem>();
		symbolsType5 = new Vector<ListItem>();
		
	}
	public void setType(int type){
		this.type = type;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setIcon(Drawable icon){
		this.icon = icon;
	}
	public Drawable getIcon(){
		return icon;
	}
	
	public void clearAll(){
		symbolsType1.clear();
		symbolsType2.clear();
		symbolsType3.clear();
		symbolsType4.clear();
		symbolsType5.clear();
	}
	public int size(){
		return symbolsType1.size() + symbolsType2.size() + symbolsType3.size() + symbolsType4.size() + symbolsType5.size(); 
	}
	
	/**
	 * Returns null for any type outside 1 to 5.
	 */
	public Vector<ListItem> getSymbols(int type){
		Vector<ListItem> symbols = null;
		switch(type){
		case 1:
			symbols = getSymbolsType1();
			break;
		case 2:
			symbols = getSymbolsType2();
			break;
		case 3:
			symbols = getSymbolsType3();
			break;
		case 4:
			symbols = getSymbolsType4();
			break;
		case 5:
			symbols = getSymbolsType5();
			break;
		}
		return symbols;
	}
	public Vector<ListItem> getSymbolsType1(){
		return symbolsType1;
	}
	public Vector<ListItem> getSymbolsType2(){
		return symbolsType2;
	}
	public Vector<ListItem> getSymbolsType3(){
		return symbolsType3;
	}
	public Vector<ListItem> getSymbolsType4(){
		return symbolsType4;
	}
	public Vector<ListItem> getSymbolsType5(){
		return symbolsType5;
	}
	
	/**
	 * A type-3 item goes to symbolsType3; items of any other type, such as 0 for headers, are not
	 * stored.
	 */
	public void addSymbol(ListItem symbol){
		switch(symbol.type){
		case 1:
			addToType1(symbol);
			break;
		case 2:
			addToType2(symbol);
			break;
		case 3:
			addToType3(symbol);
			break;
		case 4:
			addToType4(symbol);
			break;
		case 5:
			addToType5(symbol);
			break;
		}
	}
	/**
	 * addToType methods ignore the item's own type, so a direct call can place it in a bucket that
	 * does not match it.
	 */
	public void addToType1(ListItem symbol){
		symbolsType1.add(symbol);
		symbol.group = this;
	}
	public void addToType2(ListItem symbol){
		symbolsType2.add(symbol);
		symbol.group = this;
	}
	public void addToType3(ListItem symbol){
		symbolsType3.add(symbol);
		symbol.group = this;
	}
	public void addToType4(ListItem symbol){
		symbolsType4.add(symbol);
		symbol.group = this;
	}
	public void addToType5(ListItem symbol){
		symbolsType5.add(symbol);
		symbol.group = this;
	}
}
