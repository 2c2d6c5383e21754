/*
 * Holds the static state shared between the entry point, the search callbacks and the screens,
 * plus small helpers. openADT fills the share and search callbacks, clean() drops the per-session
 * ones, and other code reads them directly. The helpers debounce taps, pick a grid cell width and
 * cache it, convert between dp and px, copy text to the clipboard, and turn search rows into a
 * result page.
 */
package com.lormetec.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lormetec.callback.GetSearchExpressionResult;
import com.lormetec.callback.SearchExpressionResultCallBack;
import com.lormetec.callback.ShareCallBack;
import com.lormetec.constant.SearchExpressionResult;
import com.lormetec.constant.SogouExpression;
import com.lormetec.constant.SogouExpressionResult;

import java.util.List;

public class TGLUtils {
	/**
	 * Defaults to true until openADT overwrites it.
	 */
	public static boolean isSupportExpression = true;
	private TGLUtils() {
	
	}
	public static ShareCallBack shareCallBack;
	
	public static GetSearchExpressionResult getSearchExpressionResult;
	
	public static SearchExpressionResultCallBack searchListExpressionResultCallBack;
	public static SearchExpressionResultCallBack searchExpressionResultCallBack;

	// 显示美化的判断
	public static boolean isShowBeautify;
	public static SogouExpressionResult sogouExpressionResult;
	public static int statusBarTop;
	public static int imageHeight;
	/**
	 * Starts at 0, so the first isSeveralClick call is always accepted.
	 */
	private static long lastClickTime;

	/** True for a tap within 500 ms of the last accepted one, which the caller then ignores. */
	public static synchronized boolean isSeveralClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 500L) {
			return true;
		}
		// Updated only for accepted taps, so repeated taps are measured from the last accepted
		// one, not from the latest tap.
		lastClickTime = now;
		return false;
	}

	/**
	 * Keeps shareCallBack and isSupportExpression; only the search callbacks, the stored result
	 * and the beautify flag are reset.
	 */
	public static void clean() {
		LogUtils.d("TGLUtils", "clean");
		
		isShowBeautify = true;
		
		sogouExpressionResult = null;
		searchExpressionResultCallBack = null;
		searchListExpressionResultCallBack = null;
		getSearchExpressionResult = null;
		
	}

	/**
	 * Cached result of getDpi; any value below 240, including the initial 0, triggers a recompute.
	 */
	public static int dpi = 0;// 根据屏幕宽度分网格，每个网格宽度
	private final static int dpi_240 = 240;
	private final static int dpi_320 = 320;
	private final static int dpi_480 = 480;

	/**
	 * 获取单个格子的宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getDpi(Context context) {
		if (dpi < dpi_240) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int padding = dip2px(context, 48);
			// Example: 1080 px wide at density 3 gives padding 144 and (1080 - 144) / 3 = 312,
			// which is nearer 320 than 240, so 320 is stored.
			dpi = (dm.widthPixels - padding) / 3;
			LogUtils.d("dpi", dpi + "");
			if (dpi <= dpi_240) {
				dpi = dpi_240;
			} else if (dpi <= dpi_320) {
				// On an equal distance the larger size wins: 280 is 40 from each and becomes 320.
				if ((dpi_320 - dpi) > (dpi - dpi_240)) {
					dpi = dpi_240;
				} else {
					dpi = dpi_320;
				}
			} else if (dpi <= dpi_480) {
				if ((dpi_480 - dpi) > (dpi - dpi_320)) {
					dpi = dpi_320;
				} else {
					dpi = dpi_480;
				}
			} else {
				dpi = dpi_480;
			}
		}
		return dpi;

	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 48
		// dp at density 2.75 gives 132.5 and then 132.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 复制到剪切板
	 */
	@SuppressWarnings("deprecation")
	public static void textAddClipBoard(Context context,String urls,boolean isToast){
		// The system service is the newer content ClipboardManager, which extends this deprecated
		// text one, so the cast holds.
		ClipboardManager  clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  //获取剪切板服务
		
		clipboardManager.setText(urls);
		if(isToast){
			Toast.makeText(context, "\u5f53\u524d\u8f93\u5165\u6846\u4e0d\u652f\u6301\u53d1\u9001\u6597\u56fe\uff0c\u5df2\u590d\u5236\u5230\u526a\u5207\u677f", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns the rows of a search answer into the result page the search screens show. Rows
	 * without a picture address are left out; a row without text takes the search text. A null
	 * list gives an empty page.
	 */
	public static SogouExpressionResult dealWithSearchExpressionResult(String searchContent,
			List<SearchExpressionResult> rows) {
		SogouExpressionResult result = new SogouExpressionResult();
		if (rows != null) {
			for (SearchExpressionResult row : rows) {
				if (row == null || row.imageLink == null || row.imageLink.length() == 0) {
					continue;
				}
				String name = row.name == null || row.name.length() == 0 ? searchContent : row.name;
				result.getSogouExpressions().add(new SogouExpression(name, row.imageLink, row.shortLink));
			}
		}
		// The hit count is the number of rows kept, e.g. five rows with two lacking an image link
		// give 3.
		result.setHitslength(result.getSogouExpressions().size());
		return result;
	}
}
