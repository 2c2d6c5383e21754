/*
 * Shows three fixed text looks in a grid, reusing the colour page's layout, and draws images[i]
 * for fonts[i]. The two arrays must therefore keep the same length and order. A cell is marked
 * selected when its id equals the id of the font the editor activity holds. A tap hands
 * fonts[position] to the activity and redraws the grid so the mark moves. The array belongs to
 * this fragment instance, so repeated taps on one cell hand over the same object.
 */
package com.lormetec.edit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lormetec.constant.TextFontInfo;
import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.util.TGLResource;

/**
 * Fourth page under the picture editor: the built-in looks of the text (plain, bold, white
 * outline); a tap applies one and marks it.
 */
public class TextFontFragment extends Fragment {

    /** Id -102 is the plain look the editor starts with. */
    private final TextFontInfo[] fonts = new TextFontInfo[] {
            new TextFontInfo(-102, false, true),
            new TextFontInfo(-101, true, true),
            outlined(new TextFontInfo(-100, false, true)) };

    /**
     * These are drawable names indexed like fonts: images[1] is drawn for the bold look with id
     * -101.
     */
    private final String[] images = new String[] {
            "tgl_default_text_font", "tgl_default_text_font_bold", "tgl_default_text_font_white_border" };

    /**
     * Sets the white outline on the given object and returns that same object, so the third entry
     * can be built inside the array initializer.
     */
    private static TextFontInfo outlined(TextFontInfo font) {
        font.setWhiteBorder(true);
        return font;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(TGLResource.layout("tgl_edit_text_color_fragment", getActivity()), container, false);
        GridView grid = (GridView) root.findViewById(TGLResource.id("text_color_grid", getActivity()));
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return fonts.length;
            }

            @Override
            public Object getItem(int position) {
                return fonts[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled cell skips inflation, but its image and selected state are both
                    // set again below for every position.
                    convertView = View.inflate(getActivity(), TGLResource.layout("tgl_edit_text_font_item", getActivity()), null);
                }
                ImageView image = (ImageView) convertView.findViewById(TGLResource.id("text_font_image", getActivity()));
                image.setImageResource(TGLResource.drawable(images[position], getActivity()));
                TglAddTextActivity activity = (TglAddTextActivity) getActivity();
                // Compares by id, not by object, so any font with id -101 held by the activity
                // marks the bold cell.
                convertView.setSelected(activity.getmTextFont().getId() == fonts[position].getId());
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof TglAddTextActivity) {
                    ((TglAddTextActivity) getActivity()).setmTextFont(fonts[position]);
                    // Redraws every cell so that getView reads the activity's new font and moves
                    // the selected mark to the tapped cell.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return root;
    }
}
