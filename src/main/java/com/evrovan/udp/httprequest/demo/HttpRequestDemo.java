/*
 * Demo activity that shows an empty TextView and, on creation, starts one HttpRequest for a fixed
 * list URL, handing the response to a DemoResponseHandler bound to this activity.
 */
package com.evrovan.udp.httprequest.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DemoResponseHandler;
import unnamed.HttpRequest;

public class HttpRequestDemo extends Activity {

	private ImageView imageView;

	private HttpRequest request;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView = new TextView(this);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setContentView(textView);
		// textView is already the content view before execute() is called, and the handler gets
		// this activity so it can act on the response.
		request = new HttpRequest(0, 10, "http://api.test.app.example/list/essential?from=1&end=30", new DemoResponseHandler(this));
		request.execute();
	}

}
