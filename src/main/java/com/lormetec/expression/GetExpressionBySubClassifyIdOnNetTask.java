/*
 * Loads one page of pictures for a single sub-category in the background, caches the raw list and
 * a fetch time in shared preferences, then appends the page to the activity's grid on the UI
 * thread. The task reads and advances the activity's shared pageIndex, which sets the page
 * requested. A null result means the request or parsing failed, while an empty string means the
 * server reported no pictures. Results are dropped if the user has since selected another
 * sub-category.
 */
package com.lormetec.expression;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormetec.util.JsonUtils;
import com.lormetec.util.NetUtils;
import com.lormetec.util.SPUtils;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.util.ToastTools;

import org.json.JSONObject;

class GetExpressionBySubClassifyIdOnNetTask extends AsyncTask<Integer, Void, String> {
    private int subSortId;
    private String subSortName;
    final LormetecIndexActivity activity;

    public GetExpressionBySubClassifyIdOnNetTask(LormetecIndexActivity activity, int subSortId, String subSortName) {
        super();
        this.activity = activity;
        this.subSortId = subSortId;
        this.subSortName = subSortName;
    }

    protected String doInBackground(Integer[] integers) {
        String result = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("subid", String.valueOf(this.subSortId));
            // The server page is one-based, so pageIndex 0 requests page 1.
            bundle.putString("page", String.valueOf(1 + this.activity.pageIndex));
            bundle.putString("dpi", String.valueOf(TGLUtils.getDpi(this.activity.getApplicationContext())));
            String response = NetUtils.getStringFromUrl("http://api.example/sublist", "GET", bundle);
            if (NetUtils.isCorrectResult(response)) {
                JSONObject object = new JSONObject(response);
                // A missing code reads as -1 and counts as failure, leaving result null.
                if ((object != null) && (object.optInt("code", -1) == 0)) {
                    if (object.getJSONObject("data").optInt("picCount", -1) > 0) {
                        // The list is cached per sub id and page, for example sub id 5, page 2
                        // gives a key ending "_5_2", while the timestamp key holds only the sub
                        // id.
                        SPUtils.put(this.activity.getApplicationContext(), "SP_PRE_EXPRESSION_BY_SUB_ID_" + this.subSortId + "_" + (1 + this.activity.pageIndex), object.getJSONObject("data").optString("picList", ""));
                        SPUtils.put(this.activity.getApplicationContext(), "SP_PRE_EXPRESSION_BY_SUB_ID_TIME_" + this.subSortId, System.currentTimeMillis());
                        result = object.getJSONObject("data").optString("picList", null);
                    } else {
                        // The empty string separates "no pictures" from the null that marks a
                        // failure.
                        result = "";
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception, such as a network error or missing "data" object, returns null.
        return result;
    }

    protected void onPostExecute(String result) {
        this.activity.loadingLinearLayout.setVisibility(View.GONE);
        this.activity.mPullToRefreshListView.onFooterRefreshComplete();
        // This stops a late response for a sub-category the user has left from being added to the
        // current grid.
        if ((this.activity.listSubSort != null) && (this.subSortId == this.activity.listSubSort.get(this.activity.columnSelectIndex).getSubClassifyId())) {
            if (!TextUtils.isEmpty(result)) {
                this.activity.emptyView.setVisibility(View.GONE);
                this.activity.gridviewAdapter.addItemLast(JsonUtils.parseImageArray(result, this.subSortName));
                // pageIndex only advances once a non-empty page is appended, so the next request
                // asks for the following page.
                this.activity.pageIndex = (1 + this.activity.pageIndex);
            } else if (this.activity.pageIndex == 0) {
                // On the first page, both null and empty results land here, and the failure toast
                // shows in either case.
                if ((this.activity.gridviewAdapter==null)||(this.activity.gridviewAdapter.isEmpty()))
                    this.activity.showNoData();
                ToastTools.showShort(this.activity.getApplicationContext(), TGLResource.getIdByName(this.activity.getApplicationContext(), "string", "tgl_get_info_failure"));
            } else if ("".equals(result)) {
                // -1 marks that the last page has been reached.
                this.activity.pageIndex = -1;
                Toast.makeText(this.activity.getApplicationContext(), "已经到底啦:)", Toast.LENGTH_SHORT).show();
            } else {
                // A failed later page leaves pageIndex unchanged, so the next request asks for the
                // same page again.
                ToastTools.showShort(this.activity.getApplicationContext(), TGLResource.getIdByName(this.activity.getApplicationContext(), "string", "tgl_get_info_failure"));
            }
        }
    }
}
