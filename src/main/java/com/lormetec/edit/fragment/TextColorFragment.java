package com.lormetec.edit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page under the picture editor: a grid of colour swatches; a tap marks the swatch and
 * colours the text.
 */
public class TextColorFragment extends Fragment {

    final String TAG = getClass().getSimpleName();

    /** Position of the marked swatch, -1 for none. */
    int choosePosition = -1;

    private ColorAdapter adapter;

    /** Colour resource ids of the swatches. */
    List<Integer> getColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 1; i <= 10; i++) {
            colors.add(TGLResource.getIdByName(getActivity(), "color", "tgl_text_color_" + i));
        }
        return colors;
    }

    /** Hands the chosen colour resource to the editor. */
    void applyColor(TglAddTextActivity activity, int colorId) {
        activity.setEditTextColor(colorId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(TGLResource.layout("tgl_edit_text_color_fragment", getActivity()), container, false);
        GridView grid = (GridView) root.findViewById(TGLResource.id("text_color_grid", getActivity()));
        final List<Integer> colors = getColors();
        adapter = new ColorAdapter(this, colors, getActivity().getApplicationContext());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePosition = position;
                adapter.notifyDataSetChanged();
                if (getActivity() instanceof TglAddTextActivity) {
                    applyColor((TglAddTextActivity) getActivity(), colors.get(position));
                }
            }
        });
        return root;
    }
}
