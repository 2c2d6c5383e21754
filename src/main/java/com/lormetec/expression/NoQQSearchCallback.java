/*
 * Search callback used by onNoQQ: whatever path, request code and page number it receives, it
 * reports the fixed file xml.txt in the external storage root to
 * LormeTecService.handleGetXmlFileSuccess.
 */
package com.lormetec.expression;

import android.os.Environment;

import com.lormetec.callback.GetSearchExpressionResult;
import com.lormetec.util.LogUtils;
import com.lormetec.util.LormeTecService;

class NoQQSearchCallback implements GetSearchExpressionResult {
    final MainActivity activity;

    NoQQSearchCallback( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void doSearch( String xmlfilepath, int requestCode, int pageNo ) {
        String externalStorage = Environment.getExternalStorageDirectory().getPath();
        LogUtils.d( "search_xml", externalStorage + "xml.txt" );

        LormeTecService.handleGetXmlFileSuccess( externalStorage + "/xml.txt" );
    }
}
