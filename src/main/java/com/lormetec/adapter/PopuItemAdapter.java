/*
 * Fills the popup's rows from a fixed list of sub-sorts. Each row shows one name, the row at the
 * index given at construction is drawn selected, and a tap passes the row's position to the
 * callback. The list and the selected index are final, so moving the mark needs a new adapter.
 */
package com.lormetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetec.callback.IPopuItemCallBack;
import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.util.TGLResource;

import java.util.List;

/** The category names of the home screen's popup menu; the current one is marked, a tap is reported. */
public class PopuItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExpressionSubSort> sorts;
    private final int selectIndex;
    private final IPopuItemCallBack callback;

    public PopuItemAdapter(Context context, List<ExpressionSubSort> sorts, int selectIndex,
            IPopuItemCallBack callback) {
        this.context = context;
        this.sorts = sorts;
        this.selectIndex = selectIndex;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public ExpressionSubSort getItem(int position) {
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, TGLResource.getIdByName(context, "layout", "tgl_popu_list_item"), null);
        }
        TextView name = (TextView) convertView.findViewById(TGLResource.getIdByName(context, "id", "popu_item_name"));
        name.setText(sorts.get(position).getSubClassifyName());
        // Selection is set on every bind, because a recycled row still carries the state of the
        // row it was made for.
        name.setSelected(position == selectIndex);
        // The listener is replaced each time; otherwise a recycled row would report the position
        // it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.clickItem(position);
                }
            }
        });
        return convertView;
    }
}
