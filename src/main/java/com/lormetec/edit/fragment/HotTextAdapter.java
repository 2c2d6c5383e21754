/*
 * Backs HotTextFragment's list with an ordered list of unique, non-empty strings. The constructor
 * fills it through addItemLast without a redraw, and later calls append more texts with refresh
 * true. Positions double as item ids.
 */
package com.lormetec.edit.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.List;

/** The texts of HotTextFragment's list, one line each. */
class HotTextAdapter extends BaseAdapter {

    final HotTextFragment fragment;
    /**
     * Holds copies of the entries passed in rather than the caller's list, so later changes to
     * that list do not show here.
     */
    private final List<String> texts = new ArrayList<String>();
    private final Context context;

    HotTextAdapter(HotTextFragment fragment, List<String> texts, Context context) {
        this.fragment = fragment;
        this.context = context;
        addItemLast(texts, false);
    }

    /** Appends the texts not listed yet, empty ones left out; refresh redraws the list. */
    void addItemLast(List<String> more, boolean refresh) {
        if (more != null) {
            for (String text : more) {
                // contains compares with equals, so repeats are skipped. Adding ["a", "", "a",
                // "b"] to an empty list keeps ["a", "b"], and a null or missing list adds nothing.
                if (text != null && text.length() > 0 && !texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public String getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, but its text is still set again below for the new
        // position.
        if (convertView == null) {
            convertView = View.inflate(context, TGLResource.layout("tgl_edit_hot_text_item", context), null);
        }
        TextView text = (TextView) convertView.findViewById(TGLResource.id("hot_text", context));
        text.setText(texts.get(position));
        return convertView;
    }
}
