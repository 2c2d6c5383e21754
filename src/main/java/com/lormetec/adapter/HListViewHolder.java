package com.lormetec.adapter;

import android.widget.TextView;

/** The view of one sort name in the recommendation screen's sideways list. */
class HListViewHolder {

    TextView mTag;
}
