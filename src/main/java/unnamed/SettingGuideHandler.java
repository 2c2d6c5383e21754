/*
 * Drives the setting guide activity's dialog and pages through three messages. Message 100 shows
 * the alert dialog, swaps in the activity's dialog view on SDK 11 and later, and schedules 101
 * after 15 seconds. Message 101 resets pageIndex, closes the dialog and cancels delayed tasks. It
 * then sends a user with a recorded setting to settings, the default dialog or the preview page,
 * and otherwise builds the fourth guide page. Message 102 opens the system input method picker.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;
import com.sohu.util.SystemPropertiesReflect;

public class SettingGuideHandler extends Handler {
	final SettingGuideActivity activity;
	
	public SettingGuideHandler(SettingGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 100:
				// Only an existing, hidden dialog is shown, so a repeated 100 does not schedule a
				// second 101 while the dialog is up.
				if ((this.activity.alertDialog != null) && 
					(!this.activity.alertDialog.isShowing())) {
					this.activity.alertDialog.show();

					// On SDK 11 and later, the dialog window's content is replaced with the
					// activity's dialog view right after show().
					if (SystemPropertiesReflect.getSdkVersion() >= 11) {
						View dialogView = SettingGuideActivity.getDialogView(this.activity);
						this.activity.alertDialog.getWindow().setContentView(dialogView);
					}

					// After 15000 ms, message 101 closes the dialog and moves the guide on.
					this.activity.handler.sendEmptyMessageDelayed(101, 15000L);
				}
				
				break;
			case 101:
				// Resetting to 0 lets IMEChangedReceiver send message 100 again later.
				this.activity.pageIndex = 0;
				// This reduces to: the dialog exists and either it is showing or no IME instance
				// exists. With a hidden dialog and a live IME, nothing below runs, although
				// pageIndex is already reset.
				if ((this.activity.alertDialog != null) && 
						((this.activity.alertDialog == null) || (this.activity.alertDialog.isShowing()) || (SogouIME.instance == null))) {
					if ((this.activity.alertDialog != null) && (this.activity.alertDialog.isShowing())) 
						this.activity.alertDialog.dismiss();
					
					SettingGuideActivity.callCancelDelayedTasks(this.activity);
					// A recorded setting means the first-page setup is skipped; what follows
					// depends on which launcher started the activity.
					if (SettingManager.getInstance(this.activity).hasRecordedSetting()) {
						String activityName = this.activity.getIntent().getStringExtra("activity_name_key");
						
						// activityName is null when the intent has no such extra. Only the exact launcher
						// name takes this path.
						if ((activityName != null) && (activityName.equals("SogouIMESettingsLauncher"))) {								
							// needsFirstRunSetup chooses between the default dialog and opening
							// the settings screen directly.
							if (this.activity.needsFirstRunSetup())
								SettingGuideActivity.callShowDefaultDialog(this.activity);
							else {
								// The static SettingGuideActivity.instance is used as the intent's
								// context. This activity then finishes, so it does not stay under
								// the settings screen.
								Intent settingsIntent = new Intent(SettingGuideActivity.instance, SogouIMESettings.class);
								this.activity.startActivity(settingsIntent);
								this.activity.finish();
							}
						} else
							SettingGuideActivity.callShowPreviewPage(this.activity);
					} else {
						// Without a recorded setting, the fourth guide page is built: guide type
						// 31, steps layout shown, old content removed, title set.
						SettingGuideActivity.setGuideType(this.activity, 31);
						SettingGuideActivity.getStepsLayout(this.activity).setVisibility(View.VISIBLE);
						SettingGuideActivity.getContentContainer(this.activity).removeAllViews();
						SettingGuideActivity.getTitleText(this.activity).setText(R.string.title_guide_4th);
																			
						// Inflated without a parent; the match-parent params are supplied when the
						// page is added to the container.
						View pageView = LayoutInflater.from(this.activity).inflate(R.layout.guide_4th, null);						
						RelativeLayout.LayoutParams	pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);                   
						// Each view found in the page is stored on the activity, and later code
						// reaches it through the matching getter.
						SettingGuideActivity.setStatusText(this.activity, 
								(TextView)pageView.findViewById(R.id.fourth_guide_status));
						SettingGuideActivity.setOption1(this.activity, 
								(RelativeLayout)pageView.findViewById(R.id.option1_layout));
						SettingGuideActivity.setOption2(this.activity, 
								(RelativeLayout)pageView.findViewById(R.id.option2_layout));
						SettingGuideActivity.setOption3(this.activity, 
								(RelativeLayout)pageView.findViewById(R.id.option3_layout));
						SettingGuideActivity.setOption4(this.activity, 
								(RelativeLayout)pageView.findViewById(R.id.option4_layout));		
						SettingGuideActivity.setModeImage1(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_preview_image));
						SettingGuideActivity.setModeImage2(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_preview_image2));
						SettingGuideActivity.setModeImage3(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_preview_image3));
						SettingGuideActivity.setModeImage4(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_preview_image4));
						// Each stored preview image is read back through its getter and passed to
						// callResizeGuideImage, so the setters must run first.
						SettingGuideActivity.callResizeGuideImage(this.activity, 
								SettingGuideActivity.getModeImage1(this.activity));
						SettingGuideActivity.callResizeGuideImage(this.activity, 
								SettingGuideActivity.getModeImage2(this.activity));
						SettingGuideActivity.callResizeGuideImage(this.activity, 
								SettingGuideActivity.getModeImage3(this.activity));
						SettingGuideActivity.callResizeGuideImage(this.activity, 
								SettingGuideActivity.getModeImage4(this.activity));					
						SettingGuideActivity.setOption1Image(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_option1_image));
						SettingGuideActivity.setOption2Image(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_option2_image));
						SettingGuideActivity.setOption3Image(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_option3_image));
						SettingGuideActivity.setOption4Image(this.activity, 
								(ImageView)pageView.findViewById(R.id.fourth_guide_option4_image));
						// The activity itself handles clicks on the four option rows and on the
						// enable button.
						SettingGuideActivity.getOption1(this.activity).setOnClickListener(this.activity);
						SettingGuideActivity.getOption2(this.activity).setOnClickListener(this.activity);
						SettingGuideActivity.getOption3(this.activity).setOnClickListener(this.activity);
						SettingGuideActivity.getOption4(this.activity).setOnClickListener(this.activity);				
						SettingGuideActivity.setEnableButton(this.activity, 
								(Button)pageView.findViewById(R.id.fourth_guide_btn_enable));
						SettingGuideActivity.getEnableButton(this.activity).setOnClickListener(this.activity);
						// The page is recorded in the activity's page list and then attached to
						// the container with full-size params.
						SettingGuideActivity.getPageViews(this.activity).add(pageView);
						SettingGuideActivity.getContentContainer(this.activity).addView(pageView, pageParams);
					}
				}
				
				break;
			case 102:
				// Clears any other queued 102 messages, so a burst of requests opens the picker
				// once.
				this.removeMessages(102);
				((InputMethodManager)this.activity.getSystemService("input_method")).showInputMethodPicker();
				break;
		}
	}
}
