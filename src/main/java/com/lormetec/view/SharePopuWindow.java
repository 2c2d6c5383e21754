/*
 * Shows one ImageInfo in a popup sized to the screen height minus the status bar, with labels for
 * where the image came from and the image loaded through the shared ImageFetcher. Send passes the
 * current info to the PoPuWindowShareCallBack; add-text opens the editor only when the image is
 * already in the disk cache. Each show and each add-text tap starts a pingback on a new thread,
 * carrying flag_time. A global layout listener on the Activity's decor view dismisses the popup on
 * the next layout pass of that window. The context must be an Activity, because
 * initSharePopupWindowView casts it unconditionally.
 */
package com.lormetec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.bitmap.view.GifView;
import com.lormetec.constant.BundleConstant;
import com.lormetec.constant.ImageInfo;
import com.lormetec.edit.EditUtils;
import com.lormetec.util.AppUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.PingbackThread;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;

@SuppressWarnings("deprecation")
public class SharePopuWindow extends PopupWindow implements BundleConstant {

    final String TAG = SharePopuWindow.class.getSimpleName();

    Context ct;

    RelativeLayout imageRelative;

    GifView shareImageView;

    SharePopuWindow.PoPuWindowShareCallBack mPoPuWindowShareCallBack;

    ImageInfo shareImageInfo;

     private String from_page;

    /**
     * Static, so each constructor call replaces the fetcher that every instance uses.
     */
    public static ImageFetcher mImageFetcher;

    private TextView textImageSource;
    private TextView textImageDomain;
    private TextView textTitle;

    //分享展示的图片来源，2是微软
    private int picType;

    private ViewTreeObserver.OnGlobalLayoutListener myOnGlobalLayoutListener;

    /**
     * Sent with both pingbacks; it may be null, as only setFlag_time or the constructor set it.
     */
    private String flag_time = null;

    public SharePopuWindow(Context ct, ImageInfo shareImageInfo, SharePopuWindow.PoPuWindowShareCallBack mPoPuWindowShareCallBack, ImageFetcher imgfetcher , String from_page, String time) {
        this.ct = ct;
        this.shareImageInfo = shareImageInfo;
        this.mPoPuWindowShareCallBack = mPoPuWindowShareCallBack;
        this.mImageFetcher = imgfetcher;
        this.from_page =from_page;
        this.flag_time = time;
        initSharePopupWindowView();
    }


    public void setFlag_time(String flag_time) {
        this.flag_time = flag_time;
    }

    /**
     * Swaps in a new image and refreshes the labels and picture on the existing views without
     * rebuilding the window.
     */
    public void setImageInfo(ImageInfo shareImageInfo){
        this.shareImageInfo = shareImageInfo;
        showImageInfo();
    }

    public void showImageInfo(){
        // Does nothing until initSharePopupWindowView has found the views, and does nothing for a
        // null info. That is why the constructor calls this only at the end of building the view.
        if(shareImageView != null && shareImageInfo != null) {
            //图片来源，2表示微软
            picType = shareImageInfo.getImageSource();
            // Source 2 picks its own label. For any other source, an empty domain picks one label
            // and a non-empty domain another. The domain text is shown in every case, so type 1
            // with domain "" shows the user label and blank domain text.
            if (picType == 2) {
                textImageSource.setText(
                        ct.getApplicationContext().getString(TGLResource.getIdByName(ct.getApplicationContext(),"string","tgl_from_microsoft_no_domain"))
                );
                textImageDomain.setText(shareImageInfo.getSourceDomain());
            } else {
                if(TextUtils.isEmpty(shareImageInfo.getSourceDomain())){
                    textImageSource.setText(
                        ct.getApplicationContext().getString(TGLResource.getIdByName(ct.getApplicationContext(),"string","tgl_from_enthusiastic_user"))
                    );
                }else {
                    textImageSource.setText(
                            ct.getApplicationContext().getString(TGLResource.getIdByName(ct.getApplicationContext(),"string","tgl_from_sogou"))
                    );
                }
                textImageDomain.setText(shareImageInfo.getSourceDomain());
            }
            textTitle.setText(shareImageInfo.getClassifyName());
            LogUtils.d("popu_url",shareImageInfo.getYuntuUrl()+"");
            mImageFetcher.loadImage(shareImageInfo.getYuntuUrl(), shareImageView);
        }
    }

    @Override
    public void dismiss() {
        if (ct != null) {
            if (ct instanceof Activity) {
                if (!((Activity) ct).isFinishing()) {
                    super.dismiss();
                    // Runs only after an actual dismiss, so the decor-view listener is detached
                    // once the window is gone; the OnDismissListener below does the same for other
                    // closing paths.
                    if(myOnGlobalLayoutListener != null) {
                        ((Activity) ct).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(myOnGlobalLayoutListener);
                        LogUtils.d(TAG, "SharePopuWindow remove");
                    }
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (ct != null) {
            if (!(ct instanceof Activity) || !((Activity) ct).isFinishing()) {
                // Without a window token the popup cannot be attached, so it is not shown and no
                // pingback is sent.
                if (parent != null && parent.getWindowToken() != null) {
                    LogUtils.d(TAG, "ct=" + ct.toString());
                    super.showAtLocation(parent, gravity, x, y);
                    // The pingback runs on its own thread, off the UI thread. It reports picType
                    // as text, so showImageInfo must have run first for the real source to be
                    // sent.
                    PingbackThread pb = new PingbackThread(
                            "5",
                            "1",
                            "1.04",
                            AppUtils.getdeviceIdentification(ct), AppUtils.getVersionName(ct.getApplicationContext()),
                            flag_time);
                    pb.setPlatform_version(AppUtils.getPlateformVersion());
                    pb.setPhone(AppUtils.getMobileName());

                    pb.setPic_type(picType +"");

                    pb.setFrom_page(from_page);

                    new Thread(pb).start();
                }else{
                    LogUtils.d(TAG, "getWindowToken()=" + (parent == null ? null : parent.getWindowToken()));
                }
            }
        }
    }

    public void initSharePopupWindowView() {
        View custom = LayoutInflater.from(ct.getApplicationContext()).inflate(
                TGLResource.getIdByName(ct.getApplicationContext(), "layout", "tgl_expression_share_popu"), null, false);

        setContentView(custom);
        // Height is the screen height minus the status bar offset. For example, 1920 − 72 gives
        // 1848, which leaves the status bar area uncovered.
        setHeight(AppUtils.getScreenHeight(ct.getApplicationContext()) - TGLUtils.statusBarTop);
        LogUtils.d(TAG,(AppUtils.getScreenHeight(ct.getApplicationContext()) - TGLUtils.statusBarTop)+"");
        setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // Fires whenever the window closes, so the decor-view listener never outlives the popup;
        // the cast requires ct to be an Activity.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(myOnGlobalLayoutListener != null) {
                    ((Activity) ct).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(myOnGlobalLayoutListener);
                    LogUtils.d(TAG, "SharePopuWindow remove");
                }
            }
        });

        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "send_btn")).setOnClickListener(//发送监听
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPoPuWindowShareCallBack) {
                            mPoPuWindowShareCallBack.shareImage(shareImageInfo);
                        }
                    }
                });
        custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "add_text_btn")).setOnClickListener(//添加文字
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendPointEditBtnPingback();
                        // The editor is opened only with a local file: a null info or a URL
                        // missing from the disk cache shows an error toast instead. The image
                        // view's current width and height are passed, so it must have been laid
                        // out.
                        if (shareImageInfo != null && !TextUtils.isEmpty(mImageFetcher.getLocalPathFromDiskCache(shareImageInfo.getYuntuUrl()))) {
                            EditUtils.startEditActivity(
                                    ct,mImageFetcher.getLocalPathFromDiskCache(shareImageInfo.getYuntuUrl()),shareImageInfo.getYuntuUrl(),
                                    shareImageView.getMovie() != null ? true : false,
                                    shareImageView.getWidth(),shareImageView.getHeight(),shareImageInfo.getImageId());

                            LogUtils.d("test","shareImageView.getHeight()=" + shareImageView.getHeight());
                            LogUtils.d("test","shareImageView.parent.getHeight()=" + ((View)shareImageView.getParent()).getHeight());
                        }else{
                            Toast.makeText(ct.getApplicationContext(),"图片读取错误!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        shareImageView = (GifView) custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "id_drawee_view"));
        imageRelative = (RelativeLayout) custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "relative_image"));

        textTitle = (TextView)custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "tgl_header_view_back"));
        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SharePopuWindow.this != null && SharePopuWindow.this.isShowing()) {
                    SharePopuWindow.this.dismiss();
                }
            }
        });

        // Runs once the image area is laid out. It detaches itself, except on API 16+ devices
        // whose model name contains "Coolpad", where it keeps running on every layout.
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
        // deprecated removeGlobalOnLayoutListener.
        imageRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    if (!Build.MODEL.contains("Coolpad")) {
                        ((ViewTreeObserver)SharePopuWindow.this.getContentView().getViewTreeObserver()).removeOnGlobalLayoutListener(this);
                    }
                } else {
                    SharePopuWindow.this.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareImageView.getLayoutParams();


                // A stored height of 0 means none is known, so the layout height is kept.
                // Otherwise, for example 600 against a current 400, the view is set to 600 and
                // stretched with FIT_XY to fill it.
                if(TGLUtils.imageHeight != 0 && layoutParams.height != TGLUtils.imageHeight){
                    layoutParams.height = TGLUtils.imageHeight;
                    shareImageView.setLayoutParams(layoutParams);
                    shareImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                LogUtils.d(TAG,  "getScreenHeight=" + AppUtils.getScreenHeight(ct.getApplicationContext())+" statusBarTop="+ TGLUtils.statusBarTop + " imageHeight="+ TGLUtils.imageHeight);

            }
        });

        // Created once per instance so dismiss and the OnDismissListener can remove this same
        // object.
        if(myOnGlobalLayoutListener == null){
            myOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    // Removes itself on the first layout pass of the Activity window, with the
                    // same API-level and model exceptions as above. If that pass happens before
                    // the popup is shown, the listener goes away without dismissing anything.
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        if (!Build.MODEL.contains("Coolpad")) {
                            ((Activity) ct).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(myOnGlobalLayoutListener);
                        }
                    } else {
                        ((Activity) ct).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(myOnGlobalLayoutListener);
                    }

                    if(SharePopuWindow.this != null && SharePopuWindow.this.isShowing()){
                        SharePopuWindow.this.dismiss();
                        LogUtils.d(TAG,  "dismiss()");
                    }
                }
            };
        }
        ((Activity) ct).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(myOnGlobalLayoutListener);




        textImageSource = (TextView)custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "share_popu_image_source"));
        textImageDomain = (TextView)custom.findViewById(TGLResource.getIdByName(ct.getApplicationContext(), "id", "share_popu_image_domain"));

        // Called last, after every view it writes to has been found; earlier it would return
        // without doing anything.
        showImageInfo();
    }

    public interface PoPuWindowShareCallBack {
        /**
         * Receives the ImageInfo current at the moment send is tapped, which may have been
         * replaced through setImageInfo.
         */
        public void shareImage(ImageInfo info);
    }


    final void sendPointEditBtnPingback(){
        // Sent only while ct is an Activity that is not finishing. Unlike the show pingback it
        // sets no platform, phone, picture-type or page fields, and a null flag_time is sent as
        // the text "null".
        if (ct instanceof Activity && !((Activity) ct).isFinishing()) {
             PingbackThread pb = new PingbackThread(
                                "5",
                                "9",
                                "1.04",
                                AppUtils.getdeviceIdentification(ct.getApplicationContext()), AppUtils.getVersionName(ct.getApplicationContext()),
                                flag_time + "");
                        new Thread(pb).start();
        }
    }

}
