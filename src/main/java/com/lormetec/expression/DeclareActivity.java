/*
 * Shows a fixed layout with no title bar and closes when its back view is tapped. The no-title
 * feature is requested before super.onCreate and setContentView because Android accepts window
 * features only before content is set.
 */
package com.lormetec.expression;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lormetec.util.TGLResource;

/** The statement about where the listed pictures come from, opened from the home screen's footer. */
public class DeclareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(TGLResource.getIdByName(getApplicationContext(), "layout", "tgl_declare_activity"));
        // The back view is found through a resource id looked up by name at run time, and finish
        // closes only this activity.
        findViewById(TGLResource.getIdByName(getApplicationContext(), "id", "declare_back"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
