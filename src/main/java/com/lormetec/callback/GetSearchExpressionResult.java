package com.lormetec.callback;

/** Called by the expression screens to have the host search pictures; it answers through LormeTecService. */
public interface GetSearchExpressionResult {
    void doSearch(String xmlfilepath, int requestCode, int pageNo);
}
