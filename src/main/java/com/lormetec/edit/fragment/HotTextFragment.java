package com.lormetec.edit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * First page under the picture editor: texts people often put on this picture, fetched for the
 * picture's id; a tap puts the text into the text box.
 */
public class HotTextFragment extends Fragment {

    /** Entries taken from the built-in list to fill a short or missing server list. */
    private static final int RANDOM_COUNT = 10;

    View loadingLinearLayout;
    ListView hotTextList;
    HotTextAdapter mHotTextAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(TGLResource.layout("tgl_edit_hot_text_fragment", getActivity()), container, false);
        loadingLinearLayout = root.findViewById(TGLResource.id("hot_text_loading", getActivity()));
        hotTextList = (ListView) root.findViewById(TGLResource.id("hot_text_list", getActivity()));
        hotTextList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHotTextAdapter != null && getActivity() instanceof TglAddTextActivity) {
                    ((TglAddTextActivity) getActivity()).setEditHotText(mHotTextAdapter.getItem(position));
                }
            }
        });
        String imageId = null;
        if (getActivity() instanceof TglAddTextActivity) {
            imageId = ((TglAddTextActivity) getActivity()).getImageId();
        }
        loadingLinearLayout.setVisibility(View.VISIBLE);
        new GetHotTextTask(this).execute(imageId);
        return root;
    }

    /** Up to ten texts of the built-in list, in random order. */
    List<String> getRandomData() {
        List<String> all = new ArrayList<String>(Arrays.asList(
                getResources().getStringArray(TGLResource.getIdByName(getActivity(), "array", "tgl_hot_text"))));
        Collections.shuffle(all);
        return all.size() > RANDOM_COUNT ? all.subList(0, RANDOM_COUNT) : all;
    }
}
