/*
 * Drives the camera screen's view states on the thread that owns this handler. Each message code
 * swaps which views are visible, configures the crop view and the top and bottom bars, and shows
 * or dismisses tip popups. Every handled code except 23 first removes its own pending duplicates,
 * so a queued repeat does not run the transition again. Codes 10 and 16 hand the picked bitmap to
 * a worker task that saves preview.jpg, and code 21 does the same with a fresh capture of the crop
 * view. Code 19 schedules code 15 five seconds later to hide its error tip.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.ocrplugin.CameraActivity;
import com.sohu.inputmethod.sogou.R;

public class CameraMessageHandler extends Handler {
    final CameraActivity activity;

    /**
     * The no-arg Handler constructor binds to the Looper of the thread that creates this object
     * and throws if that thread has none.
     */
    public CameraMessageHandler(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CameraActivity.triggerLog(activity, "==========msg.what=" + msg.what);
        switch (msg.what) {
            // Code 10 carries a bitmap in msg.obj, as CaptureCallbackImpl sends it. It hides the
            // preview surface and both overlays and shows a cleared, touchable crop view.
            case 10:
                removeMessages(10);
                if (CameraActivity.getTipWindow(activity) != null && CameraActivity.getTipWindow(activity).isShowing()) {
                    CameraActivity.getTipWindow(activity).dismiss();
                }
                CameraActivity.getCropImageView(activity).clearState();
                CameraActivity.getCameraSurfaceView(activity).setVisibility(View.GONE);
                CameraActivity.getCameraOverlay(activity).setVisibility(View.GONE);
                CameraActivity.getFrameOverlay(activity).setVisibility(View.GONE);
                CameraActivity.getCropImageView(activity).setVisibility(View.VISIBLE);
                CameraActivity.getCropImageView(activity).setAllowTouch(true);

                // Bottom draw type 11 and top view type 2 are the values this handler pairs with
                // the visible crop view (also in code 16); invalidate makes both bars redraw with
                // them.
                CameraActivity.getBottomView(activity).setDrawType(11);
                CameraActivity.getTopView(activity).setViewType(2);

                CameraActivity.getBottomView(activity).invalidate();
                CameraActivity.getTopView(activity).invalidate();

                // The bitmap is stored on the activity before the save task starts, because
                // PreviewSaveTask reads it back from the activity, not from the message.
                CameraActivity.setPickedBitmap(activity, (Bitmap) msg.obj);
                CameraActivity.getCropImageView(activity).setBackBitmap(CameraActivity.getPickedBitmap(activity));
                new Thread(new PreviewSaveTask(this)).start();
                // The tip box is 240 by 41 density-scaled pixels, centred horizontally and placed
                // 160 dp above the screen bottom. Example: density 2 on a 1080 by 1920 screen
                // gives width 480, x = (1080 - 480) / 2 = 300 and y = 1920 - 320 = 1600.
                int TIP_MAIN_WIDTH = (int) (240 * CameraActivity.getDensity(activity));
                int TIP_MAIN_HEIGHT = (int) (41 * CameraActivity.getDensity(activity));
                int TIP_MAIN_X = (CameraActivity.getScreenWidth(activity) - TIP_MAIN_WIDTH) / 2;
                int TIP_MAIN_Y = (int) (CameraActivity.getScreenHeight(activity) - 160 * activity.getResources().getDisplayMetrics().density);
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_first_use_select_tip_layout, TIP_MAIN_WIDTH, TIP_MAIN_HEIGHT, 0, TIP_MAIN_X, TIP_MAIN_Y);
                break;
            // Code 11 reloads the crop view's background from the current picked bitmap;
            // ImageRotateTask sends it after replacing that bitmap with a rotated copy.
            case 11:
                removeMessages(11);
                CameraActivity.getCropImageView(activity).setBackBitmap(CameraActivity.getPickedBitmap(activity));
                CameraActivity.getCropImageView(activity).invalidate();
                break;
            // Code 12 shrinks the bottom bar to 70 dp at full screen width, locks touch on a
            // cleared crop view, hides the top bar and shows the crop view over the hidden camera
            // views, then shows the rotate tip.
            case 12:
                removeMessages(12);
                ViewGroup.LayoutParams layoutParams = CameraActivity.getBottomViewGroup(activity).getLayoutParams();
                layoutParams.width = ScreenUtils2.getScreenSize(activity).x;
                layoutParams.height = ScreenUtils2.dp2px(activity, 70.0F);
                CameraActivity.getBottomViewGroup(activity).setLayoutParams(layoutParams);
                CameraActivity.getCropImageView(activity).setAllowTouch(false);
                CameraActivity.getCropImageView(activity).clearState();

                CameraActivity.getBottomView(activity).setDrawType(12);
                CameraActivity.getBottomView(activity).invalidate();
                CameraActivity.getTopViewGroup(activity).setVisibility(View.GONE);

                CameraActivity.getCropImageView(activity).setBackBitmap(CameraActivity.getPickedBitmap(activity));
                CameraActivity.getCameraSurfaceView(activity).setVisibility(View.GONE);
                CameraActivity.getCameraOverlay(activity).setVisibility(View.GONE);
                CameraActivity.getFrameOverlay(activity).setVisibility(View.GONE);
                CameraActivity.getCropImageView(activity).setVisibility(View.VISIBLE);
                // This tip is 200 by 41 dp and sits 127 dp above the bottom. Example: density 3 on
                // a 1080-px-wide screen gives x = (1080 - 600) / 2 = 240.
                int POST_AUTO_CORRECT_TIP_MAIN_WIDTH = (int) (200 * CameraActivity.getDensity(activity));
                int POST_AUTO_CORRECT_TIP_MAIN_HEIGHT = (int) (41 * CameraActivity.getDensity(activity));
                int POST_AUTO_CORRECT_TIP_MAIN_X = (int) (CameraActivity.getScreenWidth(activity) - 200 * activity.getResources().getDisplayMetrics().density) / 2;
                int POST_AUTO_CORRECT_TIP_MAIN_Y = (int) (CameraActivity.getScreenHeight(activity) - 127 * activity.getResources().getDisplayMetrics().density);
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_first_use_rotate_tip_layout, POST_AUTO_CORRECT_TIP_MAIN_WIDTH, POST_AUTO_CORRECT_TIP_MAIN_HEIGHT, 0, POST_AUTO_CORRECT_TIP_MAIN_X, POST_AUTO_CORRECT_TIP_MAIN_Y);
                break;
            // Code 14 uses the same 240 by 41 dp box, centred and 160 dp above the bottom, as code
            // 10, but the layout is chosen by the sender.
            case 14:
                removeMessages(14);
                // the tip resource comes with the message
                int tipResId = msg.arg1;
                int TIP_MAIN_WIDTH_ = (int) (CameraActivity.getDensity(activity) * 240);
                int TIP_MAIN_HEIGHT_ = (int) (CameraActivity.getDensity(activity) * 41);
                int TIP_MAIN_X_ = (int) (CameraActivity.getScreenWidth(activity) - CameraActivity.getDensity(activity) * 240) / 2;
                int TIP_MAIN_Y_ = (int) (CameraActivity.getScreenHeight(activity) - 160 * activity.getResources().getDisplayMetrics().density);
                CameraActivity.triggerShowTipWindow(activity, tipResId, TIP_MAIN_WIDTH_, TIP_MAIN_HEIGHT_, 0, TIP_MAIN_X_, TIP_MAIN_Y_);
                break;
            // Code 15 only dismisses a showing tip; code 19 posts it with a delay, and menu item 7
            // and PanelStateListener remove it when they dismiss the tip themselves.
            case 15:
                removeMessages(15);
                if (CameraActivity.getTipWindow(activity) != null && CameraActivity.getTipWindow(activity).isShowing()) {
                    CameraActivity.getTipWindow(activity).dismiss();
                }
                break;
            // Code 16 replaces the picked bitmap with a capture of what the crop view currently
            // draws, so later steps work on the cropped image. It then restores the crop layout
            // with a visible top bar, clears the selected-rect flag and saves preview.jpg again.
            case 16:
                removeMessages(16);
                // 1 handle crop image first
                CameraActivity.setPickedBitmap(activity, BitmapUtil.captureFrom(CameraActivity.getCropImageView(activity)));
                CameraActivity.getCropImageView(activity).setBackBitmap(CameraActivity.getPickedBitmap(activity));
                CameraActivity.getCropImageView(activity).invalidate();
                // 2 try remove tip
                if (CameraActivity.getTipWindow(activity) != null && CameraActivity.getTipWindow(activity).isShowing()) {
                    CameraActivity.getTipWindow(activity).dismiss();
                }
                CameraActivity.getBottomView(activity).setDrawType(11);
                CameraActivity.getTopView(activity).setViewType(2);
                CameraActivity.getTopView(activity).invalidate();
                CameraActivity.getTopViewGroup(activity).setVisibility(View.VISIBLE);

                // The bottom bar goes back to 103 dp, undoing the 70 dp height of code 12.
                ViewGroup.LayoutParams layoutParams2 = CameraActivity.getBottomViewGroup(activity).getLayoutParams();
                layoutParams2.width = ScreenUtils2.getScreenSize(activity).x;
                layoutParams2.height = ScreenUtils2.dp2px(activity, 103.0F);
                CameraActivity.getBottomViewGroup(activity).setLayoutParams(layoutParams2);
                CameraActivity.getCropImageView(activity).setAllowTouch(true);
                CameraActivity.getBottomView(activity).setHaveSelectRectValue(false);
                // The save starts only after the picked bitmap was replaced above, so preview.jpg
                // holds the cropped image.
                new Thread(new PreviewRetrySaveTask(this)).start();
                int TIP_MAIN_WIDTH1 = (int) (CameraActivity.getDensity(activity) * 240);
                int TIP_MAIN_HEIGHT1 = (int) (CameraActivity.getDensity(activity) * 41);
                int TIP_MAIN_X1 = (CameraActivity.getScreenWidth(activity) - TIP_MAIN_WIDTH1) / 2;
                int TIP_MAIN_Y1 = (int) (CameraActivity.getScreenHeight(activity) - 160 * activity.getResources().getDisplayMetrics().density);
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_first_use_select_tip_layout, TIP_MAIN_WIDTH1, TIP_MAIN_HEIGHT1, 0, TIP_MAIN_X1, TIP_MAIN_Y1);
                break;
            // Code 17 returns to camera mode: surface and overlays visible, crop view gone, bars
            // set to types 10 and 1, bottom bar back to 103 dp, and OcrManager state reset.
            case 17:
                removeMessages(17);
                CameraActivity.getCameraSurfaceView(activity).setVisibility(View.VISIBLE);
                CameraActivity.getCameraOverlay(activity).setVisibility(View.VISIBLE);
                CameraActivity.getFrameOverlay(activity).setVisibility(View.VISIBLE);
                CameraActivity.getCropImageView(activity).setVisibility(View.GONE);

                CameraActivity.getBottomView(activity).setDrawType(10);
                CameraActivity.getTopView(activity).setViewType(1);
                CameraActivity.getTopViewGroup(activity).setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams01 = CameraActivity.getBottomViewGroup(activity).getLayoutParams();
                layoutParams01.width = ScreenUtils2.getScreenSize(activity).x;
                layoutParams01.height = ScreenUtils2.dp2px(activity, 103.0F);
                CameraActivity.getBottomViewGroup(activity).setLayoutParams(layoutParams01);

                CameraActivity.getCropImageView(activity).setAllowTouch(true);
                OcrManager.getInstance(activity.getApplicationContext()).resetAll();
                break;

            // Code 18 makes the same camera-mode switch as 17, but it also redraws the top bar,
            // resets and redraws the bottom bar's selection, and leaves the bottom bar's size
            // unchanged.
            case 18:
                removeMessages(18);
                CameraActivity.getCameraSurfaceView(activity).setVisibility(View.VISIBLE);
                CameraActivity.getCameraOverlay(activity).setVisibility(View.VISIBLE);
                CameraActivity.getFrameOverlay(activity).setVisibility(View.VISIBLE);
                CameraActivity.getCropImageView(activity).setVisibility(View.GONE);

                CameraActivity.getBottomView(activity).setDrawType(10);
                CameraActivity.getTopView(activity).setViewType(1);
                CameraActivity.getTopView(activity).invalidate();
                CameraActivity.getTopViewGroup(activity).setVisibility(View.VISIBLE);
                CameraActivity.getBottomView(activity).resetSelection();
                CameraActivity.getBottomView(activity).invalidate();
                CameraActivity.getCropImageView(activity).setAllowTouch(true);
                OcrManager.getInstance(activity.getApplicationContext()).resetAll();
                break;
            // Code 19 shows the ocr_load_image_error_layout tip, 200 by 41 dp and 160 dp above the
            // bottom.
            case 19:
                removeMessages(19);
                int TIP_MAIN_WIDTH2 = (int) (200 * CameraActivity.getDensity(activity));
                int TIP_MAIN_HEIGHT2 = (int) (CameraActivity.getDensity(activity) * 41);
                int TIP_MAIN_X2 = (int) (CameraActivity.getScreenWidth(activity) - 200 * activity.getResources().getDisplayMetrics().density) / 2;
                int TIP_MAIN_Y2 = (int) (CameraActivity.getScreenHeight(activity) - 160 * activity.getResources().getDisplayMetrics().density);
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_load_image_error_layout, TIP_MAIN_WIDTH2, TIP_MAIN_HEIGHT2, 0, TIP_MAIN_X2, TIP_MAIN_Y2);
                // Code 15, posted 5000 ms later, hides this tip on its own unless something else
                // dismisses it first and removes that pending message.
                sendEmptyMessageDelayed(15, 5000L);
                break;
            // Code 20 shows the ocr_start_camera_fail tip at 300 by 41 dp, passing 17 and zero
            // offsets where the other tips pass 0 and an x, y position.
            case 20:
                removeMessages(20);
                float density = activity.getResources().getDisplayMetrics().density;
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_start_camera_fail, (int) (300 * density), (int) (density * 41), 17, 0, 0);
                break;
            // Code 21 captures the crop view on this thread and gives that bitmap to a worker
            // thread to save as preview.jpg. Unlike codes 10 and 16, it leaves the picked bitmap
            // unchanged.
            case 21:
                removeMessages(21);
                Bitmap bitmap = BitmapUtil.captureFrom(CameraActivity.getCropImageView(activity));
                new Thread(new BitmapSaveTask(this, bitmap)).start();
                break;
            // Code 22 lets the crop view correct its rectangle and redraws it. PanelStateListener
            // posts it 500 ms late and removes it in onFlagThree.
            case 22:
                removeMessages(22);
                CameraActivity.getCropImageView(activity).setAllowCorrectRect(true);
                CameraActivity.getCropImageView(activity).invalidate();
                break;
            // Code 23 resets the crop selection, clears the bottom bar's selected-rect flag and
            // the OcrManager state, then shows the select tip again. It does not remove pending
            // duplicates, so each queued 23 runs.
            case 23:
                CameraActivity.getCropImageView(activity).resetCrop();
                CameraActivity.getBottomView(activity).setHaveSelectRectValue(false);
                OcrManager.getInstance(activity.getApplicationContext()).resetAll();
                int TIP_MAIN_WIDTH_1 = (int) (CameraActivity.getDensity(activity) * 240);
                int TIP_MAIN_HEIGHT_1 = (int) (CameraActivity.getDensity(activity) * 41);
                int TIP_MAIN_X_1 = (CameraActivity.getScreenWidth(activity) - TIP_MAIN_WIDTH_1) / 2;
                int TIP_MAIN_Y_1 = (int) (CameraActivity.getScreenHeight(activity) - 160 * CameraActivity.getDensity(activity));
                CameraActivity.triggerShowTipWindow(activity, R.layout.ocr_first_use_select_tip_layout, TIP_MAIN_WIDTH_1, TIP_MAIN_HEIGHT_1, 0, TIP_MAIN_X_1, TIP_MAIN_Y_1);
                break;
            default:
                break;
        }
    }
}
