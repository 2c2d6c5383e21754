/*
 * Demo screen that shows a GIF view and starts the LormeTecService flow in two ways. onQQ passes
 * an inline share callback that logs the four share values, a QQSearchCallback and a final flag of
 * true. onNoQQ passes NoQQShareCallback, NoQQSearchCallback and false. When a result comes back to
 * onActivityResult with an "add_word_gif_path" extra, that file is loaded into the GIF view.
 */
package com.lormetec.expression;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lormetec.bitmap.view.GifView;
import com.sohu.inputmethod.sogou.R;
import com.lormetec.callback.ShareCallBack;
import com.lormetec.util.FileUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.LormeTecService;

public class MainActivity extends FragmentActivity {
    private GifView mGifView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main_activity );

        // Kept so onActivityResult can set the returned movie; the layout must contain gif_view.
        mGifView = (GifView) findViewById( R.id.gif_view );
    }

    public void onQQ( View v ) {
        // Passes the application context here, whereas onNoQQ passes the activity itself.
        LormeTecService.openADT( getApplicationContext(), "", false, new ShareCallBack() {
            
            @Override
            public void doShare( String shareImgPath, String searchText, int sourceIndentify,
                                 String shortLink ) {
                LogUtils.d("share", "shareImgPath=" + shareImgPath);
                LogUtils.d("share", "searchText=" + searchText);
                LogUtils.d("share", "sourceIndentify=" + sourceIndentify);
                LogUtils.d("share", "shortLink=" + shortLink);
            }
        }, new QQSearchCallback(this),true);
    }

    public void onNoQQ( View v ) {
        LormeTecService.openADT( this, "", false, new NoQQShareCallback(this), new NoQQSearchCallback(this),false);
    }

    public void onEdit( View v ) {
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // -1 is Activity.RESULT_OK; a cancelled result or a missing intent leaves the view
        // unchanged.
        if ( -1 == resultCode && null != data ) {
            String path = data.getStringExtra( "add_word_gif_path" );
            if ( null != path ) {
                mGifView.setMovie( FileUtils.getMovie( path ) );
            }
        }
    }

}
