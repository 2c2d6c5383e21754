/*
 * Shows text in the row's widget, and the text may be set before the view is bound. setText keeps
 * the text. If the TextView does not exist yet, setText posts a delayed message to TipNextHandler,
 * which holds this preference and can read the pending text through the static getText. onBindView
 * also applies any stored text when the row is bound.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import unnamed.TipNextHandler;

public class TipNextPreference extends Preference
{

	private TextView textView;
	private String text = null;
	/**
	 * Each instance gets its own handler, which keeps a reference back to this preference.
	 */
	private Handler handler = new TipNextHandler(this);
	private Context context;

	public TipNextPreference(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public TipNextPreference(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		setWidgetLayoutResource(R.layout.preference_tip_next);
		logDebug("2 constructor");
		logDebug("attrs:" + (attrs == null ? 0 : attrs.getAttributeCount()));
	}	
	
	public TipNextPreference(Context context)
	{
		this(context,null);
	}
	
	@Override
	protected void onBindView(View view)
	{
		logDebug("onBindView  mText=" + textView);
		super.onBindView(view);
		textView = (TextView)view.findViewById(R.id.textview);
		if(text != null && textView != null)
		{
			textView.setText(text);
		}
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		super.onSetInitialValue(restoreValue, defaultValue);
		logDebug("onSetInitialValue");
	}

	public void setText(String ct) {
		logDebug("setText  ct=" + ct);
		// A null text while the view is bound falls through both branches, so the old text stays
		// on screen.
		if(textView != null && ct != null)
		{
			logDebug("reallysetText  ct=" + ct);
			textView.setText(ct);
			text = ct;
		}else if(textView == null){
			logDebug("mText ==null");
			text = ct;
			// Every call made before binding posts its own message, with what 100 and a 500 ms
			// delay.
			if(handler != null)
			{
				// Retry once the view has been bound
				handler.sendEmptyMessageDelayed(100, 500L);
			}
		}
		
	}

	/**
	 * Static accessor so the handler class can read the text that is waiting to be shown.
	 */
	public static String getText(TipNextPreference ctip) {
		
		return ctip.text;
	}

	public static void log(String logDebug) {
		logDebug(logDebug);	
	}

	private static void logDebug(String msg)
	{
	}
}
