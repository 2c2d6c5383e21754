/*
 * Lets the user view, add, edit and delete shortcut phrases loaded through the
 * ShortcutPhraseManager singleton. The screen switches between normal mode (adapter mode 0, add
 * and edit toggle shown) and edit mode (mode 1, select-all and delete shown). Adding and editing
 * happen in a focusable popup shown above a full-screen background popup. The listener objects
 * built with this activity read and change its private state through the public static accessors
 * at the end. Deletions are made in tempPhraseData, saved to filePath, and only then copied into
 * phraseData. All data and views are rebuilt on every onResume.
 */
package com.sohu.inputmethod.shortcutphrase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.lang.reflect.Field;

import unnamed.ShortcutPhrasesAdapter;
import unnamed.PhraseItemCallback;
import unnamed.ShortcutPhraseGroup;
import unnamed.PhraseListScrollListener;
import unnamed.PhraseEditListener;
import unnamed.ModeToggleListener;
import unnamed.PhraseTextWatcher;
import unnamed.ManageDismissListener;
import unnamed.FocusSoftInputListener;
import unnamed.ShortcutPhraseTouchListener;
import unnamed.ShortcutPhraseClickListener;
import unnamed.ShortcutPhraseSaveListener;
import unnamed.ShortcutPhraseManager;
import unnamed.SafePopupWindow;

/**
 * Manage short cut phrases list,"add","delete","edit" short cuts
 *
 */
public class ShortcutPhrasesManageActivity extends Activity implements View.OnClickListener {

	/**
	 * The adapter for phrases list view
	 */
	private ShortcutPhrasesAdapter adapter;
	
	/**
	 * Main layout for this activity
	 */
	private RelativeLayout rootLayout;
	
	/**
	 * Phrases list view
	 */
	private ListView phraseListView;
	
	/**
	 * Top title view
	 */
	private TextView titleView;

	/**
	 * Clickable only in edit mode, where a tap on it leaves edit mode.
	 */
	private RelativeLayout titleBar;
	
	/**
	 * Layout shown in edit mode
	 */
	private RelativeLayout editBarLayout;

	/**
	 * Layout shown in normal mode
	 */
	private LinearLayout normalBottomLayout;

	/**
	 * Layout shown in edit mode
	 */
	private LinearLayout editBottomLayout;

	private Button deleteButton;
	
	/**
	 * Select All/ Deselect All Button
	 */
	private TextView selectAllView;

	private ImageView addButton;
	private ImageView editToggleImage;
	
	/**
	 * The last toast shown. It is cancelled before each new one, so messages replace each other
	 * instead of queuing.
	 */
	private Toast toast;
	/**
	 * Screen size in pixels, read in initData; it centers the edit popup and sizes the background
	 * popup.
	 */
	private int screenWidth;
	private int screenHeight;

	// add a background when edit popup window shows on screen to make it highlighted
	private View popupBackgroundView;
	/**
	 * Created on the first showBackground call and reused afterwards.
	 */
	private PopupWindow backgroundPopupWindow;

	private LinearLayout editPopupLayout;
	/**
	 * Created on the first showEditPopup call, together with the views below, and reused
	 * afterwards.
	 */
	private PopupWindow editPopupWindow;
	
	/**
	 * The close button of edit popup window
	 */
	private View editPopupCloseView;
	private EditText phraseEditText;
	private TextView popupTitleView;
	private Button saveButton;
	private Button cancelButton;

	/**
	 * Phrases data from xml file when enter this activity
	 */
	private ShortcutPhraseGroup phraseData;

	/**
	 * Phrases data from xml file which might be changed when updated
	 */
	private ShortcutPhraseGroup tempPhraseData;

	private ShortcutPhraseManager phraseManager;

	/**
	 * Destination for saveGroupToFile; it is set in initData.
	 */
	private String filePath;
	/**
	 * Set when the popup is shown and cleared by dismissEditPopup or setPopupShowing; onAddClick
	 * ignores taps while it is true.
	 */
	private boolean isPopupShowing = false;
	/**
	 * When true, showEditPopup starts with the save button disabled.
	 */
	private boolean isAddMode = false;
	private boolean isEditMode = false;
	private boolean isSelectAll = false;

	//position of the phrase being edited, -1 when adding
	private int editingPosition = -1;

	// text watcher currently attached to the phrase edit text
	private PhraseTextWatcher phraseTextWatcher;

	/**
	 * initData passes this object to the adapter's setSelectListener.
	 */
	PhraseItemCallback checkListener = new PhraseEditListener(this);
	
	/**
	 * initData passes this object to the adapter's setCheckListener.
	 */
	PhraseItemCallback selectListener = new ModeToggleListener(this);
	
	/**
	 * The click listener of the cancel button or close button
	 */
	private View.OnClickListener cancelClickListener = new ShortcutPhraseClickListener(this);

	/**
	 * The click listener of the save button
	 */
	private View.OnClickListener confirmClickListener = new ShortcutPhraseSaveListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects window feature
		// requests made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shortcut_phrases_manage_layout);

		rootLayout = (RelativeLayout) findViewById(2131625750);

		titleView = (TextView) findViewById(2131625763);
		normalBottomLayout = (LinearLayout) findViewById(2131625764);
		editToggleImage = (ImageView) findViewById(2131625766);
		addButton = (ImageView) findViewById(2131625765);

		editBottomLayout = (LinearLayout) findViewById(2131625767);
		selectAllView = (TextView) findViewById(2131625768);
		phraseListView = (ListView) findViewById(2131625772);
		editBarLayout = (RelativeLayout) findViewById(2131625770);
		deleteButton = (Button) findViewById(2131625771);
		titleBar = (RelativeLayout) findViewById(2131625762);

		// Every registered view goes to onClick, which acts on the view id.
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		editToggleImage.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		titleBar.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running initData here means each return to the foreground reloads phrases, rebuilds the
		// adapter, resets to normal mode and closes the popup.
		initData();
	}

	/**
	 * Initialize the data 
	 */
	private void initData() {
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		phraseData = new ShortcutPhraseGroup();
		tempPhraseData = new ShortcutPhraseGroup();
		filePath = Environment.SHORTCUT_PHRASES_FILE_PATH + "basephrases.xml";
		phraseManager = ShortcutPhraseManager.getInstance();
		// The load must finish before getBaseGroup reads the group.
		phraseManager.loadBasePhrases(this);
		phraseData = phraseManager.getBaseGroup();
		adapter = new ShortcutPhrasesAdapter(this, phraseData);
		adapter.setSelectListener(checkListener);
		adapter.setCheckListener(selectListener);
		
		phraseListView.setAdapter(adapter);
		phraseListView.setOnScrollListener(new PhraseListScrollListener(this));
		// On the first resume editPopupWindow is still null, and dismissEditPopup then does
		// nothing.
		setEditMode(false);
		dismissEditPopup();
	}

	/**
	 * Check out if all phrases are selected
	 */
	private boolean areAllChecked() {
		// Returns false for a null or empty selection array. Otherwise it returns true only if
		// every entry is set; for example, [true, false] returns false at index 1.
		boolean isAllChecked = false;
		boolean[] groupItems = adapter.getSelected();
		if (groupItems != null && groupItems.length > 0) {
			for (int i = 0; i < groupItems.length; i++) {
				if (groupItems[i] == false) {
					return isAllChecked;
				}
			}
			isAllChecked = true;
		}
		return isAllChecked;
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case 2131625765:
			onAddClick();
			break;
		case 2131625766:
			// Toggling in either direction needs at least one phrase; with none, a toast shows and
			// the mode stays as it is.
			if (adapter.getGroup() != null && adapter.getGroup().phrases != null && adapter.getGroup().phrases.size() > 0) {
				setEditMode(isEditMode ? false : true);
			} else {
				showToast(getString(2131493975));
			}
			break;
		case 2131625768:
			setSelectAll(isSelectAll ? false : true);
			break;
		case 2131625771:
			deleteSelected();
			break;

		// A title bar tap can only leave edit mode, never enter it.
		case 2131625762:

			if (isEditMode)
				setEditMode(false);

			break;
		default:
			break;
		}
	}

	/**
	 * Update the button,title status when the activity switches between the edit mode and the normal mode
	 * 
	 * @param isEditMode
	 *            Whether the current mode is edit mode
	 */
	private void updateBottomBar(boolean isEditMode) {
		
		if (isEditMode) {
			deleteButton.setVisibility(View.VISIBLE);
			editBarLayout.setVisibility(View.VISIBLE);
			editBottomLayout.setVisibility(View.VISIBLE);

			selectAllView.setVisibility(View.VISIBLE);
			// Entering edit mode resets the select-all flag and sets the label that
			// setSelectAll(false) also uses.
			isSelectAll = false;
			selectAllView.setText(getString(2131493979));

			titleView.setText(getString(2131493982));
			titleBar.setClickable(true);
			// The title is 16 dip in edit mode and 18 dip in normal mode.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

			normalBottomLayout.setVisibility(View.GONE);
			editToggleImage.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);

		} else {
			editBottomLayout.setVisibility(View.GONE);
			selectAllView.setVisibility(View.GONE);
			editBarLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			selectAllView.setVisibility(View.GONE);

			titleView.setText(getString(2131493971));
			titleBar.setClickable(false);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			normalBottomLayout.setVisibility(View.VISIBLE);
			editToggleImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set the cursor drawable of the edit text through reflection
	 * 
	 */
	private void setCursorColor() {
		// The field is looked up on the direct superclass of the edit text's runtime class. Any
		// reflection failure is swallowed, and the default cursor then stays.
		if (Build.VERSION.SDK_INT >= 12 && phraseEditText != null) {
			try {
				final Class classEditText = phraseEditText.getClass().getSuperclass();
				Field drawableResField = classEditText.getDeclaredField("mCursorDrawableRes");
				drawableResField.setAccessible(true);
				drawableResField.set(phraseEditText, R.drawable.cusor_draw);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Toggle the edit mode
	 * */
	private void setEditMode(boolean editMode) {
		// Both branches rebind the adapter to phraseData, so a group replaced by a successful
		// delete appears here.
		isEditMode = editMode;
		if (isEditMode) {
			updateBottomBar(true);
			adapter.setMode(1);
			adapter.setGroup(phraseData);
			adapter.notifyDataSetChanged();	
		} else {
			updateBottomBar(false);
			adapter.setMode(0);
			adapter.setGroup(phraseData);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * When add button is clicked,first determining whether adding is valid
	 */
	private void onAddClick() {
		// A tap while the popup is showing is ignored and not counted. Otherwise the add counter
		// goes up even if the limit below then blocks the add.
		if (!isPopupShowing) {
			StatisticsData.getInstance(this).shortcutPhraseAddTimes++;
		}
		else
			return;

		ShortcutPhraseGroup group = adapter.getGroup();
		// A group of 30 or more phrases gets a toast instead of the popup; a null group or list
		// does not block adding.
		if (group != null && group.phrases != null && group.phrases.size()>=30) {
			showToast(getString(2131493976));

		} else {
			
			isAddMode = true;
			// Position -1 marks an add, and the null text leaves the edit field empty.
			showEditPopup(getResources().getString(2131493965), null, -1);
		}
	}

	/**
	 * Select all phrases or deselect all phrases
	 * 
	 */
	private void setSelectAll(boolean isSelect) {
		isSelectAll = isSelect;
		if (isSelect) {
			adapter.selectAll();
			selectAllView.setText(getString(2131493963));
			adapter.notifyDataSetChanged();
		} else {
			adapter.deselectAll();
			selectAllView.setText(getString(2131493979));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Delete selected phrases, the deletion will be appeared in phrase data only after saving them to xml successfully
	 * 
	 */
	private void deleteSelected() {
		// Works only in edit mode. Each press is counted even when nothing ends up deleted.
		if (isEditMode) {
			StatisticsData.getInstance(this).shortcutPhraseDeleteTimes++;
		} else {
			return;
		}

		tempPhraseData = new ShortcutPhraseGroup();
		tempPhraseData = phraseData.copy();
		// Deletions go into tempPhraseData, and phraseData is replaced only after saveGroupToFile
		// succeeds.
		boolean[] groupItems = adapter.getSelected();
		boolean isDelete = false;
		if (groupItems != null && tempPhraseData != null && tempPhraseData.phrases != null) {
			// The selection array must match the phrase count, and the list must not be empty;
			// otherwise the same toast as a failed save appears.
			if (groupItems.length == tempPhraseData.phrases.size() && tempPhraseData.phrases.size() > 0) {
				// count is the index, in the shrinking list, of the next item to keep. Kept
				// entries move it forward and removed entries don't, because removing an item
				// shifts later items down. For example, selection [false, true, true, false] on A,
				// B, C, D: A is kept (count 1), B is removed at 1, C is removed at 1, and A, D
				// remain.
				int count = 0;
				for (int i = 0; i < groupItems.length; i++) {
					if (!groupItems[i])
						count++;
					else {
						isDelete = true;
						// Counted for each removed item, even if the save below then fails.
						StatisticsData.getInstance(this).shortcutPhraseDeletedCount++;
						tempPhraseData.phrases.remove(count);
					}
				}
				if (isDelete) {
					
					if (phraseManager.saveGroupToFile(filePath, tempPhraseData)) {
						phraseData = tempPhraseData.copy();
						// After a successful save, setEditMode(false) rebinds the adapter to the
						// new phraseData and returns to normal mode.
						tempPhraseData = null;
						setEditMode(false);
						showToast(getString(2131493977));
					} else {
						showToast(getString(2131493974));
					}
				} else {
					// Reached when no item was selected.
					showToast(getString(2131493972));
				}
			} else {
				showToast(getString(2131493974));
			}
		} else {
			showToast(getString(2131493974));
		}
	}

	/**
	 * Initiate edit popup	
	 */
	private void initPopupWindow() {
		editPopupWindow = new SafePopupWindow(this);
		// Focusable so the edit text inside the popup can take keyboard input.
		editPopupWindow.setFocusable(true);
		editPopupWindow.setOutsideTouchable(true);
		editPopupWindow.setTouchable(true);
		editPopupWindow.setClippingEnabled(true);
		editPopupWindow.setBackgroundDrawable(getResources().getDrawable(2131558725));
		editPopupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shortcut_phrases_edit_layout, null);
		popupTitleView = (TextView) editPopupLayout.findViewById(2131625743);
		phraseEditText = (EditText) editPopupLayout.findViewById(2131625745);
		saveButton = (Button) editPopupLayout.findViewById(2131625747);
		cancelButton = (Button) editPopupLayout.findViewById(2131625748);
		editPopupCloseView = editPopupLayout.findViewById(2131625749);

		phraseEditText.setFocusable(true);
		phraseEditText.setFocusableInTouchMode(true);

		editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		editPopupWindow.setContentView(editPopupLayout);

		// This needs phraseEditText, so it runs after the layout is inflated and its views are
		// found.
		setCursorColor();
		saveButton.setOnClickListener(confirmClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		editPopupCloseView.setOnClickListener(cancelClickListener);
	}

	/**
	 * Display edit popup window
	 */
	private void showEditPopup(String title, String text, int position) {
		if (editPopupWindow == null)
			initPopupWindow();

		// In add mode the save button starts disabled; when editing an existing phrase it starts
		// enabled.
		if (isAddMode) {
			saveButton.setEnabled(false);
			saveButton.setClickable(false);
		} else {
			saveButton.setEnabled(true);
			saveButton.setClickable(true);
		}
		// Stored even when the popup is already showing and the method returns just below.
		editingPosition = position;

		// A second call while the popup shows changes only the save button state and
		// editingPosition; the title and text stay as they are.
		if (editPopupWindow.isShowing()) {
			return;
		} else {
			popupTitleView.setText(title);
			phraseEditText.setText(text);
			// Puts the cursor at the end of the existing text.
			if (text != null)
				phraseEditText.setSelection(text.length());
			final float scale = getResources().getDisplayMetrics().density;
			
			// Width is the screen minus 40 dp, and height is a fixed 248 dp. For example, a 1080 ×
			// 1920 px screen at density 3 gives a 960 × 744 px popup at x = 60 and y = 588 + 42 =
			// 630, which is centered and then shifted down by 14 dp.
			int popupWidth = screenWidth - (int) (40 * scale);
			int popupHeight = (int) (248 * scale);
			editPopupWindow.setHeight(popupHeight);
			editPopupWindow.setWidth(popupWidth);
			int x = (screenWidth - popupWidth) / 2;
			int y = (screenHeight - (int) (248 * scale)) / 2 + (int) (28 * scale / 2);
			logMessage("[showEditPopupWindow]" + isPopupShowing + "widht=" + editPopupLayout.getWidth() + ",height="
					+ editPopupLayout.getHeight() + ",leftOffset=" + x + ",y" + y);
			// The old watcher is removed first so that only one watcher reacts to edits.
			if (phraseTextWatcher != null)
				phraseEditText.removeTextChangedListener(phraseTextWatcher);
			phraseTextWatcher = new PhraseTextWatcher(this);
			phraseEditText.addTextChangedListener(phraseTextWatcher);
			editPopupWindow.setOnDismissListener(new ManageDismissListener(this));
			if(null != adapter){
				adapter.clearAnimationFlags(true);
			}		
			// The background is shown before the edit popup so that the edit popup is placed on
			// top of it.
			showBackground();
			editPopupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, x, y);
			phraseEditText.setOnFocusChangeListener(new FocusSoftInputListener(this));
			isPopupShowing = true;
		}
	}

	/**
	 * Dismiss edit popup window
	 */
	private void dismissEditPopup() {
		// Does nothing when the window was never created or is already hidden; the background
		// popup is left alone here.
		if (editPopupWindow != null && editPopupWindow.isShowing()) {
			isPopupShowing = false;
			editPopupWindow.dismiss();
		}
	}

	/**
	 * Initiate background
	 */
	private void initBackground() {
		popupBackgroundView = new View(this);
		popupBackgroundView.setBackgroundDrawable(null);
		backgroundPopupWindow = new PopupWindow(popupBackgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Fills the whole screen with a color resource. It is not focusable, so focus stays in the
		// edit popup, and its touches go to ShortcutPhraseTouchListener.
		backgroundPopupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(2131558654)));
		backgroundPopupWindow.setClippingEnabled(false);
		backgroundPopupWindow.setOutsideTouchable(false);
		backgroundPopupWindow.setTouchable(true);
		backgroundPopupWindow.setFocusable(false);
		popupBackgroundView.setOnTouchListener(new ShortcutPhraseTouchListener(this));
	}

	/**
	 * Display background
	 */
	private void showBackground() {
		if (backgroundPopupWindow == null) {
			initBackground();
		}
		// Resized on every show from the screen size read in initData.
		backgroundPopupWindow.setWidth(screenWidth);
		backgroundPopupWindow.setHeight(screenHeight);
		backgroundPopupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Dismiss background
	 */
	private void dismissBackground() {
		if (backgroundPopupWindow != null && backgroundPopupWindow.isShowing()) {
			backgroundPopupWindow.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup; in edit mode it also returns to normal mode and consumes the key,
		// and otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissEditPopup();
			if (isEditMode) {
				setEditMode(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseData();
	}
		
	/**
	 *Show toast on some certain position
	 *
     *@param view
     *the view which toast should display around
 	 *@param text
     *the message to display
	 */
	private void showViewToast(View view, String text) {
		// The toast's top edge goes at the view's vertical middle on screen. For example, a view
		// at screen y 400 with height 100 gives an offset of 450.
		int height = view.getHeight();
		int[] loc = new int[2];
		
		view.getLocationOnScreen(loc);
		int y = loc[1];
		y = y + height / 2;
		
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, y);
		toast.show();
	}

	private void showToast(String text) {	
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 *Release useless phrases data 
	 */
	public void releaseData() {
		
		// Clears and drops the phrase list, then drops the group; a null group or null list is
		// skipped.
		if (phraseData != null) {
			if (phraseData.phrases != null) {
				phraseData.phrases.clear();
				phraseData.phrases = null;
			}
			phraseData = null;
		}
	}

	private void logMessage(String msg) {
	}

	// The listeners reach the activity's private state through these.
	public static boolean isAddModeOf(ShortcutPhrasesManageActivity a) { return a.isAddMode; }
	public static void setAddMode(ShortcutPhrasesManageActivity a, boolean on) { a.isAddMode = on; }
	public static void applyEditMode(ShortcutPhrasesManageActivity a, boolean on) { a.setEditMode(on); }
	public static boolean isAllChecked(ShortcutPhrasesManageActivity a) { return a.areAllChecked(); }
	public static void setSelectAllFlag(ShortcutPhrasesManageActivity a, boolean on) { a.isSelectAll = on; }
	public static TextView getSelectAllView(ShortcutPhrasesManageActivity a) { return a.selectAllView; }
	public static Button getSaveButton(ShortcutPhrasesManageActivity a) { return a.saveButton; }
	public static EditText getPhraseEditText(ShortcutPhrasesManageActivity a) { return a.phraseEditText; }
	public static ShortcutPhrasesAdapter getPhraseListAdapter(ShortcutPhrasesManageActivity a) { return a.adapter; }
	public static ShortcutPhraseGroup getPhraseData(ShortcutPhrasesManageActivity a) { return a.phraseData; }
	/**
	 * Replaces phraseData without rebinding the adapter; applyEditMode does the rebind.
	 */
	public static void setPhraseData(ShortcutPhrasesManageActivity a, ShortcutPhraseGroup g) { a.phraseData = g; }
	public static ShortcutPhraseGroup getTempPhraseData(ShortcutPhrasesManageActivity a) { return a.tempPhraseData; }
	public static void setTempPhraseData(ShortcutPhrasesManageActivity a, ShortcutPhraseGroup g) { a.tempPhraseData = g; }
	public static int getEditingPosition(ShortcutPhrasesManageActivity a) { return a.editingPosition; }
	public static ShortcutPhraseManager getPhraseManager(ShortcutPhrasesManageActivity a) { return a.phraseManager; }
	public static String getFilePath(ShortcutPhrasesManageActivity a) { return a.filePath; }
	/**
	 * Only the flag changes; the popup windows themselves are not shown or dismissed.
	 */
	public static void setPopupShowing(ShortcutPhrasesManageActivity a, boolean on) { a.isPopupShowing = on; }
	/**
	 * Goes through the same checks as an internal call, including the early return while the popup
	 * is already showing.
	 */
	public static void openEditPopup(ShortcutPhrasesManageActivity a, String title, String text, int position) { a.showEditPopup(title, text, position); }
	public static void closeEditPopup(ShortcutPhrasesManageActivity a) { a.dismissEditPopup(); }
	public static void hideBackground(ShortcutPhrasesManageActivity a) { a.dismissBackground(); }
	public static void showToastAt(ShortcutPhrasesManageActivity a, View view, String text) { a.showViewToast(view, text); }
	public static void sendLog(ShortcutPhrasesManageActivity a, String msg) { a.logMessage(msg); }
}
