package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the body of a finished request (or its failure status) as a toast on the given screen.
 */
public class ResultCallback implements RequestCallback {

    private final Activity activity;

    public ResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, String output) {
        Toast.makeText(activity, statusCode == 200 ? output : statusCode + ": " + output, Toast.LENGTH_LONG).show();
    }
}
