/*
 * Shows the outcome of an OCR run and lets the user search the web with the recognized text,
 * return it to the caller, or leave. onCreate looks up the views, builds the click listeners and
 * registers an OcrResultListener with the shared OcrManager. onResume registers it again, loads
 * the last result image and posts the manager's current text, and onStop unregisters it. Views are
 * not updated directly: numbered messages (10, 11, 13, 14) are queued on an OcrResultHandler,
 * which reads views and state back through the static accessors. The busy and resultPending flags
 * are reset to false on every create and resume.
 */
package com.evrovan.ocrplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;

import unnamed.CommitClickListener;
import unnamed.ExitClickListener;
import unnamed.FinishClickListener;
import unnamed.ImageUtils3;
import unnamed.OcrEventListener;
import unnamed.OcrManager;
import unnamed.OcrResultHandler;
import unnamed.OcrResultListener;
import unnamed.RetryClickListener4;
import unnamed.SearchClickListener4;

public class OCRResultActivity extends Activity{

	/**
	 * Read and written by the helper classes through isBusy and setBusy, alongside resultPending
	 * below.
	 */
	private boolean busy = false;

	private boolean resultPending = false;
	
	private ImageView backImage;
	
	private Button searchButton;
	
	private Button saveButton;
	
	private LinearLayout resultLayout;
	
	private ImageView resultImage;
	
	private TextView contentText;
	
	private TextView statusText;
	
	/**
	 * Receives the numbered messages queued by postResult and loadResultFile; its queue is cleared
	 * and the field set to null in onDestroy.
	 */
	private Handler uiHandler = new OcrResultHandler(this);

	/**
	 * 结果监听器
	 */
	private OcrEventListener resultListener = new OcrResultListener(this);
	
	/**
	 * Decoded from the last result file by loadResultFile; recycled and dropped in onDestroy.
	 */
	private Bitmap resultBitmap;
	
	/**
	 * File name only, without its directory, taken from the last result path in loadResultFile.
	 */
	private String imageFileName;
	
	/**
	 * Created in bindListeners; search and save are attached to their buttons there, while cancel
	 * and retry are only stored for the helper classes to fetch.
	 */
	private View.OnClickListener searchListener;
	
	private View.OnClickListener saveListener;
	
	private View.OnClickListener cancelListener;
	
	private View.OnClickListener retryListener;

	// Accessors used by the handler and listener classes
	public static Bitmap getResultBitmap(OCRResultActivity activity) {
		return activity.resultBitmap;
	}

	public static Handler getUiHandler(OCRResultActivity activity) {
		return activity.uiHandler;
	}

	public static View.OnClickListener getSearchListener(OCRResultActivity activity) {
		return activity.searchListener;
	}

	public static Button getSearchButton(OCRResultActivity activity) {
		return activity.searchButton;
	}

	public static ImageView getResultImage(OCRResultActivity activity) {
		return activity.resultImage;
	}

	public static LinearLayout getResultLayout(OCRResultActivity activity) {
		return activity.resultLayout;
	}

	public static TextView getStatusText(OCRResultActivity activity) {
		return activity.statusText;
	}

	public static String getImageFileName(OCRResultActivity activity) {
		return activity.imageFileName;
	}

	public static void loadResultFile(OCRResultActivity activity) {
		activity.loadResultFile();
	}

	public static void logMessage(OCRResultActivity activity, String msg) {
		activity.logMessage(msg);
	}

	public static boolean isBusy(OCRResultActivity activity) {
		return activity.busy;
	}

	/**
	 * Returns the value it was given, as setBusy does, so a caller can set and test in one
	 * expression.
	 */
	public static boolean setResultPending(OCRResultActivity activity, boolean resultPending) {
		activity.resultPending = resultPending;
		return resultPending;
	}

	public static View.OnClickListener getSaveListener(OCRResultActivity activity) {
		return activity.saveListener;
	}

	public static Button getSaveButton(OCRResultActivity activity) {
		return activity.saveButton;
	}

	public static TextView getContentText(OCRResultActivity activity) {
		return activity.contentText;
	}

	public static void postResult(OCRResultActivity activity, String text) {
		activity.postResult(text);
	}

	/**
	 * Delegates to the same private returnResult as the accessor further down; both set the result
	 * and finish the activity.
	 */
	public static void returnResultFor(OCRResultActivity activity, String text) {
		activity.returnResult(text);
	}

	public static boolean isResultPending(OCRResultActivity activity) {
		return activity.resultPending;
	}

	public static boolean setBusy(OCRResultActivity activity, boolean busy) {
		activity.busy = busy;
		return busy;
	}

	public static View.OnClickListener getCancelListener(OCRResultActivity activity) {
		return activity.cancelListener;
	}

	public static void searchWeb(OCRResultActivity activity, String query) {
		activity.searchWeb(query);
	}

	public static View.OnClickListener getRetryListener(OCRResultActivity activity) {
		return activity.retryListener;
	}

	public static void returnResult(OCRResultActivity activity, String resultContent) {
		activity.returnResult(resultContent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	logMessage("===========onCreate==========");

        super.onCreate(savedInstanceState);
        busy = false;
        resultPending = false;
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_layout_ocr_result);
        
		backImage = (ImageView) findViewById(R.id.back_image);
		
		searchButton = (Button) findViewById(R.id.search_button);
		saveButton = (Button) findViewById(R.id.save_button);
		
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		resultImage = (ImageView) findViewById(R.id.result_image);
		contentText = (TextView) findViewById(R.id.content_text);
		statusText = (TextView) findViewById(R.id.status_text);
		
		// Has to follow the findViewById calls, since it attaches listeners to the buttons just
		// looked up.
		bindListeners();
		
        OcrManager.getInstance(getApplicationContext()).setResultListener(resultListener);
    }

	private void bindListeners(){
		backImage.setOnClickListener(new ExitClickListener(this));
		searchListener = new SearchClickListener4(this);
		saveListener = new CommitClickListener(this);
		cancelListener = new FinishClickListener(this);
		retryListener = new RetryClickListener4(this);
		
		searchButton.setOnClickListener(searchListener);
		saveButton.setOnClickListener(saveListener);
	}
    
    @Override
	protected void onResume() {
    	super.onResume();
    	// Registered again because onStop clears it, so the registration from onCreate is gone
    	// after a stop and restart.
    	OcrManager.getInstance(getApplicationContext()).setResultListener(resultListener);
    	busy = false;
    	resultPending = false;
    	// Called before postResult so message 10 for the image is queued ahead of the text
    	// messages.
    	loadResultFile();
		
		// Text the manager already holds is posted here directly instead of waiting for the
		// listener.
		String resultText = OcrManager.getInstance(getApplicationContext()).getResultText();
		logMessage("=============onResume=========resultBuilder=" + resultText + ", len=" + resultText.length());
		postResult(resultText);
    }

    /**
     * onCreate and onResume attach the listener.
     */
    @Override
	protected void onStop() {
    	super.onStop();
		OcrManager.getInstance(getApplicationContext()).setResultListener(null);
    }

    @Override
	protected void onDestroy() {
    	super.onDestroy();

    	if (resultBitmap != null) {
    		resultBitmap.recycle();
    		resultBitmap = null;
    	}

    	// Drops every queued message so none is handled after destruction.
    	if (uiHandler != null) {
    		uiHandler.removeCallbacksAndMessages(null);
    		uiHandler = null;
    	}
    }
    
    /**
     * Filters blank text before queuing it: a lone \n or \r\n counts as empty, text of three or
     * more characters is trimmed, and other one- or two-character strings pass unchanged. For
     * example "  ab\n" becomes "ab" and is sent as message 11, while "\r\n" falls through to the
     * status checks.
     */
    private void postResult(String text) {
		if (text != null && text.length() > 0) {
			if (text.length() == 1) {
				if (text.charAt(0) == '\n') {
					text = null;
				}
			} else if (text.length() == 2) {
				if (text.charAt(0) == '\r' && text.charAt(1) == '\n') {
					text = null;
				}
			} else {
				text = text.trim();
			}
		}
		if (text != null && text.length() > 0) {
			Message msg = uiHandler.obtainMessage();
			msg.what = 11;
			msg.obj = text;
			// Removing any queued 11 first leaves only the newest text pending; an older unhandled
			// one is discarded.
			uiHandler.removeMessages(11);
			uiHandler.sendMessage(msg);
		} else {
			// With no text, a status code other than 200 sends 13; otherwise 14 is sent only when
			// the manager is not busy, and nothing is sent while it is.
			if (OcrManager.getInstance(getApplicationContext()).getStatusCode() != 200) {
				uiHandler.sendEmptyMessage(13);
			} else if (!OcrManager.getInstance(getApplicationContext()).isBusy()) {
				uiHandler.sendEmptyMessage(14);
			}
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK with no data and resets the manager; super.onKeyDown then performs
        // the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(RESULT_OK);
			OcrManager.getInstance(getApplicationContext()).resetAll();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadResultFile() {
		// Does nothing if the manager has no path or the file does not exist; otherwise the bitmap
		// is decoded on the calling thread and message 10 is queued, replacing any still pending.
		String resultPath = OcrManager.getInstance(getApplicationContext()).getLastResult();
    	if (resultPath != null) {
    		File resultFile = new File(resultPath);
    		if (resultFile != null && resultFile.exists()) {
				imageFileName = resultFile.getName();
    			resultBitmap = ImageUtils3.decodeFileSafely(resultFile);
    			uiHandler.removeMessages(10);
    			uiHandler.sendEmptyMessage(10);
    		}
    	}
    }
    
    private void returnResult(String resultContent) {
		logMessage("============resultContent=" + resultContent);
		// The text travels as "content" inside a Bundle stored under the "input" extra; the intent
		// is used only as result data for setResult.
		Intent resultIntent = new Intent(this, CameraActivity.class);

		Bundle parameter = new Bundle();

		parameter.putString("content", resultContent);
		
		resultIntent.putExtra("input", parameter);
		setResult(RESULT_OK, resultIntent);

		// setResult is called first so the result is attached before the activity finishes.
		finish();
    }
    
    private void searchWeb(String query) {
    	try {
    		// If encoding fails the exception is only printed and the raw query is used in the
    		// URI.
    		query = URLEncoder.encode(query, "UTF-8");
    	} catch(Exception e) {
			e.printStackTrace();
		} 
		logMessage("================query=" + query);
    	try {
			Uri uri = Uri.parse("http://wap.evrovan.com/web/searchList.jsp?keyword=" + query);

			String browser = "com.android.browser";
			// Prefers the launch intent of the named browser package, turned into a VIEW of the
			// search URI; if that package has no launch intent, a plain VIEW intent lets the
			// system pick a handler.
			Intent intent = getPackageManager().getLaunchIntentForPackage(browser);

			if (intent != null) {
			    intent.setAction("android.intent.action.VIEW");
			    intent.addCategory("android.intent.category.DEFAULT");
			    intent.setData(uri);
			} else {
			    intent = new Intent("android.intent.action.VIEW", uri);
			}

			// Any failure to start, such as no activity handling the URI, is caught and printed
			// below.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    private void logMessage(String msg) {

    }
}
