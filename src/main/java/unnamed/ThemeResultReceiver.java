/*
 * Broadcast receiver that turns "UI" install results into preview updates. A recommend-theme
 * result either runs cleanup and shows the applied state or shows a failure text. Any other result
 * goes to the activity's install handler and then to the preview handler, with arg1 set to the
 * index and arg2 to the result detail. Success becomes message 15 in large-screen mode or in
 * portrait orientation; failure becomes 16.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

public class ThemeResultReceiver extends BroadcastReceiver
{
	final ThemePreviewActivity activity;
	
	public ThemeResultReceiver(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Message m;
		// Broadcasts with another action, or with no action, are ignored.
		if(intent.getAction() != null && intent.getAction().equals("UI"))
		{
			boolean startRecommendTheme=intent.getBooleanExtra("startRecommendTheme", false);
			if(startRecommendTheme){
				boolean isSucess=intent.getBooleanExtra("result", false);
				if(isSucess){
					activity.onExitCleanup();
					// On success, the applied-state message is sent only in large-screen mode or
					// in portrait. In landscape, the tip and popups are closed instead.
					if (Environment.LARGE_SCREEN_MODE_ENABLE)
                    {
                        ThemePreviewActivity.getHandler(activity).sendEmptyMessage(15);
                    }
                    else
                    {
                    	if(!Environment.LARGE_SCREEN_MODE_ENABLE && ThemePreviewActivity.getAppContext(activity).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    	{
                    		ThemePreviewActivity.getHandler(activity).sendEmptyMessage(15);
                    	}
	        			else
	        			{
	        				ThemePreviewActivity.callDismissTipPopup(activity);
	        				activity.dismissPopups();
	        			}
                    }
				}
				else{
					activity.showErrorMessage(ThemePreviewActivity.getAppContext(activity).getString(R.string.themerecommen_curtheme_recommenfaile));				
				}
			
			}else
			{
				activity.onInstallResult(intent);
				boolean result = intent.getBooleanExtra("result", false);
				int index = intent.getIntExtra("index", -1);
				int resultDetail = intent.getIntExtra("result_detail", -1);
				
				// Message.obtain returns a message with what 0, so a landscape success with no
				// what set still reaches the handler as case 0 and redraws the preview.
				m = Message.obtain();
				m.arg1 = index;
				m.arg2 = resultDetail;
				
				if(result)
				{
					// An index of -1, which is also the value when the extra is missing, marks the
					// loading dialog done and closes it if one exists.
					if(index == -1 && ThemePreviewActivity.getLoadingDialog(activity) != null)
					{
						ThemePreviewActivity.getLoadingDialog(activity).setMessage(activity.getString(R.string.ts_install_done));
						ThemePreviewActivity.getLoadingDialog(activity).dismiss();
					}
					if (Environment.LARGE_SCREEN_MODE_ENABLE)
					{
						m.what = 15;
					}
					else
					{
						if(!Environment.LARGE_SCREEN_MODE_ENABLE && ThemePreviewActivity.getAppContext(activity).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							m.what = 15;
						}
            			else
            			{
            				ThemePreviewActivity.callDismissTipPopup(activity);
            				activity.dismissPopups();
            			}
					}
				}
				else
				{
					m.what = 16;
				}
				
				ThemePreviewActivity.getHandler(activity).sendMessage(m);
			}
		}
	}
}
