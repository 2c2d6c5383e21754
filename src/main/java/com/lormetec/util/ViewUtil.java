/*
 * Tears down a view tree so it no longer holds listeners, drawables or adapters.
 * unbindDrawablesAndRecyle clears a view's own listeners and background, then handles image, web,
 * list and grid views by type, then recurses into each child before removing them all. Each
 * listener reset sits in its own try block that swallows any Throwable, so one failing call does
 * not stop the rest.
 */
package com.lormetec.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.lormetec.hlistview.HListView;

public class ViewUtil {
	/**
	 * 递归暴力销毁View中的Drawable对象和解除View中的所有监听器
	 * 
	 * @param view
	 */

	public static void unbindDrawablesAndRecyle(View view) {
		// Returning on null also makes the recursion safe for empty child slots.
		if (view == null) {
			return;
		}
		LogUtils.d("ViewUtil", view.toString());
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnFocusChangeListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnKeyListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnLongClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnTouchListener(null);
		} catch (Throwable e) {
		}
		// Backgrounds lose their callback before being unset, so the drawable no longer points
		// back at this view.
		view.destroyDrawingCache();

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}

		// The drawable's callback is cleared before it is detached, so it stops referring to the
		// view.
		if (view instanceof ImageView) {
			ImageView imgview = ((ImageView) view);
			Drawable d = imgview.getDrawable();

			if (d != null) {
				d.setCallback(null);
			}
			imgview.setImageDrawable(null);
			imgview.setImageBitmap(null);
			imgview.setBackgroundDrawable(null);
		}

		// Loading is stopped before the WebView is destroyed.
		if (view instanceof WebView) {
			((WebView) view).stopLoading();
			((WebView) view).destroy();
		}

		if (view instanceof ImageButton) {
			ImageButton imgbtn = ((ImageButton) view);
			Drawable d = imgbtn.getDrawable();

			if (d != null) {
				d.setCallback(null);
			}
			imgbtn.setImageDrawable(null);
			imgbtn.setImageBitmap(null);

		}

		if (view instanceof ListView) {
			ListView hlistview = ((ListView) view);

			try {
				hlistview.setAdapter(null);
			} catch (Throwable e) {
			}
			try {
				hlistview.setOnScrollListener(null);
			} catch (Throwable e) {
			}
			try {
				hlistview.setOnItemClickListener(null);
			} catch (Throwable e) {
			}
			try {
				hlistview.setOnItemLongClickListener(null);
			} catch (Throwable e) {
			}
			try {
				hlistview.setOnItemSelectedListener(null);
			} catch (Throwable e) {
			}
		}
		if (view instanceof HListView) {
			HListView hlistview = ((HListView) view);
			try {
				hlistview.setOnItemClickListener(null);
			} catch (Throwable e) {
			}
		}

		if (view instanceof GridView) {
			try {
				((GridView) view).setOnScrollListener(null);
			} catch (Throwable e) {
			}
			try {
				((GridView) view).setAdapter(null);
			} catch (Throwable e) {
			}
		}

		// ListView and GridView are AdapterViews too, so they reach this block and have their
		// adapter cleared a second time.
		if (view instanceof AdapterView) {
			AdapterView<?> lv = (AdapterView<?>) view;

			try {
				lv.setAdapter(null);
			} catch (Throwable e) {
			}
			try {
				lv.setOnItemClickListener(null);
			} catch (Throwable e) {
			}
			try {
				lv.setOnItemLongClickListener(null);
			} catch (Throwable e) {
			}
			try {
				lv.setOnItemSelectedListener(null);
			} catch (Throwable e) {
			}
		}
		
		if(view instanceof EditText) {
		    EditText e = (EditText)view;
		    
            try {
                e.removeTextChangedListener(null);
            } catch (Throwable e1) {
            }
		}

		if (view instanceof ViewGroup) {
			// Children are handled before removeAllViews because once removed they are no longer
			// reachable from this parent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawablesAndRecyle(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Throwable e) {
			    // Only this failure is printed; the listener failures above are dropped silently.
			    System.out.println(e);
			}
		}
	}
}
