package com.sohu.inputmethod.sogou.zui;

import android.Manifest;
import android.os.Bundle;

/**
 * Asks for the microphone for voice input, started from the keyboard. It is the general permission
 * screen with the microphone filled in when the starter names no permission.
 */
public class VoiceRequestPermissionActivity extends RequestPermissionActivity {

    /** Request code of the microphone request. */
    private static final int VOICE_PERMISSION_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBundleExtra("key_bundle") == null) {
            Bundle bundle = new Bundle();
            bundle.putString("request_permission", Manifest.permission.RECORD_AUDIO);
            bundle.putInt("permission_code", VOICE_PERMISSION_CODE);
            getIntent().putExtra("key_bundle", bundle);
        }
        super.onCreate(savedInstanceState);
    }
}
