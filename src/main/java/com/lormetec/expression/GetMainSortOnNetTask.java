/*
 * Fetches the main category list in the background and caches the raw data with a fetch time in
 * shared preferences. On the UI thread it parses the data into the activity's listMainSort and
 * then always rebuilds the sub-category list, even if the fetch failed.
 */
package com.lormetec.expression;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lormetec.util.JsonUtils;
import com.lormetec.util.NetUtils;
import com.lormetec.util.SPUtils;
import com.lormetec.util.TGLResource;
import com.lormetec.util.ToastTools;

import org.json.JSONObject;

class GetMainSortOnNetTask extends AsyncTask<Void, Void, String> {
    final LormetecIndexActivity activity;

    GetMainSortOnNetTask(LormetecIndexActivity activity) {
        super();
        this.activity = activity;
    }

    protected String doInBackground(Void[] voids) {
        String result = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("x", "");
            String response = NetUtils.getStringFromUrl("http://api.example/allname", "GET", bundle);
            if (NetUtils.isCorrectResult(response)) {
                JSONObject object = new JSONObject(response);
                // Unlike the sub-category task, a missing code reads as 0 here and counts as
                // success.
                if ((object != null) && (object.optInt("code") == 0)) {
                    SPUtils.put(this.activity.getApplicationContext(), "SP_PRE_MAIN_SORT", object.optString("data", ""));
                    SPUtils.put(this.activity.getApplicationContext(), "SP_PRE_MAIN_SORT_TIME", System.currentTimeMillis());
                    // A missing "data" field gives an empty string, not null, so it is still
                    // parsed.
                    result = object.optString("data", "");
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    protected void onPostExecute(String result) {
        this.activity.loadingLinearLayout.setVisibility(View.GONE);
        // result is null only when the request, the result check or the JSON parsing failed.
        if (result != null)
            this.activity.listMainSort = JsonUtils.parseMainSortArray(result);
        else
            ToastTools.showShort(this.activity.getApplicationContext(),
                    TGLResource.getIdByName(this.activity.getApplicationContext(), "string", "tgl_get_info_failure"));
        // This runs in both branches, so the sub list is built from whatever listMainSort holds,
        // which may be an earlier value after a failure.
        this.activity.setSubSortList();
    }
}
