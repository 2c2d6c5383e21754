/*
 * Holds one first-level category, filled in field by field through setters. Only its list of
 * second-level categories can be read back, and that list stays null until setSubClassifyList is
 * called.
 */
package com.lormetec.constant;

import java.util.List;

/** A first-level picture category with its second-level ones. */
public class ExpressionMainSort {
    private int classifyId;
    private String classifyName;
    /**
     * The setter stores the caller's own list object, so later changes the caller makes to that
     * list show here too.
     */
    private List<ExpressionSubSort> subClassifyList;

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<ExpressionSubSort> getSubClassifyList() {
        return subClassifyList;
    }

    public void setSubClassifyList(List<ExpressionSubSort> subClassifyList) {
        this.subClassifyList = subClassifyList;
    }
}
