/*
 * Computes rectangles for views and for images shown inside them, in screen, window or
 * view-relative coordinates, and writes each answer into a caller-supplied Rect rather than
 * returning a new one. Image sizes are read from the file header with BitmapFactory in bounds-only
 * mode, so no bitmap is loaded. The image placement methods fit the whole image inside the target
 * area with its aspect ratio kept, centring it on the axis that has room to spare.
 * getHeadLocationOnScreen chains three steps: the preview's content rect, then the image rect
 * inside it, then the stored sub-rect scaled onto the screen and widened into a square.
 * getLocationInParent and getLocationScreenInParent undo each other, both measured against the
 * content area of the given view.
 */
package com.lormetec.edit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.lormetec.util.LogUtils;

/**
 * 跟View相关的一些工具类
 *
 */
public class ViewUtils {
    /**
     * Log tag shared by every method here.
     */
    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * 获得View在屏幕上的位置（不含padding）
     * @param view 要查询的view
     */
    public static void getLocationRectOnScreen(View view, Rect result) {
        // On null input the method returns at once and leaves result unchanged, so callers see
        // whatever the Rect held before.
        if (view == null || result == null) {
            return;
        }
        int[] req = new int[2];
        // req receives the x and y of the view's top-left corner on screen, padding included.
        view.getLocationOnScreen(req);
        LogUtils.i(TAG,"padding = " + view.getPaddingLeft());
        // Padding is added so the rect covers only the content area; a view at (100, 200), 300
        // wide, with left and right padding of 10 gives left 110 and right 110 + 280 = 390.
        result.left = req[0] + view.getPaddingLeft();
        result.top = req[1] + view.getPaddingTop();
        result.right = result.left + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        result.bottom = result.top + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
    }

    /**
     * 获得View在窗口中的位置（含padding）
     * @param view 要查询的view
     */
    public static void getLocationRectOnScreenWithPadding(View view, Rect result) {
        if (view == null || result == null) {
            return;
        }

        int[] req = new int[2];
        // Coordinates here are relative to the window, not the screen, and padding is kept inside
        // the rect.
        view.getLocationInWindow(req);
        LogUtils.i(TAG,"padding = " + view.getPaddingLeft());
        result.left = req[0];
        result.top = req[1];
        // Right and bottom use the full view size, since padding is not removed.
        result.right = result.left + view.getWidth();
        result.bottom = result.top + view.getHeight();
    }

    /**
     * 取得在ViewRect中，图片显示的位置
     * @param viewRect  View在屏幕上显示的位置
     * @param path 图片路径
     * @param result
     */
    public static void getPicLocationOnScreen(Rect viewRect,String path, Rect result) {
        LogUtils.i(TAG,"getPicLocationOnScreen " + path);
        if (viewRect == null || path == null || result == null) {
            return ;
        }

        // 查询图片的大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in opt.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        LogUtils.i(TAG,"opt : " + opt.outWidth + ", " + opt.outHeight);

        // 查询图片在大图中的位置
        float xbe = (float) (viewRect.right - viewRect.left) / opt.outWidth;
        float ybe = (float) (viewRect.bottom - viewRect.top) / opt.outHeight;

        LogUtils.i(TAG,"xbe = " + xbe + ", ybe = " + ybe);

        // Example: a view 400 wide and 300 tall with an 800 by 400 image gives xbe 0.5 and ybe
        // 0.75, so the width fills all 400 and the height is 400 * 0.5 = 200.
        if (xbe < ybe) {
            int rectWidth = viewRect.right - viewRect.left;
            int rectHeight = (int) (opt.outHeight * xbe);
            result.left = viewRect.left;
            result.right = viewRect.right;
            // Centres vertically: with top 0 and bottom 300 the image gets top (0 + 300 - 200) / 2
            // = 50 and bottom 250.
            result.top = (viewRect.top + viewRect.bottom - rectHeight) / 2;
            result.bottom = result.top + rectHeight;
        } else {
            int rectHeight = viewRect.bottom - viewRect.top;
            int rectWidth = (int) (opt.outWidth * ybe);
            result.top = viewRect.top;
            result.bottom = viewRect.bottom;
            // Example: a 400 by 300 view with a 400 by 600 image gives ybe 0.5 and width 200, so
            // left is (0 + 400 - 200) / 2 = 100. Equal factors also land in this branch.
            result.left = (viewRect.left + viewRect.right - rectWidth) / 2;
            result.right = result.left + rectWidth;
        }
    }

    /**
     * 取得在ViewRect中，图片显示的位置
     * @param viewRect  View在屏幕上显示的位置
     * @param imageWidth 图片的宽
     * @param imageHeight 图片的高
     * @param result
     */
    public static void getPicLocationOnScreen(Rect viewRect, int imageWidth, int imageHeight, Rect result) {
        // Same fit-and-centre calculation as the path-based overload, with the image size supplied
        // by the caller instead of read from a file.
        if (viewRect == null || result == null) {
            return ;
        }

        // 查询图片在大图中的位置
        float xbe = (float) (viewRect.right - viewRect.left) / imageWidth;
        float ybe = (float) (viewRect.bottom - viewRect.top) / imageHeight;

        LogUtils.i(TAG,"xbe = " + xbe + ", ybe = " + ybe);

        if (xbe < ybe) {
            int rectWidth = viewRect.right - viewRect.left;
            int rectHeight = (int) (imageHeight * xbe);
            result.left = viewRect.left;
            result.right = viewRect.right;
            result.top = (viewRect.top + viewRect.bottom - rectHeight) / 2;
            result.bottom = result.top + rectHeight;
        } else {
            int rectHeight = viewRect.bottom - viewRect.top;
            int rectWidth = (int) (imageWidth * ybe);
            result.top = viewRect.top;
            result.bottom = viewRect.bottom;
            result.left = (viewRect.left + viewRect.right - rectWidth) / 2;
            result.right = result.left + rectWidth;
        }
    }

    /**
     * 取得预览的头像在屏幕上的位置
     * @param previewView 预览控件
     * @param pic 图片
     * @param snapRect snap框的位置
     * @param context
     */
    public static void getHeadLocationOnScreen(ImageView previewView, ModelPic pic, Rect snapRect, Context context) {
        // 取得预览控件的位置
        Rect previewViewRect = new Rect();
        // The preview's content area on screen, with padding removed.
        ViewUtils.getLocationRectOnScreen(previewView, previewViewRect);
        LogUtils.i(TAG, "rect : " + previewViewRect.left + ", " + previewViewRect.right + ",  " + previewViewRect.top + ", " + previewViewRect.bottom);

        // 取得图片在预览空间中的位置
        Rect picRectOnScreen = new Rect();
        // Where the whole image is drawn inside that content area.
        ViewUtils.getPicLocationOnScreen(previewViewRect, pic.getActualpath(context), picRectOnScreen);
        LogUtils.i(TAG, "rect : " + picRectOnScreen.left + ", " + picRectOnScreen.right + ",  " + picRectOnScreen.top + ", " + picRectOnScreen.bottom);

        // 取得图片原始大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // The header is decoded again to get the image's original width in pixels.
        BitmapFactory.decodeFile(pic.getActualpath(context), opt);

        // factor converts image pixels to screen pixels. Only the width is used, because the fit
        // keeps the aspect ratio. Example: an 800-wide image shown 400 wide gives 0.5, so
        // pic.rect.left 100 maps to picRectOnScreen.left + 50.
        float factor = (float) (picRectOnScreen.right - picRectOnScreen.left) / opt.outWidth;
        snapRect.left = (int) (picRectOnScreen.left + pic.rect.left * factor);
        snapRect.right = (int) (snapRect.left + (pic.rect.right - pic.rect.left) * factor);
        snapRect.top = (int) (picRectOnScreen.top + pic.rect.top * factor);
        snapRect.bottom = (int) (snapRect.top + (pic.rect.bottom - pic.rect.top) * factor);

        // 如果图片是长方形的，做下处理，防止拉伸变形
        boolean isHeightMax = false;
        // Picks the longer side; equal sides take the else branch, where length is 0 and nothing
        // changes.
        if (snapRect.bottom - snapRect.top > snapRect.right - snapRect.left) {
            isHeightMax = true;
        } else {
            isHeightMax = false;
        }

        if (isHeightMax) {
            // The shorter side grows by half the difference on each side, giving a square around
            // the same centre. A 100 by 160 rect gets length 30 and becomes 160 by 160. With an
            // odd difference the rect stays one pixel short of square.
            int length = (snapRect.bottom - snapRect.top - (snapRect.right - snapRect.left)) / 2;
            snapRect.left -= length;
            snapRect.right += length;
        } else {
            int length = (snapRect.right - snapRect.left - (snapRect.bottom - snapRect.top)) / 2;
            snapRect.top -= length;
            snapRect.bottom += length;
        }
    }

    /**
     * 取得srcRect在dest中的位置
     * @param dest
     * @param srcRect
     * @param result
     */
    public static void getLocationInParent(View dest, Rect srcRect, Rect result) {
        Rect destScreenRect = new Rect();
        // dest's content area on screen, padding excluded.
        ViewUtils.getLocationRectOnScreen(dest, destScreenRect);

        // Subtracting dest's content origin turns a screen rect into one relative to dest. With
        // dest content at (50, 80), a screen rect whose left is 70 and top is 100 becomes left 20,
        // top 20.
        result.left = srcRect.left - destScreenRect.left;
        result.right = srcRect.right - destScreenRect.left;
        result.top = srcRect.top - destScreenRect.top;
        result.bottom = srcRect.bottom - destScreenRect.top;
    }

    /**
     * 将dest中的rect转换为屏幕上的位置
     * @param dest
     * @param srcRect
     * @param result
     */
    public static void getLocationScreenInParent(View dest, Rect srcRect, Rect result) {
        Rect destScreenRect = new Rect();
        ViewUtils.getLocationRectOnScreen(dest, destScreenRect);

        // Inverse of getLocationInParent: adds dest's content origin back to get screen
        // coordinates.
        result.left = srcRect.left + destScreenRect.left;
        result.right = srcRect.right + destScreenRect.left;
        result.top = srcRect.top + destScreenRect.top;
        result.bottom = srcRect.bottom + destScreenRect.top;
    }

    /**
     * 取图片pic在view中显示时的位置
     * @param view
     * @param picPath
     * @param result
     */
    public static void getPicLocationInView(View view, String picPath, Rect result, int extendRange, int viewHeight) {
        // 图片可以显示的宽和高
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // A viewHeight of 0 means use the view's own height; otherwise the caller's height is
        // used, and padding is removed in both cases.
        if (viewHeight == 0) {
            viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        } else {
            viewHeight = viewHeight - view.getPaddingTop() - view.getPaddingBottom();
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opt);


        float xbe = (float) viewWidth / opt.outWidth;
        float ybe = (float) viewHeight / opt.outHeight;
        // When xbe is larger, height limits the image. The result is relative to the view's own
        // top-left corner, offset by padding, not to the screen.
        if (xbe > ybe) {
            // Example: a content area 400 by 300 with padding 10 and an 800 by 400 image gives xbe
            // 0.5 and ybe 0.75. The else branch runs, giving left 10, right 410, top 10 + (300 -
            // 200) / 2 = 60 and bottom 260.
            result.left = (int) (view.getPaddingLeft() + (viewWidth - opt.outWidth * ybe) / 2);
            result.right = (int) (result.left + opt.outWidth * ybe);
            result.top = view.getPaddingTop();
            result.bottom = result.top + viewHeight;
        } else {
            result.left = view.getPaddingLeft();
            result.right = result.left + viewWidth;
            result.top = (int) (view.getPaddingTop() + (viewHeight - opt.outHeight * xbe) / 2);
            result.bottom = (int) (result.top + opt.outHeight * xbe);
        }

        // extendRange grows the rect outward by that many pixels on all four sides; a negative
        // value shrinks it.
        if (extendRange != 0) {
            result.left -= extendRange;
            result.top -= extendRange;
            result.right += extendRange;
            result.bottom += extendRange;
        }
    }
}
