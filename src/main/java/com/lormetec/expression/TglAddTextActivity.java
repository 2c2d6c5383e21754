/*
 * Lets the user place one text box over a GIF or still picture passed in the intent, style it
 * through four tabbed fragments and export the result. onCreate binds the views; initViews then
 * reads the extras, sizes the image container, loads the image and adds the edit view. showEdit
 * opens a popup editor and posts an OpenKeyboardRunnable. tv_edit draws the text onto the image in
 * a background task guarded by mFinishTag, and setResult then copies the file to a share path,
 * returns it to the caller and stores it as a recent image. Counters of edit actions are sent as a
 * pingback from onDestroy.
 */
package com.lormetec.expression;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.lormetec.widget.edit.EditView;
import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.adapter.AddTextFunctionAdapter;
import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.bitmap.view.GifView;
import com.lormetec.constant.ImageInfo;
import com.lormetec.constant.TextFontInfo;
import com.lormetec.database.MytabOperate;
import com.lormetec.edit.ACache;
import com.lormetec.edit.BitmapUtils;
import com.lormetec.edit.EditBundles;
import com.lormetec.edit.EditPopwin;
import com.lormetec.edit.EditPopwin.OnKeyboardCancel;
import com.lormetec.edit.EditUtils;
import com.lormetec.edit.GifModelPic;
import com.lormetec.edit.ModelPic;
import com.lormetec.edit.OnEditViewClose;
import com.lormetec.edit.ScreenUtils;
import com.lormetec.edit.fragment.HotTextFragment;
import com.lormetec.edit.fragment.TextBgFragment;
import com.lormetec.edit.fragment.TextColorFragment;
import com.lormetec.edit.fragment.TextFontFragment;
import com.lormetec.newadapter.TestLog;
import com.lormetec.util.AppUtils;
import com.lormetec.util.DBUtils;
import com.lormetec.util.FileUtils;
import com.lormetec.util.KeyBoardUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.MD5Utils;
import com.lormetec.util.Paths;
import com.lormetec.util.PingbackThread;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.util.ToastTools;
import com.lormetec.view.SharePopuWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.EditViewManager;
import unnamed.RendererFactory;
import unnamed.TaskExecutor;

public class TglAddTextActivity extends ParentActivity implements EditBundles, OnKeyboardCancel, OnEditViewClose  {
	/**
	 * Package-private so KeyboardLayoutListener logs under the same tag.
	 */
	final static String TAG = TglAddTextActivity.class.getSimpleName();
	public final static String ADD_WORD_GIF_PATH = "add_word_gif_path" ;
	public final static String SAVED_PIC_PATH = "save_pic_path";
	public final static String LAST_ACTIVITY = "last_activity";
	
	/**
	 * When set, the image is loaded from this URL rather than the local file, and setResult stores
	 * it as the recent image's URL.
	 */
	private String imageUrl;
	/**
	 * Pixel size taken from the intent; when either value is zero the layout keeps its own image
	 * size. pic_w also sets the text box width.
	 */
	int pic_w = 0;
	int pic_h = 0;
	/**
	 * Public static, so these counts are shared by every instance; setPingbackCountZero resets
	 * them in onCreate and onDestroy reports them.
	 */
	public static int moveCount = 0,scalingCount = 0,whirlCount = 0;//效果操作次数：移动、缩放、旋转
	private String imageId;//标识图片唯一性
	public String getImageId() {
		return imageId;
	}

	/**
	 * Owns the edit views; its text views are what both renderers draw onto the image.
	 */
	EditViewManager mEditManager = new EditViewManager();
	EditView editView;
	
	protected TextView mTitle;
	protected LinearLayout mRLBottom;
	protected GifView mGifView;
	protected RelativeLayout mRLAll;
	protected LinearLayout mLinTop;
	protected RelativeLayout mRLMiddle;
	protected TextView mFinish;
	private LinearLayout linearProgressbar;
	
	private GifModelPic mGifModelPic;
	ModelPic mModelPic;
	/**
	 * Stays NONE when the intent extra is neither model type; isGif and isPic are then both false.
	 */
	private static enum PIC_INFO {
		NONE, GIF, PIC
	}
	private PIC_INFO mPicInfo = PIC_INFO.NONE;
	public boolean isGif() {
		return mPicInfo == PIC_INFO.GIF;
	}
	public boolean isPic() {
		return mPicInfo == PIC_INFO.PIC;
	}
	
	ViewPager mViewPager;
	int currentFragmentIndex = 0;
	
	/**
	 * Tab labels in the same order as the four fragments, so index i selects page i.
	 */
	TextView[] tableText = new TextView[4];
	
	/**
	 * 文本框的字体
	 */
	private TextFontInfo mTextFont = new TextFontInfo(-102, false, true);
	/**
	 * 编辑图片的保存目录
	 */
	public static String editPath ;
	
	/**
	 * 为 true 时才允许开始新的文字合成任务，任务完成后重新置为 true
	 */
	AtomicBoolean mFinishTag = new AtomicBoolean(true);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(TGLResource.layout(
				"tgl_add_text_activity",getApplicationContext()));
		mTitle = (TextView) findViewById(TGLResource.id(
				"tgl_header_view_back", getApplicationContext()));
		mRLAll = (RelativeLayout) findViewById(TGLResource.id("rl_all", getApplicationContext()));
		mLinTop = (LinearLayout) findViewById(TGLResource.id("rl_top", getApplicationContext()));
		mRLMiddle = (RelativeLayout) findViewById(TGLResource.id("rl_middle", getApplicationContext()));
		mRLBottom = (LinearLayout) findViewById(TGLResource.id("rl_bottom", getApplicationContext()));
		mFinish = (TextView) findViewById(TGLResource.id("right_text",
				getApplicationContext()));
		mGifView = (GifView) findViewById(TGLResource.id(
				"iv_make_gif", getApplicationContext()));
		linearProgressbar = (LinearLayout) findViewById(TGLResource.id("linear_progressbar", getApplicationContext()));
		
		mViewPager = (ViewPager)findViewById(TGLResource.id("view_pager", getApplicationContext()));

		tableText[0] = (TextView) findViewById(TGLResource.id("tab_1", getApplicationContext()));
		tableText[1] = (TextView) findViewById(TGLResource.id("tab_2", getApplicationContext()));
		tableText[2] = (TextView) findViewById(TGLResource.id("tab_3", getApplicationContext()));
		tableText[3] = (TextView) findViewById(TGLResource.id("tab_4", getApplicationContext()));

		initViews();
		initFragment();

		mFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				tv_edit();
			}
		});

		mTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setPingbackCountZero();
		// Editing still opens; tv_edit checks the same flag again and refuses to export.
		if(!TGLUtils.isSupportExpression){
			ToastTools.showLong(getApplicationContext(), "当前输入框不支持发送斗图");
		}
	}

    protected void initViews() {
		myTabOperate = new MytabOperate(getApplicationContext());
		ScreenUtils.initScreenInfo(this);
		mTitle.setText(TGLResource.string(
				"tgl_text_add_text", getApplicationContext()));
		mFinish.setVisibility(View.VISIBLE);
		// The serialized model decides the mode: GifModelPic means GIF, ModelPic means picture,
		// and anything else leaves NONE.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			Serializable object = bundle.getSerializable("edit_gif_request");
			imageUrl = bundle.getString("edit_url_request");
			imageId = bundle.getString("imageId");
			pic_w = bundle.getInt("pic_w");
			pic_h = bundle.getInt("pic_h");
			if (object instanceof GifModelPic) {
				mGifModelPic = (GifModelPic) object;
				mPicInfo = PIC_INFO.GIF;
			} else if (object instanceof ModelPic) {
				mModelPic = (ModelPic) object;
				mPicInfo = PIC_INFO.PIC;
			}
		}
		
		// Resizes only when both sizes are positive. The parent is given the same size and
		// centred, so the text box container matches the image exactly.
		if(pic_w>0&&pic_h>0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGifView.getLayoutParams();
			params.width = pic_w;
			params.height = pic_h;
			mGifView.setLayoutParams(params);
			
			RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) ((View)mGifView.getParent()).getLayoutParams();
			parentParams.width = pic_w;
			parentParams.height = pic_h;
			parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			((View)mGifView.getParent()).setLayoutParams(parentParams);
		}
		
		// A URL takes precedence; otherwise the local output file of the chosen model is loaded.
		if(imageUrl!=null&&SharePopuWindow.mImageFetcher!=null) {
			SharePopuWindow.mImageFetcher.loadImage(imageUrl, mGifView);
			LogUtils.d(TAG, "load image");
		} else if(SharePopuWindow.mImageFetcher!=null) {
			LogUtils.d(TAG, "mGifModelPic.outFile="+(mGifModelPic != null ? mGifModelPic.outFile : null));
			SharePopuWindow.mImageFetcher.loadImage(isGif() ? mGifModelPic.outFile: mModelPic.outPath, mGifView);
		}
		addEditText();
		
		fitBottom();
		
		// Tapping anywhere on the root layout closes the edit popup.
		mRLAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cancelPop();
			}
		});
	}
    
    /**
     * Watches the bottom bar's visibility, which KeyboardLayoutListener switches between VISIBLE
     * and INVISIBLE. visiblePosition starts at 0, the value of View.VISIBLE, so the first pass
     * with a visible bar counts as no change. Moving to INVISIBLE (4) logs the screen height
     * against the bar's bottom edge. GONE (8) only logs the bar's position; the listener changes
     * nothing.
     */
    private void fitBottom(){
    	mRLBottom.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
    		
    		private int visiblePosition = 0;
			
			@Override
			public void onGlobalLayout() {
				int visibility = mRLBottom.getVisibility();
				
				final int currentVisible = mRLBottom.getVisibility();
	             if(currentVisible != visiblePosition) {
	                //底部栏可见性变化，说明键盘状态改变了
	            	 visiblePosition = currentVisible;
	            	LogUtils.d("tuzi","currentVisible="+currentVisible);
	            	if(currentVisible == View.INVISIBLE) {
	            		//隐藏
	            		int h1 = AppUtils.getScreenHeight(TglAddTextActivity.this);
	            		int h2 = mRLBottom.getTop() + mRLBottom.getHeight();
	            		LogUtils.d(TAG, "h1="+h1 + " h2="+h2);
	            	}
	             }
	             if(visibility==View.GONE) {
	            	 LogUtils.d(TAG, "mRLBottom.getTop()="+mRLBottom.getTop() + " h="+mRLBottom.getHeight());
	             }
			}
		});
    }
    
    /**
     * 初始化功能页，并按屏幕宽度缩小标签字号。
     */
    private void initFragment(){
       ArrayList<Fragment> fragments = new ArrayList<Fragment>();
       fragments.add(new HotTextFragment());
       fragments.add(new TextColorFragment());
       fragments.add(new TextBgFragment());
       fragments.add(new TextFontFragment());
       // A limit of size minus one (3) keeps all four fragments alive while the user switches
       // tabs.
       mViewPager.setOffscreenPageLimit(fragments.size()-1);
       AddTextFunctionAdapter adapter = new AddTextFunctionAdapter(getSupportFragmentManager(),fragments);
       mViewPager.setAdapter(adapter);
       
       StringBuffer strBuffer = new StringBuffer();
       for(int i=0;i<tableText.length;i++ ) {
    	   strBuffer.append(tableText[i].getText());
       }
       View parentView = (View) tableText[0].getParent();
       LogUtils.d(TAG, "getScreenWidth="+AppUtils.getScreenWidth(getApplicationContext()));
       // Available width is the screen width minus the tab row's padding and eight times the first
       // tab's left padding. That is one left and one right padding for each of four tabs when the
       // paddings are equal.
       float w = AppUtils.getScreenWidth(getApplicationContext()) - parentView.getPaddingLeft() - parentView.getPaddingRight() - 
    		             tableText[0].getPaddingLeft()*8;
       LogUtils.d(TAG, "width="+w);
       float size = tableText[0].getTextSize();
       LogUtils.d(TAG, "start size="+size);
       LogUtils.d(TAG, "strBuffer="+strBuffer.toString());
       TextPaint paint = new TextPaint();
       paint.setTextSize(size);
       // Shrinks the size one pixel at a time until all four labels together fit. Example: a 1080
       // px screen with a 20 px tab padding gives w=920; labels measuring 1000 px at 42 px are
       // reduced until they are under 920. Empty labels measure 0 and skip the loop.
       while(paint.measureText(strBuffer.toString()) > w) {
    	   LogUtils.d(TAG, "test width="+paint.measureText(strBuffer.toString())*ScreenUtils.SCREEN_DENSITY);
    	   paint.setTextSize(--size);
       }
       LogUtils.d(TAG, "final size="+size);
       // Applied only if the size shrank; COMPLEX_UNIT_PX is used because getTextSize and the loop
       // work in pixels.
       if(size < tableText[0].getTextSize()) {
         for(int i=0;i<tableText.length;i++) {
    	   tableText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    	   LogUtils.d(TAG, "update text size=");
         }
         LogUtils.d(TAG, "text size="+tableText[0].getTextSize());
       }
       
	    //点击事件
       tableText[0].setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem(0);
		}
       });
       
       tableText[1].setOnClickListener(new OnClickListener() {
   		
   	    @Override
   	    public void onClick(View view) {
   		  mViewPager.setCurrentItem(1);
   	    }
       });
       
       tableText[2].setOnClickListener(new OnClickListener() {
    	   		
    	    @Override
    	    public void onClick(View view) {
    	 	  mViewPager.setCurrentItem(2);
    	    }
       });
       
       tableText[3].setOnClickListener(new OnClickListener() {
    
		@Override
    	public void onClick(View view) {
    		mViewPager.setCurrentItem(3);
    	}
        });
       
       
       mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			currentFragmentIndex = position;
			for(int i=0;i<tableText.length;i++) {
				// The tab for the current page is disabled, which marks it as selected and ignores
				// further taps on it.
				tableText[i].setEnabled(i!=position);
			}
		}
	       
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
       });
    }

    /**
     * Has three outcomes. An empty text or the untouched hint returns the original file. No edit
     * views gives a toast. Otherwise the text is rendered on a worker thread and the new file is
     * passed to setResult.
     */
    protected void tv_edit() {
    	if(!TGLUtils.isSupportExpression){
    		ToastTools.showLong(getApplicationContext(), "当前输入框不支持发送斗图");
    		return ;
    	}
		// 文字为空或仍是提示语时，直接返回原图
		if(TextUtils.isEmpty(editView.getEditText().getText().toString())||getString(TGLResource.string("tgl_please_add_text_here", getApplicationContext()))
				.equals(editView.getEditText().getText().toString())) {
			// In NONE mode this branch does nothing and the screen stays open.
			if (isGif()) {
				setResult(this.mGifModelPic.outFile, this.imageUrl);
			} else if (isPic()) {
				setResult(this.mModelPic.outPath, this.imageUrl);
			}
		} else if (mEditManager.isEmpty()) {
			EditUtils.showToast("您还未添加文本框", this);
		} else {
			// Stored in the static field before the null check, because the picture branch of the
			// task builds its file name from it.
			String editDirPath = EditUtils.getEditDir(getApplicationContext());
			editPath = editDirPath;
			if (editDirPath == null) {
				EditUtils.showToast("存储空间不可用，请检查SD卡是否可用",
						this);
			} else {
			  // Only one export can run at a time; taps while one is in progress fail the compare
			  // and are ignored until the flag is set back to true.
			  if(mFinishTag.compareAndSet(true, false)) {
				  linearProgressbar.setVisibility(View.VISIBLE);
				  editView.hide();
				  //将EditText转换成Image
				  editView.getEditText().createTextBitmap();
				  // The frame is read here on the UI thread and then passed to the task. Its
				  // height goes to the GIF exporter as navigationBarHeight, and its top goes to
				  // the picture renderer.
				  final Rect rect = new Rect();
				  getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);//获取应用显示的区域
					TaskExecutor.execute(new Runnable() {
						
						@Override
						public void run() {
							TestLog.i(TAG, "begin add text");
				            long begin = SystemClock.uptimeMillis();
				            String editPath = null;
							if (isGif()) {
								editPath = addWordToGif(false,rect.height());
								TestLog.i(TAG, "success path = " + editPath);
							} else if(isPic()) {
								Bitmap res = RendererFactory.createBitmapRenderer(1).drawTextsOnFile(getBaseContext(), mModelPic.outPath, mGifView, mEditManager.getTextViews(),rect.top);
								// Names the output by the current time in milliseconds inside the
								// edit directory, as a PNG.
								editPath = TglAddTextActivity.editPath + File.separator + System.currentTimeMillis() + ".png";
								TestLog.i(TAG, "success pic path = " + editPath);
								BitmapUtils.saveBitmap(res, editPath);
								// The bitmap is no longer needed once it is saved, so its pixels
								// are released right away.
								if (res != null) res.recycle();
							}
							long end = SystemClock.uptimeMillis();
							TestLog.i(TAG, "time = " + (end - begin));
							// A null path, as when neither GIF nor picture is set, ends in the
							// error toast inside setResult, which runs on the UI thread.
							final String resultPath = editPath;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									linearProgressbar.setVisibility(View.GONE);
									setResult(resultPath, null);
								}
							});
							// Re-arms the guard once the result has been posted to the UI thread.
							mFinishTag.set(true);
						}

					});
			  }
			}
		}
    }

	/**
	 * path is the file to return and originPath is the URL to record, falling back to path when
	 * null. A missing file or an unavailable share path shows a toast, and the latter also deletes
	 * the file. On success the file is copied to the share path, returned with RESULT_OK and the
	 * share extras, stored in the recent list, and the activity finishes.
	 */
	private void setResult(String path, String originPath) {
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (!file.exists()) {
				EditUtils.showToast("图片读取错误!", this);
			} else {
				 String shareImagePath = Paths.shareJpgTempPath();
				 if (shareImagePath == null || shareImagePath.length() == 0) {
					 EditUtils.showToast(
							 "存储卡已拔出，图片读取错误!", this);
					file.delete();
				 } else {
				 	FileUtils.copyFile(path, shareImagePath);
				 	Intent intent = new Intent();
			    	intent.putExtra("is_share_finish", true);
			    	intent.putExtra("shareImgPath", shareImagePath);
			    	intent.putExtra("searchText", "");
			    	intent.putExtra("sourceIndentify", 2);
			    	intent.putExtra("shortLink", "");
				 	// Calls Activity.setResult(int, Intent), not this class's setResult(String,
				 	// String) overload.
				 	setResult(Activity.RESULT_OK, intent);
			    	//最近文件夹操作   增加图片
					ImageInfo imageInfo = new ImageInfo();
					// The recent image's id is the current time in milliseconds as a string.
					imageInfo.setImageId(System.currentTimeMillis()+"");//单位毫秒
					imageInfo.setYuntuUrl(originPath==null?path:originPath);
					DBUtils.insertLeastImage(imageInfo,myTabOperate);
					this.finish();
					LogUtils.d(TAG, path);
				}
			}
		} else {
			EditUtils.showToast("图片读取错误!", this);
		}
	}
	
	/**
	 * Passes the GIF model, the view showing it and every text view to the exporter made by
	 * RendererFactory, and returns its output path. tv_edit hands a null path on to setResult,
	 * which shows an error toast.
	 */
	final String addWordToGif(boolean isPreview,int navigationBarHeight) {
		return RendererFactory.createGifExporter(201).export(this, mGifModelPic, mGifView, mEditManager.getTextViews(), isPreview,navigationBarHeight);		
	}
	
	public void addEditText() {
		// The null check means at most one text box is ever added.
		if (editView == null) {
			editView = mEditManager.addEditView(this, getApplicationContext());
			if (editView != null) {
				((ViewGroup) mGifView.getParent()).addView(editView);
				// Worked example: pic_w=500 gives contain_w=400. Margins of 10 and paddings of 5
				// on each side leave 370 for text. A 10-character hint then gives a first-line
				// height of 37 by integer division, treating each glyph as square.
				int contain_w = (int) (pic_w * 0.8);
				SGTextView editText = editView.getEditText();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
				//TEXT内容        第一行高度     最后一行和TextLayout可能存在高度差
				int textContentWidth = contain_w - layoutParams.leftMargin - layoutParams.rightMargin - editText.getPaddingLeft() - editText.getPaddingRight();
				int firstLineTextLayoutHeigth = 0;
				String oneText = getString(TGLResource.string("tgl_please_add_text_here", getApplicationContext()));
				if(oneText!=null&&oneText.length()>0) {
					firstLineTextLayoutHeigth = textContentWidth / oneText.length();
				}
				int contain_h = layoutParams.topMargin + firstLineTextLayoutHeigth+ layoutParams.bottomMargin + editText.getPaddingTop() +
						editText.getPaddingBottom();
				editView.setContainLayout(textContentWidth, contain_h,pic_h,pic_w);
				LogUtils.d(TAG, "mGifView.getHeight()="+mGifView.getHeight());
				LogUtils.d(TAG, "((View) mGifView.getParent()).getTop()="+((View)mGifView.getParent()).getTop());
			}
		}
	}

	/**
	 * Detaches the view from mRLMiddle only when the manager actually held that id.
	 */
	public void removeEditText(int id) {
		EditView editText = mEditManager.removeEditView(id);
		if (editText != null) {
			mRLMiddle.removeView(editText);
		}
	}

	@Override
	public void onClose(int id) {
		removeEditText(id);
	}

	@Override
	public void finish() {
		super.finish();
		// The manager's views are cleared after the finish request is made.
		mEditManager.clear();
	}

	@Override
	public void onBackPressed() {
		LogUtils.d(TAG, "onBackPressed()");
		super.onBackPressed();
		// Resets the text background to transparent with isChecked false, so this reset is not
		// counted as a background change.
		setEditTextBg(android.R.color.transparent, false);
	}

	/**
	 * Shared with KeyboardLayoutListener, which sizes and shows it. cancelPop sets it to null, so
	 * each showEdit builds a new popup.
	 */
	PopupWindow popupWindow;
	private EditPopwin mWin;

	/**
	 * The editor view mWin is built once and reused. The popup itself is created anew after every
	 * dismissal and is shown later by the keyboard listener, not here.
	 */
	@Override
	public void showEdit(int id, String content) {
		mEditManager.setSelectedIndex(id);
		if (mWin == null) {
			mWin = new EditPopwin(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);
			mWin.setLayoutParams(params);
			mWin.setBackgroundColor(Color.BLACK);
			mWin.getBackground().setAlpha(100);
		}
		// Without real text the editor starts empty; otherwise it holds the content with the
		// cursor at the end.
		if (!editView.getEditText().hasText()) {
			mWin.getEdit().setText("");
		} else {
			mWin.getEdit().setText(content);
			mWin.getEdit().setSelection(content.length());
		}
		
		// Snapshot compared in onDismiss; editCount rises only if the text differs when the popup
		// closes.
		beforeText = editView.getEditText().getText().toString();
		if(popupWindow==null) {
			 final Display defaultDisplay = getWindowManager().getDefaultDisplay();
			 // Starts at full display size; KeyboardLayoutListener later resizes it to the visible
			 // area.
			 popupWindow = new PopupWindow(mWin, defaultDisplay.getWidth(), defaultDisplay.getHeight());
		     popupWindow.setFocusable(true);
		     popupWindow.setBackgroundDrawable(new BitmapDrawable());
		     popupWindow.setOutsideTouchable(false);
		     popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if(editView!=null&&editView.getEditText()!=null) {
						LogUtils.d(TAG, "before="+beforeText);
						LogUtils.d(TAG, "after="+editView.getEditText().getText().toString());
						if(beforeText.equals(editView.getEditText().getText().toString())) {
							
						} else {
							editCount++;
						}
					}
				}
			});
		}
	   
		// A delay of 0 still posts, so the runnable runs after the current UI work has finished.
		openKeyboard(new Handler(), 0);
	}

	private synchronized void openKeyboard(Handler mHandler, int delay) {
		mHandler.postDelayed(new OpenKeyboardRunnable(this), delay);
	}

	/**
	 * Returns true only when a showing popup was dismissed. A non-blank text is then refitted
	 * through setFit, while a blank one is left as it is.
	 */
	@Override
	public boolean cancelPop() {
		boolean status = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			if(editView!=null) {
				SGTextView editText = editView.getEditText();
				if(editText != null && editText.getText().toString().trim().length()>0) {
					editText.setFit();
				}
			}
			status = true;
		}
		return status;
	}
	

	@Override
	public void setTextAndCancelPop(String text, boolean change) {
		if (change)
			cancelPop();
		editView.getEditText().setText(text);
	}

	/**
	 * Setting the same text again is ignored and not counted. A non-empty new text also closes the
	 * keyboard 50 ms later.
	 */
	public void setEditHotText(String text) {
		if(editView!=null&&editView.getEditText()!=null) {
			if(editView.getEditText().getText().toString().equals(text)) {
				
			} else {
				editView.getEditText().setText(text);
				setHotTextCount++;
				if(!TextUtils.isEmpty(text)) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							KeyBoardUtils.closeKeybord(editView.getEditText(), getApplicationContext()); 
						}
					}, 50);
				}
			}
			
		}
	}
	
	/**
	 * color is a resource id, resolved to a color value here.
	 */
	public void setEditTextColor(int color) {
		if(editView!=null&&editView.getEditText()!=null) {
			editView.getEditText().setTextColor(getResources().getColor(color));
			setTextColorCount++;
		}
	}
	
	
	public void setEditTextBg(int bgColor) {
		setEditTextBg(bgColor, true);
	}
	
	
	/**
	 * 设置字体背景
	 * @param bgColor 背景颜色资源 id
	 * @param isChecked  为 false 时不计入背景修改次数
	 */
	public void setEditTextBg(int bgColor,boolean isChecked) {
		// Choosing the current background id again returns early, so nothing changes and nothing
		// is counted.
		if(editView!=null&&editView.getBackgroundColorId()==bgColor) {
			return ;
		}
		if(editView!=null&&editView.getEditText()!=null) {
			editView.setBackgroundColorId(bgColor);
			Drawable drawable = editView.getEditText().getBackground();
			// A GradientDrawable keeps its shape and only changes fill color, while a
			// ColorDrawable is replaced. For any other drawable only the id is recorded.
			if (drawable instanceof GradientDrawable) {
				((GradientDrawable) drawable).setColor(getResources().getColor(bgColor));
			} else if(drawable instanceof ColorDrawable) {
				editView.getEditText().setBackgroundColor(getResources().getColor(bgColor));
			}
			if(isChecked) {
				setTextBgCount++;
			}
		}
	}

	public TextFontInfo getmTextFont() {
		return mTextFont;
	}

	/**
	 * A null font or the same id is ignored. Bold and white border change only when they differ
	 * from the current font, and the typeface reloads only when the download URL differs. A
	 * non-default font applies only if its cached file exists and its MD5 matches; otherwise the
	 * old typeface stays. The new font is recorded and counted only while an edit view exists.
	 */
	public void setmTextFont(TextFontInfo font) {
		if(font==null) return ;
		if(mTextFont.getId()==font.getId()) return ;
		
		if(editView!=null) {
			SGTextView textView = editView.getEditText();
			if(mTextFont.isBold() != font.isBold()) {
				textView.getPaint().setFakeBoldText(font.isBold());
			} 
			if(mTextFont.isWhiteBorder() != font.isWhiteBorder()) {
				textView.setM_bDrawSideLine(font.isWhiteBorder());
			}
			textView.invalidate();
			if(mTextFont.getDownloadUrl().equals(font.getDownloadUrl())) {
				//字体文件相同，无须重新加载
			} else {
				if(font.isDefault()) {
					// A null typeface makes the view use the platform default.
					textView.setTypeface(null);
					//设置默认字体
				} else {
					File file = ACache.getModelFont(getApplicationContext()).file(font.getDownloadUrl());
					if(file!=null&&file.exists()) {
						LogUtils.d("md5", "json md5 = "+font.getMd5());
						if(font.getMd5()!=null&&font.getMd5().equalsIgnoreCase(MD5Utils.getFileMD5(file))) {
							textView.setTypeface(Typeface.createFromFile(file));
						}
						
					} 
				}
			}
			mTextFont = font;
			setTextFontCount++;
		}
	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}
	
	/**
	 * Sends the edit counters, clears the static edit path and unregisters the layout listeners.
	 */
	@Override
	public void onDestroy() {
		
		final long start = System.currentTimeMillis();
		LogUtils.d(TAG, "onDestroy start:"+start);
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy start:"+System.currentTimeMillis());
		sendEditOperatePingback();
		editPath = null;
		
		if(mRLAll!=null) {
			if(myOnGlobalLayoutListener!=null) {
				mRLAll.getViewTreeObserver().removeGlobalOnLayoutListener(myOnGlobalLayoutListener);
				myOnGlobalLayoutListener = null;
			}
		}
		
		if(huaweiOnGlobalLayoutListener!=null) {
			getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(myOnGlobalLayoutListener);
			huaweiOnGlobalLayoutListener = null;
			LogUtils.d(TAG, "SharePopuWindow remove");
		}
		
		LogUtils.d(TAG, "onDestroy time:"+(System.currentTimeMillis() - start));
	}

	
	private OnGlobalLayoutListener huaweiOnGlobalLayoutListener;
	OnGlobalLayoutListener myOnGlobalLayoutListener;

	@Override
	public void onKeyboardCanceled(EditText editText) {
		KeyBoardUtils.closeKeybord(editText, getApplicationContext());
	}
	
	@Override
	void setPageNo() {
		// Same page number "6" that both pingback calls in this class send as their first
		// argument.
		pageNo = "6";
		cachPath = "CachPath_Edit";
	}
	
	int editCount =0,previewCount=0;
	private int setHotTextCount = 0,setTextColorCount=0,setTextBgCount=0,setTextFontCount=0;
	public int downloadFontCount=0;
	String beforeText;
	
	
	/**
	 * Sends event "10" on its own thread so the network call stays off the UI thread.
	 */
	final void sendPointSendBtnPingback() {
		Runnable runnable = new PingbackThread("6", "10", "1.04",
    			AppUtils.getdeviceIdentification(getApplicationContext()),AppUtils.getVersionName(getApplicationContext()),flag_time+"");
    	Thread pingbackThread = new Thread(runnable);
    	pingbackThread.start();
	}
	
	private void setPingbackCountZero(){
		moveCount = 0;
		whirlCount = 0;
		scalingCount = 0;
	}

	/**
	 * 有编辑操作时发送编辑统计
	 */
	private void sendEditOperatePingback() {
		// Sends only when at least one counter is non-zero. The counts go as strings in a fixed
		// order, ending with the three shared static gesture counts.
		if(editCount!=0||previewCount!=0||setHotTextCount!=0
		 ||setTextColorCount!=0||setTextBgCount!=0||setTextFontCount!=0
		 ||downloadFontCount!=0||moveCount!=0||scalingCount!=0
		 ||whirlCount!=0) {
			Runnable runnable = new PingbackThread("6", "11", "1.04",
	    			AppUtils.getdeviceIdentification(getApplicationContext()),AppUtils.getVersionName(getApplicationContext()),flag_time+"");
			((PingbackThread)runnable).setEditCount(editCount+"", previewCount+"", setHotTextCount+"", setTextColorCount+"",
					setTextBgCount+"", setTextFontCount+"", downloadFontCount+"", moveCount+"", scalingCount+"", whirlCount+"");
	    	Thread pingbackThread = new Thread(runnable);
	    	pingbackThread.start();
		}
	}

}
