package com.lormetec.callback;

import com.lormetec.constant.ExpressionSubSort;

import java.util.List;

/** Gets the sections a recommend request brought, null or empty when it failed; requestCode is the asked id. */
public interface IExpressionOnNetCallback {

    void onNetResult(List<ExpressionSubSort> list, int requestCode);
}
