/*
 * Shows a title-less category selection screen whose header, hint and seven buttons all share one
 * click listener, and lazily builds a centered MenuPopup on demand. onCreate inflates the layout,
 * wires those views and starts a location request on the LocationHelper singleton, keeping its
 * boolean result in loggedIn. It then posts a CategorySelectRunnable to run later. The static
 * accessors give code holding an activity reference the popup, loggedIn and a way to show the
 * popup. onDestroy dismisses a showing popup and calls onTimeout on the same helper.
 */
package com.sohu.inputmethod.flx;

import com.sohu.inputmethod.sogou.zui.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import unnamed.CategorySelectClickListener;
import unnamed.CategorySelectRunnable;
import unnamed.DismissClickListener;
import unnamed.LocationSettingsClickListener;
import unnamed.LocationHelper;
import unnamed.MenuPopup;

public class FanLingxiCategorySelectActivity extends Activity {
    private View contentView;
    private Button backButton;
    private TextView hintText;
    private Button confirmButton;
    private Button cancelButton;
    private Button skipButton;
    private Button saveButton;
    private Button nextButton;
    private Button deleteButton;
    private TextView titleText;
    private View headerView;
    private View footerView;
    private MenuPopup popupWindow;
    /**
     * One listener instance serves every clickable view wired in onCreate, so it must tell the
     * views apart itself; it is created during field initialization, before onCreate runs.
     */
    private View.OnClickListener clickListener = new CategorySelectClickListener(this);
    /**
     * Stays false until onCreate stores the value returned by requestLocation; the request
     * repeated in onActivityResult does not update it.
     */
    private boolean loggedIn = false;
    
    /**
     * Returns null until showPopupWindow has run at least once.
     */
    public static MenuPopup getPopupWindow(FanLingxiCategorySelectActivity activity) {
    	return activity.popupWindow;
    }
    
    public static void triggerShowPopup(FanLingxiCategorySelectActivity activity) {
    	activity.showPopupWindow();
    }
    
    public static boolean getLoggedIn(FanLingxiCategorySelectActivity activity) {
    	return activity.loggedIn;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.flx_category_select_activity, null);
        setContentView(contentView);
        
        titleText = (TextView)findViewById(R.id.title);
        titleText.setText(R.string.flx_title_text_category_select);
        
        headerView = findViewById(R.id.header);
        headerView.setOnClickListener(clickListener);
        
        confirmButton = (Button)findViewById(R.id.confirm);
        confirmButton.setOnClickListener(clickListener);
        
        hintText = (TextView)findViewById(R.id.flx_category_select_hint);
        hintText.setOnClickListener(clickListener);
                
        cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(clickListener);
        
        skipButton = (Button)findViewById(R.id.flx_btn_skip); 
        skipButton.setOnClickListener(clickListener);
        
        saveButton = (Button)findViewById(R.id.flx_btn_save);
        saveButton.setOnClickListener(clickListener);
        
        deleteButton = (Button)findViewById(R.id.flx_btn_delete);
        deleteButton.setOnClickListener(clickListener);
        
        nextButton = (Button)findViewById(R.id.flx_btn_next);
        nextButton.setOnClickListener(clickListener);
        
        backButton = (Button)findViewById(R.id.flx_btn_back);      
        backButton.setOnClickListener(clickListener);
        
        footerView = findViewById(R.id.flx_category_select_footer);

    	loggedIn = LocationHelper.getInstance(getApplicationContext()).requestLocation();
        
        // Posting to the view's queue runs the runnable later on the UI thread, after onCreate has
        // returned, rather than inline.
        contentView.post(new CategorySelectRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // A popup left showing would stay attached to a window that is going away, so it is
        // dismissed before super.onDestroy.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        LocationHelper.getInstance(getApplicationContext()).onTimeout();
    }
    
    private void showPopupWindow() {
    	// The popup is built and configured only once and then reused; later calls only show it
    	// again.
    	if (popupWindow == null) {
    		popupWindow = new MenuPopup(this.getApplicationContext());
    		popupWindow.setTitle(this.getString(R.string.flx_my_category_settings));
    		popupWindow.setFirstButtonText(this.getString(R.string.flx_shortcuts_settings_button_dismiss));
    		popupWindow.setSecondButtonText(this.getString(R.string.flx_shortcuts_settings_button_settings));
    		popupWindow.setThirdButtonText(this.getString(R.string.flx_shortcuts_settings_button_help));
    		popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.flx_category_select_focus_item));
            popupWindow.setDismissListener(new DismissClickListener(this));
            popupWindow.setLocationSettingsListener(new LocationSettingsClickListener(this));
    	}
    	// Gravity.CENTER with offsets 0, 0 places the popup in the middle of the window that holds
    	// contentView.
    	popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only request code 99 starts another location request, and its return value is dropped;
    	// other codes stop at super.
    	switch (requestCode) {
    	case 99:
    		LocationHelper.getInstance(getApplicationContext()).requestLocation();
    		break;
    	}
    }
}
