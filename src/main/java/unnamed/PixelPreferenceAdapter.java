/*
 * List adapter for a PixelPreference dialog, with one row per entry. Each row draws a LineView
 * whose stroke width is that entry's value and which is checked when that value equals the
 * preference's current value. It reads entries and values through static accessors on every call.
 */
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
  
    public PixelPreferenceAdapter(PixelPreference preference,  
            PixelPreferenceClickListener listener) {  
        this(preference);  
    }  
  
    private PixelPreferenceAdapter(PixelPreference preference) {  
        this.preference = preference;
        Context context = this.preference.getContext();  
        this.preference.getContext();  
        this.inflater = ((LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));  
    }  
  
    public int getCount() {  
        // The count comes from the entries array while rows read entryValues, so entryValues needs
        // at least as many items as entries.
        return PixelPreference.getEntries(this.preference).length;  
    }  
  
    public Object getItem(int position) {  
        return Integer.valueOf(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
  
    public View getView(int position, View convertView, ViewGroup parent) {  
        View view = convertView;  
        // Inflates only when no recycled view is passed in.
        if (view == null)  
            view = this.inflater.inflate(  
                    R.layout.influence_pref_item_layout, parent, false);  
        LineView lineView = (LineView) view  
                .findViewById(R.id.line_view);  
        // Each entry value must parse as an integer: "3" gives stroke width 3, and anything else
        // throws NumberFormatException.
        lineView.setStrokeWidth(Integer.parseInt(PixelPreference.getEntryValues(preference)[position].toString()));  
        // Both branches set the state because a recycled view may still be checked from an earlier
        // row.
        if (PixelPreference.getEntryValues(preference)[position].toString().equals(PixelPreference.getValue(preference))) 
        	lineView.setChecked(true);  
        else  
        	lineView.setChecked(false);  
        return view;  
    }  
    final PixelPreference preference;
}
