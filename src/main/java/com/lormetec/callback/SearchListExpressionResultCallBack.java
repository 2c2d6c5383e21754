package com.lormetec.callback;

import com.lormetec.constant.SogouExpressionResult;
import com.lormetec.util.TGLUtils;

/** Receives a further page of the host's search for the result list; a failed page is dropped. */
public abstract class SearchListExpressionResultCallBack extends SearchExpressionResultCallBack {

    public abstract void onCallback(SogouExpressionResult result);

    @Override
    public void refreshSogouGridView(SogouExpressionResult result) {
        if (result != null) {
            TGLUtils.sogouExpressionResult = result;
            onCallback(result);
        }
    }
}
