package com.lormetec.expression;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormetec.constant.ExpressionSubSort;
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
    final /* synthetic */ LormetecIndexActivity this$0;

    public GetExpressionBySubClassifyIdOnNetTask(LormetecIndexActivity activity, int subSortId, String subSortName) {
        super();
        this.this$0 = activity;
        this.subSortId = subSortId;
        this.subSortName = subSortName;
    }

    /**
     * Returns null on any failure (bad response, nonzero or missing code, exception), "" when the
     * server reports no pictures, otherwise the picList JSON.
     */
    protected String doInBackground(Integer[] integers) {
        String result = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("subid", new StringBuilder(String.valueOf(this.subSortId)).toString());
            // Asks for the page after the last loaded one, so pageIndex 0 requests page 1.
            bundle.putString("page", new StringBuilder(String.valueOf(1 + this.this$0.pageIndex)).toString());
            bundle.putString("dpi", new StringBuilder(String.valueOf(TGLUtils.getDpi(this.this$0.getApplicationContext()))).toString());
            String response = NetUtils.getStringFromUrl("http://api.example/sublist", "GET", bundle);
            if (NetUtils.isCorrectResult(response)) {
                JSONObject object = new JSONObject(response);
                if ((object != null) && (object.optInt("code", -1) == 0)) {
                    // A missing picCount counts as -1 and is handled like an empty page.
                    if (object.getJSONObject("data").optInt("picCount", -1) > 0) {
                        // Cache key joins sub-sort id and requested page, e.g. id 7, page 2 gives
                        // "SP_PRE_EXPRESSION_BY_SUB_ID_7_2".
                        SPUtils.put(this.this$0.getApplicationContext(), "SP_PRE_EXPRESSION_BY_SUB_ID_" + this.subSortId + "_" + (1 + this.this$0.pageIndex), object.getJSONObject("data").optString("picList", ""));
                        SPUtils.put(this.this$0.getApplicationContext(), "SP_PRE_EXPRESSION_BY_SUB_ID_TIME_" + this.subSortId, System.currentTimeMillis());
                        result = object.getJSONObject("data").optString("picList", null);
                    } else {
                        result = "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    protected void onPostExecute(String result) {
        this.this$0.loadingLinearLayout.setVisibility(8);
        this.this$0.mPullToRefreshListView.onFooterRefreshComplete();
        // Drops the result if another sub-sort was selected while the request ran; loading view
        // and footer are reset either way.
        if ((this.this$0.listSubSort != null) && (this.subSortId == ((ExpressionSubSort) this.this$0.listSubSort.get(this.this$0.columnSelectIndex)).getSubClassifyId())) {
            if (!TextUtils.isEmpty(result)) {
                this.this$0.emptyView.setVisibility(8);
                this.this$0.gridviewAdapter.addItemLast(JsonUtils.parseImageArray(result, this.subSortName));
                // Advances only after a page was actually added.
                this.this$0.pageIndex = (1 + this.this$0.pageIndex);
            } else if (this.this$0.pageIndex == 0) {
                // First page failed or was empty: the no-data view appears only when nothing is
                // shown yet.
                if ((this.this$0.gridviewAdapter==null)||(this.this$0.gridviewAdapter.isEmpty()))
                    this.this$0.showNoData();
                ToastTools.showShort(this.this$0.getApplicationContext(), TGLResource.getIdByName(this.this$0.getApplicationContext(), "string", "tgl_get_info_failure"));
            } else if ("".equals(result)) {
                // Reached only for "" on a later page, meaning no more pictures; with -1 the next
                // request would send page 0.
                this.this$0.pageIndex = -1;
                Toast.makeText(this.this$0.getApplicationContext(), "已经到底啦:)", Toast.LENGTH_SHORT).show();
            } else {
                // Null on a later page: the request failed and pageIndex stays unchanged.
                ToastTools.showShort(this.this$0.getApplicationContext(), TGLResource.getIdByName(this.this$0.getApplicationContext(), "string", "tgl_get_info_failure"));
            }
        }
    }
}
