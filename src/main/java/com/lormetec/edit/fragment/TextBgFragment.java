package com.lormetec.edit.fragment;

import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.util.TGLResource;

import java.util.List;

/**
 * Third page under the picture editor: the colour grid of TextColorFragment, applied to the text
 * box's background; its first swatch is no background.
 */
public class TextBgFragment extends TextColorFragment {

    @Override
    List<Integer> getColors() {
        List<Integer> colors = super.getColors();
        colors.add(0, TGLResource.getIdByName(getActivity(), "color", "tgl_text_bg_none"));
        return colors;
    }

    @Override
    void applyColor(TglAddTextActivity activity, int colorId) {
        activity.setEditTextBg(colorId);
    }
}
