/*
 * Lets the user draw a new gesture or redraw an existing one, and bind it to an action picked in a
 * spinner. The intent extra "CATAGORY" chooses the mode. A value of 1, which is also the default,
 * means add: saving starts disabled and no current gesture exists. Any other value means edit: the
 * gesture comes from GestureListActivity and is drawn on the overlay. Saving takes the overlay's
 * gesture, stamps it with the spinner position and matching action code, writes it to the shared
 * GestureStore and commits.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.sohu.inputmethod.gesture.Gesture;
import com.sohu.inputmethod.gesture.GestureOverlayView;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.GestureCancelListener;
import unnamed.GestureOverlayListener;
import unnamed.GestureStore;
import unnamed.SaveClickListener;

/**
 * Gesture edit and add activity.
 */
public class GestureEditActivity extends Activity {
	private static final String TAG = "GestureEditActivity";
	private GestureOverlayView 	overlayView;
	private Button 				saveButton;
	private Button 				cancelButton;
	private Gesture				currentGesture;
	private Gesture				originalGesture;

	private Spinner				actionSpinner;
	/**
	 * 1 for add and 2 for edit, set in onCreate. saveGesture uses it to decide whether the old
	 * entry is replaced first.
	 */
	private int 				mode;
	
	/**
	 * gestureCodes and gestureKeyNames are arrays loaded from resources and read at the same
	 * spinner index, so the spinner position must fit within both.
	 */
	private int[] 				gestureCodes;
	private String[] 			gestureKeyNames;

	public static Button getSaveButton(GestureEditActivity activity) {
		return activity.saveButton;
	}

	public static Gesture getCurrentGesture(GestureEditActivity activity) {
		return activity.currentGesture;
	}

	public static Gesture setCurrentGesture(GestureEditActivity activity, Gesture gesture) {
		activity.currentGesture = gesture;
		return gesture;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.gesture_edit);

		//init gesture action codes array
		gestureCodes = getResources().getIntArray(R.array.gesture_code);
		gestureKeyNames = getResources().getStringArray(R.array.gesture_key_name);

		overlayView = (GestureOverlayView) findViewById(R.id.gestures_overlay);

		overlayView.addGestureListener(new GestureOverlayListener(this, null));
		// The fade offset value is in milliseconds.
		overlayView.setFadeOffset(2000);
		overlayView.setHorizontalScrollBarEnabled(true);

		actionSpinner = (Spinner)findViewById(R.id.action);
		saveButton = (Button) findViewById(R.id.save);
		cancelButton = (Button) findViewById(R.id.cancel);

		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new GestureCancelListener(this));

		final Intent intent = getIntent();
		int catagory = intent.getIntExtra("CATAGORY", 1);
		if(catagory == 1){
			//this is add new gesture
			saveButton.setEnabled(false);
			mode = 1;
		}else{
			//this is edit gesture
			saveButton.setEnabled(true);
			// Edit mode expects GestureListActivity to hold the gesture being edited.
			// currentGesture starts as that same object, so saving can proceed without a new
			// stroke.
			originalGesture = GestureListActivity.getEditingGesture();
			Log.d(TAG, "rectf,centerX="+originalGesture.getBoundingBox().centerX()+"&y="+originalGesture.getBoundingBox().centerY());
			Log.d(TAG, "overlayview width="+overlayView.getWidth());
			currentGesture = originalGesture;
			if(null==originalGesture)
				Log.d(TAG, "null gestureeeeeeeeeeeeeeeee");
			overlayView.setGesture(originalGesture);

			// Restores the spinner to the action stored on the gesture.
			int actionIndex = originalGesture.getActionIndex();
			actionSpinner.setSelection(actionIndex);
			mode = 2;
		}

	}

	/**
	 * In add mode currentGesture stays null until setCurrentGesture is called from outside, and
	 * until then saving only closes the screen. A gesture with no strokes returns without closing.
	 * For example, spinner position 2 stores gestureCodes[2] on the gesture and files it under
	 * gestureKeyNames[2].
	 */
	public void saveGesture(View v){

		if(currentGesture!=null){
			currentGesture = overlayView.getGesture();

			if(currentGesture.getStrokes().size() == 0){
				return;
			}
			Log.d(TAG, "rectf1,centerX="+currentGesture.getBoundingBox().centerX()+"&y="+currentGesture.getBoundingBox().centerY());
			Log.d(TAG, "getwidth()="+overlayView.getWidth());

			int selectedIndex = actionSpinner.getSelectedItemPosition();

			currentGesture.setActionIndex(selectedIndex);
			currentGesture.setActionCode(gestureCodes[selectedIndex]);

			GestureStore store = GestureListActivity.getSharedStore();
			if(mode==1){
				store.addGesture(gestureKeyNames[selectedIndex], currentGesture);
			}else{
				// In edit mode, replaceGesture is given the "NAME" extra and the original gesture
				// before the edited one is added under the chosen key name.
				store.replaceGesture(getIntent().getStringExtra("NAME"), originalGesture);
				store.addGesture(gestureKeyNames[selectedIndex], currentGesture);
			}
			// commit runs after either add or replace, so both paths save the store.
			store.commit();
		}

		finish();
	}

	public void cancelGesture(View v){
		finish();
	}

}
