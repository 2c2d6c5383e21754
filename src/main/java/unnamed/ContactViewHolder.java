/*
 * Holds a list row's header layout, container and title, subtitle and hint views, together with
 * the owning CellDictManager.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项缓存避免findviewbyid
 * */
public class ContactViewHolder{
    final CellDictManager owner;
    RelativeLayout headerLayout;
    LinearLayout container;
    TextView titleView;
    TextView subtitleView;
	TextView hintView;
	public ContactViewHolder(CellDictManager cellDictManager)
        {
		owner = cellDictManager;
	}
}
