/*
 * Pairs an id and a name, fixed once in the constructor, with a picture list that stays null until
 * setPicList supplies one. That list is stored and returned as the same object, not copied.
 */
package com.lormetec.constant;

import java.util.List;

/** A second-level picture category: its id, name and the pictures it shows. */
public class ExpressionSubSort {
    private final int subClassifyId;
    private final String subClassifyName;
    private List<ImageInfo> picList;

    public ExpressionSubSort(int subClassifyId, String subClassifyName) {
        this.subClassifyId = subClassifyId;
        this.subClassifyName = subClassifyName;
    }

    public int getSubClassifyId() {
        return subClassifyId;
    }

    public String getSubClassifyName() {
        return subClassifyName;
    }

    public List<ImageInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<ImageInfo> picList) {
        this.picList = picList;
    }
}
