/*
 * Downloads hot text for HotTextFragment off the UI thread and then fills its list. doInBackground
 * sends a GET with the first argument as "id" and returns the "data" field when the reply's code
 * is 0, or null otherwise. onPostExecute runs on the UI thread: it hides the loading view, builds
 * a HotTextAdapter from the parsed data, falls back to random data when no adapter exists, and
 * adds random items when three or fewer are present.
 */
package com.lormetec.edit.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lormetec.util.JsonUtils;
import com.lormetec.util.NetUtils;

import org.json.JSONObject;

/**
 * 获取热门数据的网络操作
 */
class GetHotTextTask extends AsyncTask<String, Void, String> {
    final HotTextFragment fragment;

    GetHotTextTask(HotTextFragment f) {
        this.fragment = f;
    }

    @Override
    protected String doInBackground(String... text) {
        // null stands for any failure, including exceptions, which the empty catch swallows.
        String data = null;
        try {
            Bundle param = new Bundle();
            // Executing with no argument throws inside the try, so the task returns null.
            param.putString("id", text[0]);
            String json = NetUtils.getStringFromUrl("http://hottext.example/picword", "GET", param);
            if (NetUtils.isCorrectResult(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // optInt gives 0 when "code" is missing, so such a reply also counts as success; a
                // missing "data" yields "".
                if (jsonObject != null && jsonObject.optInt("code") == 0) {
                    data = jsonObject.optString("data", "");
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    protected void onPostExecute(String hotText) {
        // The loading view is hidden before the activity check, so it disappears even when the
        // fragment is detached.
        fragment.loadingLinearLayout.setVisibility(View.GONE);
        if (fragment.getActivity() == null) {
            return;
        }
        if (hotText != null && fragment.hotTextList != null) {
            fragment.mHotTextAdapter = new HotTextAdapter(
                    fragment,
                    JsonUtils.parseEditHotText(hotText),
                    fragment.getActivity().getApplicationContext());
            fragment.hotTextList.setAdapter(fragment.mHotTextAdapter);
        }
        // The adapter is still null here only if no data arrived and none was set earlier.
        if (fragment.mHotTextAdapter == null) {
            if (fragment.hotTextList != null) {
                fragment.mHotTextAdapter = new HotTextAdapter(fragment, fragment.getRandomData(), fragment.getActivity().getApplicationContext());
                fragment.hotTextList.setAdapter(fragment.mHotTextAdapter);
            }
        } else {
            // Example: with 2 items, random data is appended after them.
            if (fragment.mHotTextAdapter.getCount() <= 3) {
                fragment.mHotTextAdapter.addItemLast(fragment.getRandomData(), true);
            }
        }
    }
}
