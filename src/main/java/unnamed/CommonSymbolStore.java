/*
 * Keeps a most-recently-used list of common symbols in the "CommonUse" group of symcommon.xml,
 * read and written through SymbolXmlStore. getInstance lazily creates one shared instance under
 * the app files directory. The constructor reads the list only when the XML loads. Edits stay in
 * memory until save writes the list back alongside the store's other groups.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常用符号索引
 * */
public class CommonSymbolStore {
	private static CommonSymbolStore instance = null;
	private List<CharSequence> commonSymbols = null;

	private String groupName;
	private String filePath;
	private SymbolXmlStore xmlStore;
	
	public CommonSymbolStore(String fileDir){
		filePath = fileDir + "/symcommon.xml";
		logEvent(filePath);
		groupName =  "CommonUse";
		xmlStore = new SymbolXmlStore();
		// If loading fails the list stays null, and save returns false until a symbol is added.
		if(xmlStore.load(filePath)) {
			commonSymbols = xmlStore.getSymbols(groupName);
		}
	}
	
	public static synchronized CommonSymbolStore getInstance(Context context){
    	if (null == instance) {
    		instance = new CommonSymbolStore(context.getFilesDir().getPath());
    	}
    	return instance;
	}
	
	public boolean save(){
		boolean success = true;
		if(null == commonSymbols)
			success = false;
		else{
			List<CharSequence> groupNames = xmlStore.getGroupNames();
			// The group name is added only once, so repeated saves do not list it twice.
			if (!groupNames.contains(groupName)){
				groupNames.add(groupName);
			}
			SymbolXmlGroup xmlGroup = new SymbolXmlGroup();
			xmlGroup.symbols = commonSymbols;
			xmlGroup.label = "";
			xmlGroup.editable = true;
			xmlGroup.visible = true;
			Map<CharSequence, SymbolXmlGroup> groups = xmlStore.getGroups();
			groups.remove(groupName);
			groups.put(groupName, xmlGroup);
			logEvent("save common use symbols");
			xmlStore.save(filePath, groupNames, groups);
		}
		return success;
	}

	public boolean addSymbol(CharSequence symbol){
		if(null == commonSymbols)
			commonSymbols = new ArrayList<CharSequence>();
		int index = commonSymbols.indexOf(symbol);
		if(index != -1){
			commonSymbols.remove(index);
		}
		// Moves an existing symbol to the front instead of duplicating it: [a, b, c] plus b gives
		// [b, a, c]; past 20 entries, the oldest at the end are dropped.
		commonSymbols.add(0, symbol);
		while (commonSymbols.size() > 20) {
			commonSymbols.remove(commonSymbols.size() - 1);
		}
		return true;
	}
	
	public boolean addSymbols(List<CharSequence> symbols){
		if(null == commonSymbols)
			commonSymbols = new ArrayList<CharSequence>();
		// Appends without removing duplicates or applying the 20-entry limit.
		commonSymbols.addAll(symbols);
		return true;
	}
	
	public List<CharSequence> getSymbols(){
		return (null == commonSymbols)?null:commonSymbols;
	}
	public void clearSymbols(){
		if(null != commonSymbols){
			commonSymbols.clear();
			commonSymbols = null;
		}
	}
	private void logEvent(String str){
	}
}
