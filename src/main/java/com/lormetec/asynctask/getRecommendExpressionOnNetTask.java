/*
 * Runs one recommend request on a background thread, sending the main sort id and the screen
 * density. On a good answer whose code is 0, it saves the raw data and the save time under keys
 * ending in that id, then parses the data into sub-sorts. The callback then gets that list, or
 * null after any failure, together with the id.
 */
package com.lormetec.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lormetec.callback.IExpressionOnNetCallback;
import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.util.JsonUtils;
import com.lormetec.util.NetUtils;
import com.lormetec.util.SPUtils;
import com.lormetec.util.TGLUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Fetches the recommended sections of one main category. The answer's data is kept under
 * SP_PRE_EXPRESSION_BY_MAIN_ID_ plus the id, which the home screen reads when offline.
 */
public class getRecommendExpressionOnNetTask extends AsyncTask<Integer, Void, List<ExpressionSubSort>> {

    private final Context context;
    private final IExpressionOnNetCallback callback;
    /**
     * This is kept as a field so that onPostExecute, on the main thread, can report which id was
     * asked for even when the result is null.
     */
    private int mainSortId;

    public getRecommendExpressionOnNetTask(Context context, IExpressionOnNetCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Null on any failure: a rejected answer, a non-zero code or an exception. */
    @Override
    protected List<ExpressionSubSort> doInBackground(Integer... ids) {
        mainSortId = ids[0];
        try {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mainSortId));
            bundle.putString("dpi", String.valueOf(TGLUtils.getDpi(context)));
            String response = NetUtils.getStringFromUrl("http://api.example/recommend", "GET", bundle);
            if (NetUtils.isCorrectResult(response)) {
                JSONObject object = new JSONObject(response);
                // A missing code reads as -1, so it fails like any other non-zero code.
                if (object.optInt("code", -1) == 0) {
                    String data = object.optString("data", "");
                    SPUtils.put(context, "SP_PRE_EXPRESSION_BY_MAIN_ID_" + mainSortId, data);
                    SPUtils.put(context, "SP_PRE_EXPRESSION_BY_MAIN_ID_TIME_" + mainSortId, System.currentTimeMillis());
                    return JsonUtils.parseSubSortArray(data);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ExpressionSubSort> list) {
        if (callback != null) {
            callback.onNetResult(list, mainSortId);
        }
    }
}
