/*
 * Shows the logged-in user's personal-center home: nickname, avatar, grade level with a weighted
 * progress bar, star icons, up to five medals, and entry points to grade details, dictionary sync,
 * QQ expression sync and logout. Each onResume calls updateGradeView(true). If the stored grade
 * map lacks keys "a", "b" or "c", the grade widgets are hidden and background request 67 is either
 * queued or re-attached to this activity. PersonCenterHomeHandler receives messageHandler traffic,
 * including onResult's message 2. Helper classes reach the private members through the static
 * accessors at the end, such as refreshGrade and showGradeLoadFailure.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.expression.QQExpressionActivity;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.hotdict.AutoLineBreakView;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.CommonUtil;

import java.util.Map;

import unnamed.AccountUtils;
import unnamed.AppConfig;
import unnamed.ChangeAccountFirstButtonListener;
import unnamed.ChangeAccountSecondButtonListener;
import unnamed.ForegroundListener;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.ExitFirstButtonListener;
import unnamed.ExitSecondButtonListener;
import unnamed.GradeCalculator;
import unnamed.MedalImageListener;
import unnamed.MedalInfoManager;
import unnamed.ImageCache2;
import unnamed.PersonCenterHomeHandler;
import unnamed.PersonCenterDataController;
import unnamed.TwoButtonDialog;

/**
 * 
 * 显示个人中心登录后的主界面
 * 
 */
 public class PersonCenterHomeActivity extends Activity implements
		View.OnClickListener, ForegroundListener {
	private ImageView portraitView;
	private ImageView backButton;
	private TextView nicknameText;
	private ImageView syncDictIcon;
	private ImageView syncQqExpIcon;
	private Button exitButton;
	private View progressLeftView;
	private View progressRightView;

	private TextView gradeText;
	private TextView gradeLevelText;
	private ImageView rightArrowIcon;
	private TextView progressDescriptionText;

	private RelativeLayout personInfoLayout;
	private LinearLayout gradeIconsLayout;

	/**
	 * Medal bitmaps are loaded through this cache, which onDestroy shuts down.
	 */
	private ImageCache2 imageLoader = new ImageCache2(AppConfig.imageCachePath);

	private final String imgKey = "KEY_SET_IMG";

	/**
	 * Either newly built by requestPersonCenterData or recovered from an already queued request's
	 * callback.
	 */
	private PersonCenterDataController personCenterRequest;
	private NetTask personCenterRequestHandle;
	private LinearLayout progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pc_home);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		portraitView = (ImageView) this.findViewById(R.id.iv_portrait);
		nicknameText = (TextView) this.findViewById(R.id.tv_nickname);
		syncDictIcon = (ImageView) this.findViewById(R.id.iv_sync_dict);
		syncQqExpIcon = (ImageView) this.findViewById(R.id.iv_sync_qq_exp);
		exitButton = (Button) this.findViewById(R.id.btn_exit);

		gradeText = (TextView) this.findViewById(R.id.tv_grade);
		gradeIconsLayout = (LinearLayout) this
				.findViewById(R.id.layout_grade_icons);
		progressLeftView = this.findViewById(R.id.view_progress_left);
		progressRightView = this.findViewById(R.id.view_progress_right);
		personInfoLayout = (RelativeLayout) findViewById(R.id.layout_person_info);
		gradeLevelText = (TextView) this.findViewById(R.id.tv_grade_lv);
		rightArrowIcon = (ImageView) this.findViewById(R.id.iv_pc_right_arrow);
		progressDescriptionText = (TextView) this
				.findViewById(R.id.tv_progress_descri);
		progressView = (LinearLayout) findViewById(R.id.layout_progress_view);

		personInfoLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		syncDictIcon.setOnClickListener(this);
		syncQqExpIcon.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		String nickName = AccountUtils
				.getUniqname(this.getApplicationContext());
		nicknameText.setText(nickName);

		// 主界面主要刷新等级和徽章
		AccountUtils.loadAvatar(this, messageHandler, 1);

		SettingManager.getInstance(this).setPersonCenterEntered(true);
		// 统计
		StatisticsData.getInstance(this.getApplicationContext()).personCenterHomeShowTimes += 1;
		
		//针对小屏幕手机来做ICON变大处理
		if (AppConfig.screenWidth <= 320) {
			if (syncDictIcon.getLayoutParams() != null && syncQqExpIcon.getLayoutParams() != null) {
				syncDictIcon.getLayoutParams().width = (int)(60 * AppConfig.density);
				syncDictIcon.getLayoutParams().height = (int)(60 * AppConfig.density);
				syncQqExpIcon.getLayoutParams().width = (int)(60 * AppConfig.density);
				syncQqExpIcon.getLayoutParams().height = (int)(60 * AppConfig.density);
			}
		}
	}

	private void updateGradeView(boolean requestPolicy) {
		// All three keys "a", "b" and "c" must be present to count as grade data; "d" is optional.
		// Unparsable values fall back to level 0, value 0 and total 1.
		Map<String, String> gradeMap = GradeCalculator.getGradeMap(this);

		int lvl = 0;
		int value = 0;
		int total = 1;
		String desc = null;
		boolean hasGradeData = (gradeMap != null && gradeMap.containsKey("a")
				&& gradeMap.containsKey("b") && gradeMap.containsKey("c"));
		if (hasGradeData) {
			lvl = CommonUtil.parseInt(gradeMap.get("a"), 0);
			value = CommonUtil.parseInt(gradeMap.get("b"), 0);
			total = CommonUtil.parseInt(gradeMap.get("c"), 1);
			desc = gradeMap.get("d");
		}

		if (hasGradeData) {
			progressLeftView.setVisibility(View.VISIBLE);
			progressRightView.setVisibility(View.VISIBLE);
			progressDescriptionText.setVisibility(View.VISIBLE);
			gradeIconsLayout.setVisibility(View.VISIBLE);
			rightArrowIcon.setVisibility(View.VISIBLE);

			gradeText.setText(R.string.pc_grade);
			gradeLevelText.setText(getString(R.string.pc_grade_lv, lvl));
			LinearLayout.LayoutParams leftParam = (LinearLayout.LayoutParams) progressLeftView
					.getLayoutParams();
			LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams) progressRightView
					.getLayoutParams();
			// The two bar halves share width by weight: value 30 and total 100 give weights 30 and
			// 70. If value reaches or exceeds total, the right weight is 0 and the bar is full.
			// requestLayout applies the changed weights.
			leftParam.weight = value;
			rightParam.weight = total > value ? total - value : 0;
			if (progressView != null)
				progressView.requestLayout();

			int leftColor = Color.parseColor("#70ac08");
			int rightColor = Color.parseColor("#90db26");
			GradientDrawable gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, new int[] { leftColor, rightColor });
			progressLeftView.setBackgroundDrawable(gradientDrawable);

			// Without a "d" description, the text states the remaining amount, total minus value,
			// e.g. 100 - 30 gives "70".
			if (TextUtils.isEmpty(desc))
				desc = getString(R.string.pc_grade_progress_descri, (total
						- value + ""));
			progressDescriptionText.setText(desc);

			// Old icons are cleared first so repeated onResume calls do not stack stars.
			// getStarCounts gives one count per star kind i, and each kind takes its image and
			// size from the same index.
			gradeIconsLayout.removeAllViews();
			int[] itemInfo = GradeCalculator.getStarCounts(lvl);
			for (int i = 0; i < itemInfo.length; i++) {
				int num = itemInfo[i];
				for (int j = 0; j < num; j++) {
					ImageView iconImageView = (ImageView) LayoutInflater
							.from(this).inflate(R.layout.pc_grade_icon, null);
					iconImageView.setImageResource(GradeCalculator
							.getStarResId(i));
					int icon_size = GradeCalculator.getStarSize(i);
					iconImageView.setLayoutParams(new ViewGroup.LayoutParams(icon_size,
							icon_size));
					gradeIconsLayout.addView(iconImageView);
				}
			}

			// 徽章view
			String[] pcmedalURLs = MedalInfoManager.getInstance(this)
					.getMedalUrls();
			// Medal views are 40dp square and limited to five; cur is incremented after each add,
			// so the loop breaks once the fifth medal is added.
			if (pcmedalURLs != null && pcmedalURLs.length > 0) {
				int itemWidth = (int) (40.f * getResources().getDisplayMetrics().density);
				AutoLineBreakView medalView = (AutoLineBreakView) findViewById(R.id.view_medals);
				medalView.removeAllViews();
				medalView.setSingleLine(true);
				int cur = 0;
				for (String url : pcmedalURLs) {
					HotdictImageView imageView = (HotdictImageView) LayoutInflater
							.from(this).inflate(
									R.layout.pc_show_friend_medal_image, null);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
							itemWidth));
					imageView.setRoundCornered(false);

					imageView.setTag(url);
					Bitmap bitmap = imageLoader.loadBitmapAsync(imageView,
							new MedalImageListener(this));
					// A bitmap returned right away is shown directly.
					if (bitmap != null) {
						imageView.setImageDrawable(new BitmapDrawable(bitmap));
					}
					medalView.addView(imageView);
					if (++cur >= 5)
						break;
				}
			}
			personInfoLayout.setOnClickListener(this);
		} else {
			gradeText.setText(R.string.pc_loading_grade_info);
			progressLeftView.setVisibility(View.INVISIBLE);
			progressRightView.setVisibility(View.INVISIBLE);
			progressDescriptionText.setVisibility(View.INVISIBLE);
			gradeIconsLayout.setVisibility(View.INVISIBLE);
			// With requestPolicy true, the info area stops accepting clicks and the arrow is
			// hidden while data is fetched. With false, the loading text stays but the area
			// remains clickable.
			if (requestPolicy) {
				personInfoLayout.setOnClickListener(null);
				rightArrowIcon.setVisibility(View.INVISIBLE);
				requestPersonCenterData();
			} else {
				personInfoLayout.setOnClickListener(this);
				rightArrowIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the failure text and hides the grade widgets. It re-enables the info click that the
	 * loading path may have removed; the arrow's visibility is left unchanged.
	 */
	private void showGradeLoadFailure() {
		gradeText.setText(R.string.pc_loading_grade_info_fail);
		progressLeftView.setVisibility(View.INVISIBLE);
		progressRightView.setVisibility(View.INVISIBLE);
		progressDescriptionText.setVisibility(View.INVISIBLE);
		gradeIconsLayout.setVisibility(View.INVISIBLE);

		personInfoLayout.setOnClickListener(this);
	}

	/*
	 * 请求个人中心的数据，包括用户等级、星、徽章等
	 */
	private void requestPersonCenterData() {
		// findRequest returns -1 when no request 67 is queued, and only then is a new controller
		// and task created. Otherwise the queued task is reused, so repeated onResume calls do not
		// start duplicate fetches.
		if (BackgroundService.getInstance(this)
				.findRequest(67) == -1) {
			personCenterRequest = new PersonCenterDataController(this, 2);
			personCenterRequest.setForegroundWindow(this);
			personCenterRequestHandle = NetTaskFactory.createTask(
					67, null, null,
					null, personCenterRequest, false);
			personCenterRequest.bindRequest(personCenterRequestHandle);
			BackgroundService.getInstance(this).addRequest(
					personCenterRequestHandle);
		} else {
			personCenterRequestHandle = BackgroundService.getInstance(this)
					.getRequest(67);
			logDebug("find the request UPLOAD_PERSONCENTER_DATA "
					+ personCenterRequestHandle);
			// The existing task's callback is taken as the controller and pointed at this
			// activity, then deactivate is called on the task.
			if (personCenterRequestHandle != null) {
				personCenterRequest = (PersonCenterDataController) personCenterRequestHandle
						.getCallback();
				personCenterRequestHandle.setForegroundListener(this);
				personCenterRequestHandle.deactivate();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageLoader != null)
			imageLoader.shutdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateGradeView(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logDebug("request code is:" + requestCode);
		logDebug("result code is:" + resultCode);
		switch (resultCode) {
		case RESULT_OK:
			// requestCode is not checked, so any child returning RESULT_OK with finishSelf set to
			// true also closes this screen.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.getBoolean("finishSelf", false)) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int fileSize) {
		Message msg = messageHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = fileSize;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onPrepareWork() {

	}

	@Override
	public void onWorkStart() {

	}

	@Override
	public void onLeaveForeground() {

	}

	@Override
	public void onWorkFinish() {

	}

	@Override
	public void onReturnForeground() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_exit:
			final TwoButtonDialog exitDialog = new TwoButtonDialog(
					this);
			exitDialog.setTitle(R.string.pc_account_exit);
			exitDialog.setMessage(R.string.pc_logout_dialog_content);
			exitDialog.setFirstButtonText(R.string.pc_logout_dialog_cancel);
			exitDialog.setSecondButtonText(R.string.pc_logout_dialog_ok);
			exitDialog.setFirstButtonListener(new ExitFirstButtonListener(this, exitDialog));
			exitDialog.setSecondButtonListener(new ExitSecondButtonListener(this, exitDialog));
			exitDialog.show();
			break;
		// This case is reached only while the info layout has this listener attached; the loading
		// path in updateGradeView removes it.
		case R.id.layout_person_info: {
			// 单击个人中心头像和昵称
			StatisticsData.getInstance(this).personInfoClickTimes += 1;

			// 点击时转到等级详情页面
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PersonCenterHomeActivity.this,
					PersonCenterShowActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.iv_sync_dict: {
			StatisticsData.getInstance(this).syncDictClickTimes += 1;

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("startFrom", 1);
			intent.setClass(PersonCenterHomeActivity.this,
					PersonCenterDictActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.iv_sync_qq_exp: {
			StatisticsData.getInstance(this).syncQqExpClickTimes += 1;

			int accountType = AccountUtils
					.getLoginType(this.getApplicationContext());
			// Login type 1 opens the QQ expression screen for a result, which onActivityResult
			// inspects. Any other type offers a switch of account instead.
			if (accountType == 1) {
				Intent intent = new Intent();
				intent.putExtra("startFrom", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PersonCenterHomeActivity.this,
						QQExpressionActivity.class);
				startActivityForResult(intent, 0);
			} else {// 切换账号页，QQ为当前账号。
				final TwoButtonDialog changeAccountDialog = new TwoButtonDialog(
						this);
				changeAccountDialog.setTitle(R.string.pc_change_account);
				changeAccountDialog.setMessage(R.string.pc_using_qq_exp_tip);
				changeAccountDialog.setFirstButtonText(R.string.pc_change);
				changeAccountDialog.setSecondButtonText(R.string.cu_cancel);
				changeAccountDialog.setFirstButtonListener(new ChangeAccountFirstButtonListener(this,
						changeAccountDialog));
				changeAccountDialog.setSecondButtonListener(new ChangeAccountSecondButtonListener(this,
						changeAccountDialog));
				changeAccountDialog.show();
			}
		}
			break;
		default:
			break;
		}
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The body is empty, so every debug message passed here is discarded.
	 */
	private void logDebug(String msg) {
		// 调试日志已关闭
	}

	private Handler messageHandler = new PersonCenterHomeHandler(this);

	/**
	 * These static accessors let helper classes such as the handler and dialog listeners reach
	 * private members of a given activity instance.
	 */
	public static Handler getMessageHandler(PersonCenterHomeActivity personcenterenglishShowActivity) {
		return personcenterenglishShowActivity.messageHandler;
	}

	public static ImageView getPortraitView(PersonCenterHomeActivity personcenterenglishShowActivity) {
		return personcenterenglishShowActivity.portraitView;
	}

	public static void showGradeLoadFailure(PersonCenterHomeActivity peronCenterActivity) {
		peronCenterActivity.showGradeLoadFailure();

	}

	public static void showToast(PersonCenterHomeActivity personCenterActivity, String message) {
		personCenterActivity.showToast(message);

	}

	/**
	 * force_request is passed on as requestPolicy, so true may start the background fetch when
	 * grade data is missing.
	 */
	public static void refreshGrade(PersonCenterHomeActivity personCenterActivity,boolean force_request) {
		personCenterActivity.updateGradeView(force_request);
		
	}

}
