package com.lormetec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The pages under the picture editor (hot texts, text colour, background, font), one fragment each. */
public class AddTextFunctionAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public AddTextFunctionAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
