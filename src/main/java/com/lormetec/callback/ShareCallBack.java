package com.lormetec.callback;

/** Hands a picture the user chose to the host, which sends it to the editor. */
public interface ShareCallBack {
    void doShare(String shareImgPath, String searchText, int sourceIndentify, String shortLink);
}
