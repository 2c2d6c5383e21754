package com.lormetec.callback;

import com.lormetec.constant.ExpressionSubSort;

/** Told by the recommend list when the user asks for the tab above or below the current one. */
public interface RecommendCallBack {

    void viewClick(boolean toUp);

    /** The "all" link of a section was tapped; hosts that offer no such page ignore it. */
    default void clickAll(int position, ExpressionSubSort sort) {
    }
}
