package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.inputmethod.settings.ui.PixelPreference;
import com.sohu.inputmethod.sogou.zui.LineView;
import com.sohu.inputmethod.sogou.zui.R;

public class PixelPreferenceAdapter extends BaseAdapter {  
    private LayoutInflater inflater;  
  
    public PixelPreferenceAdapter(PixelPreference paramPixelPreference,  
            PixelPreferenceClickListener paramPixelPreferenceClickListener) {  
        this(paramPixelPreference);  
    }  
  
    private PixelPreferenceAdapter(PixelPreference paramPixelPreference) {  
        this.preference = paramPixelPreference;
        Context localContext = this.preference.getContext();  
        this.preference.getContext();  
        this.inflater = ((LayoutInflater) localContext  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));  
    }  
  
    public int getCount() {  
        return PixelPreference.getEntries(this.preference).length;  
    }  
  
    public Object getItem(int paramInt) {  
        return Integer.valueOf(paramInt);  
    }  
  
    public long getItemId(int paramInt) {  
        return paramInt;  
    }  
  
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {  
        View localView = paramView;  
        if (localView == null)  
            localView = this.inflater.inflate(  
                    R.layout.influence_pref_item_layout, paramViewGroup, false);  
        LineView localLineView = (LineView) localView  
                .findViewById(R.id.line_view);  
        localLineView.setStrokeWidth(Integer.parseInt(PixelPreference.getEntryValues(preference)[paramInt].toString()));  
        if (PixelPreference.getEntryValues(preference)[paramInt].toString().equals(PixelPreference.getValue(preference))) 
        	localLineView.setChecked(true);  
        else  
        	localLineView.setChecked(false);  
        return localView;  
    }  
    final PixelPreference preference;
}
