/*
 * Row with an underlined link text; a click opens url through a VIEW intent, and when url is null
 * the normal Preference click handling runs instead. onCreateView inflates the row's layout with
 * the context saved by the two-argument constructor, and onBindView finds the link view in that
 * layout.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

public class UrlPreference extends Preference
{
  private String url = null;
  private String linkText = null;
  private Context context;
  private TextView textView;
  public UrlPreference(Context paramContext, AttributeSet attrs, int defStyle)
  {
    super(paramContext, attrs, defStyle);
  }

  public UrlPreference(Context paramContext, AttributeSet attrs)
  {
    this(paramContext, attrs, 0);
    this.context = paramContext;
  }



  protected void onBindView(View view)
  {
    super.onBindView(view);
    this.textView = ((TextView)view.findViewById(R.id.url_link_text));
    // When linkText is null the text view keeps the text from the layout.
    if (this.linkText != null)
    {
      SpannableString underlined = new SpannableString(this.linkText);
      // The underline covers the whole text.
      underlined.setSpan(new UnderlineSpan(), 0, this.linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.textView.setText(underlined);
    }
  }

  private void openUrl(String url)
{
		try {
			Uri m_uri = Uri.parse(url);
			// Prefer the stock browser, fall back to any VIEW handler
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
		      if (intent != null)
		      {
		    	// The launch intent keeps its component, so the VIEW request is sent directly to
		    	// that browser.
		    	intent.setAction("android.intent.action.VIEW");
		    	intent.addCategory("android.intent.category.DEFAULT");
		    	intent.setData(m_uri);
		      } else {
		    	intent = new Intent("android.intent.action.VIEW", m_uri);
		      }
		    // Needed when starting an activity from a context that may not be an activity.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity starts only when one of the two Environment checks passes; otherwise
			// the click has no effect.
			if(Environment.isActivityAvailable(context,intent,null)||Environment.isIntentResolvable(context,intent,null)){
				context.startActivity(intent);
			}
		} catch (Exception e) 
		{
			 // Any exception from parsing the address or starting the activity is printed and not
			 // rethrown.
			 e.printStackTrace();		
		}
  }
  protected View onCreateView(ViewGroup parent)
  {
	  LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 return inflater.inflate(R.layout.preference_url, parent, false);	
  }

  protected void onClick()
  {
	  if (this.url == null)
		{
		  super.onClick();
		}else
		{
			openUrl(this.url);
		}
  }
}
