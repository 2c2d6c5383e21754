/*
 * Builds one settings row in the constructor and returns that same view from every getView call,
 * so the framework's convertView and parent are ignored. The row has a title, a status text and a
 * status image. The text and image are chosen from SettingManager flags read once, at
 * construction, so later changes to those flags do not show. The context must be a
 * PreferenceActivity, because its list view serves as the inflation parent.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

public class ImagePreference extends Preference{
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Context context;
	private LinearLayout rootView;
	private TextView statusText;
	private ImageView statusImage;
	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		log("create image preference");
		this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot means the list view only supplies layout parameters, and
        // the list attaches the row later through getView. Any context that is not a
        // PreferenceActivity makes this cast throw ClassCastException.
        rootView = (LinearLayout)inflater.inflate(R.layout.preference_image, ((PreferenceActivity)context).getListView(),false);
        TextView title = (TextView)rootView.findViewById(R.id.preference_title);
        title.setText(R.string.charging_hate_ads);
        statusText = (TextView)rootView.findViewById(R.id.ads_status_text);
        statusImage = (ImageView)rootView.findViewById(R.id.ads_status_image);
        
        onBitmap = Environment.loadBitmap(this.context, R.drawable.ic_ads_on);
        offBitmap = Environment.loadBitmap(this.context, R.drawable.ic_ads_off);
        // When isUpgradeForced is false the image is never set here, so it keeps whatever the
        // layout declares.
        if(SettingManager.getInstance(context).isUpgradeForced())
        {
        	statusText.setText(SettingManager.getInstance(context).getUnusedKey());
        	if(SettingManager.getInstance(context).isDarkTheme() )
        	{
        		statusImage.setImageBitmap(onBitmap);
        	}else
        	{
        		statusImage.setImageBitmap(offBitmap);
        	}
        	       	
        }else
        {
        	statusText.setText(R.string.sogou_ad_service);
        }
	}

	public ImagePreference(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	
	@Override  
    public View getView(View convertView, ViewGroup parent)  
    {  
      
        // Returning one shared instance means the row is never recycled or rebuilt, whatever the
        // list passes in.
        return rootView;  
    }  
	
	private static final void log(String msg)
	{
	}
}
