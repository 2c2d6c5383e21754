/*
 * Main-thread message hub for the theme preview screen: other code sends numbered messages, and
 * each what value updates views, dialogs or activity state. ImageLoadCallback7 sends what 1, and
 * ThemeResultReceiver sends 0, 15 or 16. Some cases post back to this handler: 16 schedules 5, 11
 * posts ClearInfoRunnable, and 105 posts ApplyThemeRunnable. Messages 100 to 109 share one
 * progress dialog that may be null; 109 releases it and 100 recreates it when absent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

public class ThemePreviewHandler2 extends Handler
{
	final ThemePreviewActivity activity;
	
	public ThemePreviewHandler2(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	/** 主线程接到消息后，需要执行的事件 */
    @Override
    public void handleMessage(Message msg) 
    {
    	switch(msg.what)
    	{
    	case 0:
    		// Case 0 redraws the preview from the current theme info, and does nothing while no
    		// theme is set.
    		ThemeItemInfo pendingTheme = ThemePreviewActivity.getThemeInfo(activity);
    		if(pendingTheme != null)
    		{
    			ThemePreviewActivity.callUpdatePreviewImage(activity, pendingTheme);
    		}
    		break;
    		
    	case 1:
    		// Case 1 shows a loaded bitmap and scales its height to the layout width. Example: a
    		// 480x800 bitmap at width 240 gives 800*240/480 = 400, which is kept only if it is
    		// above the minimum preview height; otherwise the minimum is used.
    		Bitmap bm = (Bitmap) msg.obj;
        	if (ThemePreviewActivity.getPreviewImage(activity)!= null && bm != null) 
        	{
        		ThemePreviewActivity.getPreviewImage(activity).setImageDrawable(new BitmapDrawable(activity.getResources(), bm));
        		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ThemePreviewActivity.getPreviewImage(activity).getLayoutParams();
        		// The arithmetic is integer, so the result rounds down. A negative layout width,
        		// such as a match-parent value, gives a result below zero, so the minimum is used
        		// whenever it is positive.
        		int calculatedHeight = bm.getHeight() * params.width / bm.getWidth();
        		if( calculatedHeight  > ThemePreviewActivity.getMinPreviewHeight(activity))
        		{
        			params.height = bm.getHeight() * params.width / bm.getWidth();
        		}
        		else
        		{
        			params.height = ThemePreviewActivity.getMinPreviewHeight(activity);
        		}
        	}
    		break;
    		
    	case 2:
			// Case 2 marks a share as needed and, when a bitmap is attached, stores it as the
			// preview bitmap.
			ThemePreviewActivity.setShareNeeded(activity, true);
			if(msg.obj != null)
			{
				
                // The previous bitmap is recycled before it is replaced, freeing its pixels. The
                // isRecycled check avoids recycling it twice.
                if (ThemePreviewActivity.getPreviewBitmap(activity) != null && !ThemePreviewActivity.getPreviewBitmap(activity).isRecycled()) 
                {
                	ThemePreviewActivity.getPreviewBitmap(activity).recycle();
                }
                ThemePreviewActivity.setPreviewBitmap(activity, (Bitmap) msg.obj);
                // Sharing starts here only if an apply is already pending; otherwise the bitmap is
                // just stored.
                if(ThemePreviewActivity.isApplyPending(activity) && ThemePreviewActivity.getPreviewBitmap(activity) != null)
        		{
        			activity.shareThemeBitmap(ThemePreviewActivity.getThemeInfo(activity), ThemePreviewActivity.getPreviewBitmap(activity), false);
        		}
			}
			break;
			
    	case 3:
    		ThemePreviewActivity.setShareNeeded(activity, false);
    		break;
    		
    	case 4:
    		// Case 4 sets the current theme id to an empty string before cleanup. Case 9 treats an
    		// empty id as having no current theme.
    		ThemePreviewActivity.setCurrentThemeId(activity, "");
			activity.onExitCleanup();
    		ThemePreviewActivity.setActionBusy(activity, false);
    		break;
    		
    	case 5:
    		// Case 5 closes the tip popup if it is showing, then drops any other queued 5s, so
    		// several delayed closes from case 16 collapse into one.
    		if(ThemePreviewActivity.getTipPopup(activity) != null && ThemePreviewActivity.getTipPopup(activity).isShowing())
        	{
        		ThemePreviewActivity.callDismissTipPopup(activity);
        	}
        	ThemePreviewActivity.getHandler(activity).removeMessages(5);
    		break;
    		
    	case 6:
    		if(msg.obj != null)
    		{
    			ThemePreviewActivity.getSettingDialog(activity).setMessage(activity.getResources().getString(R.string.ts_reset) + " " + msg.obj.toString() + " ?");
    			ThemePreviewActivity.getSettingDialog(activity).show();
    		}
    		break;

    	case 7:
    		ThemePreviewActivity.callShowCenterTip(activity, (String) msg.obj);
    		break;

    	case 9:
    		// Case 9 runs cleanup only when the current theme id is non-empty and arg1 is -1. Any
    		// other combination, including a null id, ends in the save-finish path.
    		if(ThemePreviewActivity.getCurrentThemeId(activity) != null && ThemePreviewActivity.getCurrentThemeId(activity).length() > 0 && msg.arg1 == -1)
    		{
    			activity.onExitCleanup();
    		}
    		else
    		{
    			ThemePreviewActivity.callFinishSave(activity);
    		}
    		break;
    		
    	case 10:
    		activity.dismissPopups();
    		break;
    		
       	case 11:
       		// Case 11 defers the center-tip call by 200 ms through ClearInfoRunnable instead of
       		// making it here.
       		ClearInfoRunnable clearTask = new ClearInfoRunnable(this);
       		ThemePreviewActivity.getHandler(activity).postDelayed(clearTask, 200L);
       		break;
       		
       	case 12:
       		ThemePreviewActivity.showHotwordsPage(activity);
       		break;
       		
    	case 13:
    		// Removing queued 13s first means a burst of error messages shows only the one being
    		// handled now.
    		removeMessages(13);
    		String tip = (String) msg.obj;
    		// A null text falls back to the generic no-tip string.
    		if(tip != null)
    		{
    			activity.showErrorMessage(tip);
    		}
    		else
    		{
    			activity.showErrorMessage(activity.getString(R.string.ts_notip));
    		}
    		break;
    		
    	case 14:
    		// Case 14 makes the same center-tip call as case 11, but at once, and first drops any
    		// other queued 14s.
    		removeMessages(14);
    		ThemePreviewActivity.callShowCenterTip(activity, null);
    		break;
    		
    	case 15:
    		// Case 15 shows the applied state: the button is disabled and relabelled, the
    		// installed icon is shown, and the busy flag is cleared.
    		ThemePreviewActivity.getApplyButton(activity).setEnabled(false);
			ThemePreviewActivity.getApplyButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
			ThemePreviewActivity.getApplyButton(activity).setText(activity.getString(R.string.activate_now));
			ThemePreviewActivity.getInstalledIcon(activity).setVisibility(RelativeLayout.VISIBLE);
			ThemePreviewActivity.setActionBusy(activity, false);
			
			ThemePreviewActivity.callMarkThemeInstalled(activity);
			// The stored apply count is read, increased and written back. Only the step from 0 to
			// 1 sets the first-applied flag, so later applies leave that flag as it is.
			int showCount = SettingManager.getInstance(ThemePreviewActivity.getAppContext(activity)).getThemeApplyCount();
			showCount++;
			SettingManager.getInstance(ThemePreviewActivity.getAppContext(activity)).setThemeApplyCount(showCount);
			if(showCount == 1)
			{
				SettingManager.getInstance(ThemePreviewActivity.getAppContext(activity)).setFirstThemeApplied(true);
			}
			ThemePreviewActivity.callShowInputPopupNow(activity);
    		break;
    		
    	case 16:
    		// Case 16 picks the failure text from arg2, which ThemeResultReceiver fills with the
    		// result detail. Values other than 1 to 4 show no message, but the tip popup is still
    		// closed 2 seconds later through case 5.
    		switch(msg.arg2)
    		{
    		case 1:
    			activity.showErrorMessage(activity.getString(R.string.ts_preview_failed));
    			break;
    			
    		case 2:
    			activity.showErrorMessage(activity.getString(R.string.ts_preview_failed_for_theme));
    			break;
    			
    		case 3:
    			activity.showErrorMessage(activity.getString(R.string.ts_preview_failed_no_space));
    			break;
    			
    		case 4:
    			activity.showErrorMessage(activity.getString(R.string.ts_preview_failed_shot));
    			break;
    		}
    		ThemePreviewActivity.getHandler(activity).sendEmptyMessageDelayed(5, 2000L);
    		break;
    		
    	case 17:
    		ThemeItemInfo themeItemInfo = (ThemeItemInfo) msg.obj;
    		activity.installTheme(themeItemInfo, false);
    		break;
    		
    	case 18:
    		// Case 18 shows the hotword bar and fills its two buttons from the semicolon-separated
    		// string. For example, "a;b;c" sets "a" and "b" and leaves "c" out, and a string with
    		// no ";" fills only the first button.
    		if(ThemePreviewActivity.isHotwordsReady(activity))
    		{
    			ThemePreviewActivity.getBottomLayout(activity).setVisibility(RelativeLayout.VISIBLE);
    			String[] hotkey = ThemePreviewActivity.getHotwordsUrl(activity).split(";");
    			if(hotkey != null && hotkey.length > 0)
    			{
    				TextView button1 = (TextView) ThemePreviewActivity.getBottomLayout(activity).findViewById(R.id.hotkey1);
    				button1.setText(hotkey[0]);
    			}
    			
    			if(hotkey != null && hotkey.length >= 2)
    			{
    				TextView button2 = (TextView) ThemePreviewActivity.getBottomLayout(activity).findViewById(R.id.hotkey2);
    				button2.setText(hotkey[1]);
    			}
    		}
    		else
    		{
    			ThemePreviewActivity.getBottomLayout(activity).setVisibility(RelativeLayout.GONE);
    		}
    		break;

    	case 19:
    		StatisticsData.getInstance(ThemePreviewActivity.getAppContext(activity)).themeNetResRequestCount++;
    		// Case 19 builds the local path from the preview URL's file name. The theme info must
    		// already be set, because its previewUrl is read without a null check.
    		String fileName = FileHelper.getFileNameFromUrl(ThemePreviewActivity.getThemeInfo(activity).previewUrl);
    		String filePath = Environment.THEME_NET_RES_PATH + fileName;
    		// fetch the preview resource only when it is not cached on disk yet
    		if(!new File(filePath).exists())
    		{
    			ThemePreviewActivity.getImageLoader(activity).setSampleSize(Environment.FRACTION_BASE / 4);
    			ThemePreviewActivity.getImageLoader(activity).loadImage(Integer.valueOf(0), ThemePreviewActivity.getThemeInfo(activity).previewUrl, fileName, null);
    		}
    		// The theme info is bound and the tip closed whether or not a download was started.
    		ThemePreviewActivity.callBindThemeInfo(activity);
    		ThemePreviewActivity.callDismissTipPopup(activity);
    		break;

    	case 100:
    		// Case 100 sets progress from arg1 and max from arg2 only when arg1 is nonzero and the
    		// dialog exists. A missing dialog is created at 0 of 0 instead.
    		if(msg.arg1 != 0 && ThemePreviewActivity.getProgressDialog(activity) != null)
    		{
    			ThemePreviewActivity.getProgressDialog(activity).setProgressAndUpdateText(msg.arg1);
    			ThemePreviewActivity.getProgressDialog(activity).setMax(msg.arg2);
    		}
    		if(ThemePreviewActivity.getProgressDialog(activity) != null)
    		{
    			ThemePreviewActivity.getProgressDialog(activity).show();
    		}
    		if(ThemePreviewActivity.getProgressDialog(activity) == null)
    		{
    			ThemePreviewActivity.callShowProgressDialogAt(activity, 0, 0);
    		}
    		break;

    	case 101:
    		// Case 101 closes the error dialog and the progress dialog, each only if it is present
    		// and showing.
    		if(ThemePreviewActivity.getErrorDialog(activity) != null && ThemePreviewActivity.getErrorDialog(activity).isShowing())
    		{
    			ThemePreviewActivity.getErrorDialog(activity).dismiss();
    		}
    		if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).dismiss();
			}
    		break;
    		
    	case 102:
			// Cases 102 to 104 change the dialog only while it is present and showing. Case 102
			// sets progress from arg1, 103 sets the max from arg2, and 104 sets the max from arg1.
			if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).setProgressAndUpdateText(msg.arg1);
			}
    		break;

    	case 103:
    		if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).setMax(msg.arg2);
			}
    		break;
    		
    	case 104:
    		if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).setMax(msg.arg1);
				
			}
    		break;

    	case 105:
			// Case 105 closes progress, then points the pending theme's scan path at the
			// downloaded path before checking whether the theme can be applied.
			if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).dismiss();
			}
			
			ThemePreviewActivity.callSetThemeScanPath(activity, ThemePreviewActivity.getPendingThemeInfo(activity), ThemePreviewActivity.getDownloadedPath(activity));
    		if(activity.canApplyTheme(ThemePreviewActivity.getPendingThemeInfo(activity)))
    		{
    			// A finished download installs at once. Otherwise the tip is shown and the same
    			// install is posted as ApplyThemeRunnable, which runs after the messages already
    			// queued.
    			if(ThemePreviewActivity.isDownloadFinished(activity))
    			{
    				activity.installTheme(ThemePreviewActivity.getPendingThemeInfo(activity), true);
    			}
    			else
    			{
	    			ThemePreviewActivity.callShowCenterTip(activity, null);
	
	    			ApplyThemeRunnable applyThemeRunnable = new ApplyThemeRunnable(this);
	    			post(applyThemeRunnable);
    			}
    		}
    		break;
    		
    	case 106:
    		// Case 106 shows the progress dialog, passing arg1 and arg2 as its two values.
    		ThemePreviewActivity.callShowProgressDialogAt(activity, msg.arg1, msg.arg2);
    		break;
    		
    	case 108:
    		if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				ThemePreviewActivity.getProgressDialog(activity).dismiss();
			}
    		// Case 108 reports an install failure after closing progress, but keeps the dialog
    		// object, unlike case 109.
    		ThemePreviewActivity.callShowThemeFailMessage(activity, activity.getString(R.string.ts_tip_installing_theme_failed));
    		break;
    		
    	case 109:
    		if(ThemePreviewActivity.getProgressDialog(activity) != null && ThemePreviewActivity.getProgressDialog(activity).isShowing())
			{
				// When the dialog is showing, case 109 also clears its key listener, releases it
				// and nulls the field, so the next case 100 creates a fresh dialog.
				ThemePreviewActivity.getProgressDialog(activity).dismiss();
				ThemePreviewActivity.getProgressDialog(activity).setOnKeyListener(null);
				ThemePreviewActivity.getProgressDialog(activity).dismissAndRelease();
				ThemePreviewActivity.setProgressDialog(activity, (ProgressPercentDialog) null);
			}
    		ThemePreviewActivity.callShowThemeFailMessage(activity, activity.getString(R.string.ts_tip_downloading_theme_failed));
    		
    		break;
    		
    	case 110:
    		ThemePreviewActivity.callShowThemeFailMessage(activity, activity.getString(R.string.ts_not_start_by_selfapk));
    		break;

    	case 111:
    		// Case 111 points the pending theme at the downloaded path and installs it straight
    		// away, without the apply check that case 105 makes.
    		ThemePreviewActivity.callSetThemeScanPath(activity, ThemePreviewActivity.getPendingThemeInfo(activity), ThemePreviewActivity.getDownloadedPath(activity));
			activity.installTheme(ThemePreviewActivity.getPendingThemeInfo(activity), true);
    		break;
    		
    	case 115:
    		activity.showErrorMessage(activity.getString(R.string.ts_tip_theme_file_too_large));
    		
    		break;
    	}
    }
}
