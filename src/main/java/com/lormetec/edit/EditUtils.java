/*
 * Static helpers for the edit flow: SDK level checks, the edit cache directory, date strings,
 * main-thread toasts, and launching TglAddTextActivity with the picture to edit. startEditActivity
 * builds the Bundle and delegates to openActivity. openActivity chooses between startActivity and
 * startActivityForResult from the code it is given.
 */
package com.lormetec.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lormetec.bitmap.util.ImageCache;
import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.expression.LormetecIndexActivity;
import com.lormetec.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditUtils implements EditBundles {
    private static final String TAG= EditUtils.class.getSimpleName();
	private EditUtils() {

	}

	/**
	 * Each has* method is true when the running SDK_INT is at or above the named release, so newer
	 * devices pass every check.
	 */
	public static boolean hasFroyo() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasHoneycombMR1() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean hasHONEYCOMB_MR2() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public static boolean hasJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasJellyBeanMR1() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean hasLollipop() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * 获取编辑文件路径
	 *
	 * @param context
	 * @return
	 */
	public static String getEditDir(Context context) {
		// mkdir creates only the last directory level, so the parent must already exist. The path
		// is returned even if mkdir fails.
		File dir = ImageCache.getDiskCacheDir(context, "tgl_edit");

		if (dir == null) {
			return null;
		}

		if (!dir.exists()) {
			dir.mkdir();
		}

		return dir.getAbsolutePath();
	}

	/**
	 * 显示当前是几月<br/>
	 * 如2013-08
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		// A new formatter is built per call, so no formatter is shared between threads. It uses
		// the default locale and time zone.
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM");
		return timeformat.format(new Date());
	}

	/**
	 * 获取当前时间 如 2013-06-22_12-17-49
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// Hyphens and an underscore replace colons and spaces, so the result can form part of a
		// file name.
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		return timeformat.format(new Date());
	}

	/**
	 * Posting to the main looper lets any thread call this. The null check runs on the main thread
	 * at display time, so a null context is skipped silently.
	 */
	public static void showToast(final String msg, final Context context) {
		(new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
                if(context != null)
				    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}


    public static void startEditActivity(Context context, String outFile,
                                         String editUrlRequest, boolean isGif, int pic_w,
                                         int pic_h, String imageId) {
        // Nothing happens unless outFile names an existing file; a null context or path is
        // likewise ignored without error.
        if(context != null && outFile != null && new File(outFile).exists()){
            Bundle bundle = new Bundle();
            bundle.putString("edit_url_request", editUrlRequest);
            bundle.putString("imageId", imageId);
            bundle.putInt("pic_w", pic_w);
            bundle.putInt("pic_h", pic_h);
            if(isGif){
                GifModelPic model = new GifModelPic();
                model.outFile = outFile;
                // Both branches use the key "edit_gif_request" but store different types. GIFs get
                // a GifModelPic with outFile set; other images get a ModelPic with outPath set.
                // The receiver must therefore check the type it reads.
                bundle.putSerializable("edit_gif_request", model);
                LogUtils.d(TAG, "gif");
            }else{
                ModelPic model = new ModelPic();
                model.outPath = outFile;
                bundle.putSerializable("edit_gif_request", model);
            }
            // Request code 3 from LormetecIndexActivity and 4 from any other context match
            // BundleConstant.MAIN_2_EDIT and SEARCH_2_EDIT.
            if(context instanceof LormetecIndexActivity){
                EditUtils.openActivity(TglAddTextActivity.class, bundle, 3, context);
            }else{
                EditUtils.openActivity(TglAddTextActivity.class, bundle, 4, context);
            }

        }
    }


	/**
	 * 点击事件跳转
	 */
	public static void openActivity(Class<?> cls, Bundle b, int resultCode, Context context) {
		Intent intent = new Intent(context, cls);
		if (null != b) {
			intent.putExtras(b);
		}
		// 0 means a plain startActivity. Any other value is used as the request code, and context
		// must then be a FragmentActivity or the cast throws ClassCastException.
		if (0 == resultCode) {
			context.startActivity(intent);
		} else {
			((FragmentActivity) context).startActivityForResult(intent, resultCode);
		}
	}
}
