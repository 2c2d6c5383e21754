/*
 * Demo activity that shows a lone TextView and, on creation, builds an HttpGetRequest for a list
 * query, passes it a ResultCallback tied to this activity, and then executes it.
 */
package com.evrovan.upd.alex.httprequest.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.passportsdk.network.HttpGetRequest;
import com.evrovan.passportsdk.network.ResultCallback;

public class HttpRequestDemo extends Activity {

    private HttpGetRequest httpRequest;
    private ImageView imageView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        
        textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(textView);
        
        // A new request is built on every onCreate, so a recreated activity, for example after
        // rotation, sends the query again.
        httpRequest = new HttpGetRequest(0, 10, "http://api.test.app.i.pushvendor.example/list/essential?from=1&end=30", new ResultCallback(this));
        
        httpRequest.execute();
    }
}
