package com.lormetec.callback;

/** Told which entry of the category popup was tapped. */
public interface IPopuItemCallBack {

    void clickItem(int position);
}
