/*
 * Shows a full-screen prompt that reports how many megabytes a font download needs and asks the
 * user to confirm. The constructor stores the context, callback and size, then builds the view at
 * once, so the text already shows the size. Closing is left to the PoPuWindowDownloadCallBack
 * owner: the cancel and backdrop taps only notify it. Showing and dismissing are guarded so the
 * window is not shown or closed against a finishing Activity.
 */
package com.lormetec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormetec.constant.TextFontInfo;
import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;

public class DownloadPopuWindow extends PopupWindow {
    private final String TAG = DownloadPopuWindow.class.getSimpleName();

    Context ct;

    PoPuWindowDownloadCallBack mPoPuWindowDownloadCallBack;

    TextFontInfo mTextFontInfo;

    AnimDownloadProgressButton mAnimDownloadProgressButton;

    private TextView textFontSize;
    private float fontSize;

    /**
     * Only rewrites the prompt when the size changes. For example, 2.5 then 2.5 again updates the
     * text once. This relies on textFontSize, which the constructor has already set.
     */
    public void setFontSize(float fontSize){
        if(this.fontSize != fontSize){
            this.fontSize = fontSize;
            textFontSize.setText("下载该字体需要" + fontSize + "M流量，是否下载?");
        }
    }

    public DownloadPopuWindow(Context ct,PoPuWindowDownloadCallBack mPoPuWindowDownloadCallBack, float fontSize) {
        this.ct = ct;
        this.mPoPuWindowDownloadCallBack = mPoPuWindowDownloadCallBack;
        // Must be assigned before initSharePopupWindowView, which formats the first prompt from
        // this field.
        this.fontSize = fontSize;
        initSharePopupWindowView();
    }

    public void setView( TextFontInfo info,AnimDownloadProgressButton mAnimDownloadProgressButton){
        this.mTextFontInfo = info;
        this.mAnimDownloadProgressButton = mAnimDownloadProgressButton;
    }

    @Override
    public void dismiss() {
        // Dismisses only when ct is an Activity that is not finishing; with a null or any other
        // context the call does nothing.
        if (ct != null) {
            if (ct instanceof Activity) {
                if (!((Activity) ct).isFinishing()) {
                    super.dismiss();
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (ct != null) {
            if (!(ct instanceof Activity) || !((Activity) ct).isFinishing()) {
                // A parent without a window token is not attached to a window yet, and adding a
                // popup against it would fail, so the show is skipped and only logged.
                if (parent != null && parent.getWindowToken() != null) {
                    LogUtils.d(TAG, "ct=" + ct.toString());
                    super.showAtLocation(parent, gravity, x, y);
                } else {
                    LogUtils.d(TAG, "getWindowToken()=" + (parent == null ? null : parent.getWindowToken()));
                }
            }
        }
    }

    public void initSharePopupWindowView() {
        View custom = LayoutInflater.from(ct.getApplicationContext()).inflate(
                TGLResource.getIdByName(ct.getApplicationContext(), "layout", "tgl_download_tip_dialog"), null, false);

        setContentView(custom);
        // Fills the screen so the root view acts as a tappable backdrop; with clipping disabled
        // below, the window may also extend past the screen bounds.
        setHeight((android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        // A fully transparent background, set together with outside-touchable, so the window
        // handles touches outside it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setClippingEnabled(false);

        // The popup does not close itself here; the callback owner decides, and nothing happens if
        // no callback was given.
        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "text_cancle")).setOnClickListener(//取消监听
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPoPuWindowDownloadCallBack) {
                            mPoPuWindowDownloadCallBack.dismissPoPuWindow();
                        }
                    }

                });
        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "root")).setOnClickListener(//取消监听
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPoPuWindowDownloadCallBack) {
                            mPoPuWindowDownloadCallBack.dismissPoPuWindow();
                        }
                    }

                });

        //点dialog
        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "dialog")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }

                });



        //下载按钮
        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "btn_positive")).setOnClickListener(//确定监听
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }

                });

        textFontSize = (TextView) custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "font_size"));
        textFontSize.setText("下载该字体需要" + fontSize + "M流量，是否下载?");

    }

    public interface PoPuWindowDownloadCallBack {

        public void dismissPoPuWindow();

    }
}
