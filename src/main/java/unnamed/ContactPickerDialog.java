/*
 * Shows a multi-choice dialog of a contact's entries from within the input method. The constructor
 * inflates the layout, attaches CandidateListAdapter and ContactItemClickListener to the list, and
 * builds an AlertDialog tied to the given window token with cancel and confirm buttons.
 * showContacts refills mainContact and the other groups through ConfigStore. It flattens them into
 * items with header rows and inflated views, preselects the first entry row, reads the current
 * editor's input type and shows the dialog. ContactItemClickListener reads and updates listView
 * and checkedItems directly.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.ContactItemView;

import java.util.Vector;

/**
 * 联系人对话框
 * */
public class ContactPickerDialog {
	/**
	 * Set on each showContacts: true when the editor's input class is TYPE_CLASS_PHONE.
	 */
	boolean numericInput = false;
	/**
	 * Set on each showContacts: false for multi-line editors, true otherwise.
	 */
	boolean suggestionsEnabled;
	private String currentKey;
	private Context context;
	private LayoutInflater inflater;
	SogouIME ime;
	
	private SymbolGroup mainContact;
	private Vector<SymbolGroup> contacts;
	Vector<ListItem> items;
	
	private TextView titleView;
	private ImageView iconView;
	ListView listView;
	
	int count;
	
	/**
	 * 保存已经被选择的项
	 */
	SparseBooleanArray checkedItems;

	private CandidateListAdapter adapter;
	
	AlertDialog dialog;
	public ContactPickerDialog(Context context, IBinder token, SogouIME ime){
		long begin = System.currentTimeMillis();
		this.ime = ime;
		this.context = context;
		mainContact = new SymbolGroup();
		contacts = new Vector<SymbolGroup>();
		items = new Vector<ListItem>();
		
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view  = inflater.inflate(R.layout.contact_list, null);

		titleView = (TextView) view.findViewById(android.R.id.title);
		iconView = (ImageView) view.findViewById(android.R.id.icon);
		checkedItems = new SparseBooleanArray();
		listView = (ListView) view.findViewById(android.R.id.list);
		adapter = new CandidateListAdapter(this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setDivider(this.context.getResources().getDrawable(R.drawable.divider_horizontal_dark_opaque));
		listView.setOnItemClickListener(new ContactItemClickListener(
				this));
		dialog = new AlertDialog.Builder(this.context)
				.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The token and TYPE_APPLICATION_ATTACHED_DIALOG attach the dialog to the window behind
		// that token, which lets it appear while the input method is in use.
		lp.token = token;
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		lp.gravity = Gravity.CENTER;
		// FLAG_ALT_FOCUSABLE_IM keeps the dialog window from interacting with the input method.
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setView(view);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				this.context.getString(R.string.contact_picker_dialog_001f),
				new NoOpDialogClickListener(this));
		dialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				this.context.getString(R.string.contact_picker_dialog_01dc),
				new CandidateSelectListener(this));
		
		log("construcor cost" + (System.currentTimeMillis() - begin));
	}
	
	/**
	 * Returns only the keys, in ascending order; since checkedItems holds only checked positions,
	 * keys {1, 4} give [1, 4].
	 */
	int[] toIntArray(SparseBooleanArray sba){
		int[] result = new int[sba.size()];
		for(int i = 0; i < sba.size(); i++)
			result[i] = sba.keyAt(i);
		return result;
	}
	
	/**
	 * Returns a single space in every case.
	 */
	final CharSequence getBlankLabel(){
		if(suggestionsEnabled) {
		}
		return " ";
	}

	/**
	 * Rebuilds items and inflates a view for each one: type 0 rows get a category TextView and all
	 * others a ContactItemView with label and value.
	 */
	private void refreshItems() {
		long begin = System.currentTimeMillis();
		items.clear();
		// The main contact gets a header only when other groups exist. With 3 main entries and one
		// other group of 2, items are header, 3 entries, header, 2 entries: 7 rows.
		if (!contacts.isEmpty() && mainContact.size() > 0) {
			ListItem category = new ListItem();
			category.type = 0;
			category.label = mainContact.getTitle();
			category.group = mainContact;
			items.add(category);
		}
		addGroupItems(mainContact);
		for (int i = 0; i < contacts.size(); i++) {
			SymbolGroup group = contacts.get(i);
			if (group.size() > 0) {
				ListItem category = new ListItem();
				category.type = 0;
				category.label = group.getTitle();
				category.group = group;
				items.add(category);
				addGroupItems(group);
			}
		}

		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);
			if (item.type == 0) {
				item.view = (TextView) inflater.inflate(R.layout.contact_category, null);
				((TextView) item.view).setText(item.label);
			} else {
				item.view = (ContactItemView) inflater.inflate(R.layout.contact_list_item, null);
				((ContactItemView)item.view).setLabel(item.label);
				((ContactItemView)item.view).setData(item.value);
			}
		}
		log("configList cost " + (System.currentTimeMillis() - begin));
	}

	/**
	 * Appends the buckets in type order 1 to 5, so entries of one type sit together.
	 */
	private void addGroupItems(SymbolGroup group) {
		Vector<ListItem> symbolsType1 = group.getSymbolsType1();
		Vector<ListItem> symbolsType2 = group.getSymbolsType2();
		Vector<ListItem> symbolsType3 = group.getSymbolsType3();
		Vector<ListItem> symbolsType4 = group.getSymbolsType4();
		Vector<ListItem> symbolsType5 = group.getSymbolsType5();
		items.addAll(symbolsType1);
		items.addAll(symbolsType2);
		items.addAll(symbolsType3);
		items.addAll(symbolsType4);
		items.addAll(symbolsType5);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public int getCount() {
		return count;
	}

	/**
	 * Always returns true; each call replaces the previous results rather than adding to them.
	 */
	public boolean showContacts(String key) {
		this.count = 0;
		currentKey = key;
		mainContact.clearAll();
		contacts.clear();
		long before = System.currentTimeMillis();
		ConfigStore.retrieveContacts(context, currentKey, mainContact, contacts);
		log("retrieve contact cost " + (System.currentTimeMillis() - before));

		refreshItems();
		titleView.setText(key);
		log("mMaincontact photo=" + (mainContact.getIcon() == null));
		iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));
		adapter.notifyDataSetChanged();
		// Selection is reset after the new data is in, so stale checked positions from the
		// previous key are dropped.
		checkedItems.clear();
		listView.clearChoices();
		
		// 选中第一项
		if(items.size() > 0)
			if(items.get(0).view instanceof ContactItemView){
				// Row 0 is checked when it is an entry. Otherwise row 0 is a header and row 1 is
				// checked, if present; checkedItems mirrors the list in both cases.
				listView.setItemChecked(0, true);
				checkedItems.put(0, true);
			}else{
				if(items.size() > 1){
					listView.setItemChecked(1, true);
					checkedItems.put(1, true);
				}
			}
		EditorInfo editorInfo = ime.getCurrentInputEditorInfo();
		// Keeps the flag bits, then tests the multi-line bit; TYPE_CLASS_TEXT with
		// TYPE_TEXT_FLAG_MULTI_LINE gives a nonzero value, so suggestionsEnabled becomes false.
		boolean multiLine = (editorInfo.inputType & InputType.TYPE_MASK_FLAGS 
	                & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0; 
		if (multiLine) {
			suggestionsEnabled = false;
		}else{
			suggestionsEnabled = true;
		}
		// Compares only the class bits, so text variations and flags do not affect the result.
		numericInput = (editorInfo.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
		dialog.show();
		return true;
	}

	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * Discards the message, so the timing logs in this class have no effect.
	 */
	static void log(String msg) {
	}
}
