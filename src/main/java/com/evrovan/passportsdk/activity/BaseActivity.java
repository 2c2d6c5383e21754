/*
 * Base screen for the passport activities. It inflates a shared frame with a title bar, an in-page
 * toast strip and a content area, and each of the three setContentView overloads sends the
 * subclass layout into that content area. onCreate must run first: it looks up the views and
 * builds the full-screen loading overlay and the fade animations that every other method relies
 * on. showToast fades the toast strip in and posts a delayed message to the handler, and
 * hideToastTv plays the fade-out. showLoading and hideLoading attach and detach the overlay
 * through the WindowManager, and onDestroy clears the pending message and any overlay still
 * attached.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.ActivityHandler;
import com.evrovan.passportsdk.network.ToastHideListener;
import com.evrovan.passportsdk.network.ViewShowAnimationListener;
import com.evrovan.passportsdk.util.AnimationUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

public class BaseActivity extends Activity
{

    private static final String logTag = BaseActivity.class.getSimpleName();

    private FrameLayout contentContainer;
    private FrameLayout titleLeftLayout;
    ImageView titleLeftIcon;
    FrameLayout titleRightLayout;
    TextView titleRightText;
    private TextView titleText;
    private RelativeLayout toastLayout;
    private TextView toastText;
    private RelativeLayout loadingView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams loadingLayoutParams;

    private AnimationUtil toastShowAnimation;
    private AnimationUtil toastHideAnimation;
    
    /**
     * Bound to this activity. showToast posts message 1 to it, and onDestroy removes that same
     * message code so it is not delivered after destruction.
     */
    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of the layout call below.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls the Activity version directly. The override in this class adds into
        // contentContainer, which is still null at this point, so calling the override would
        // silently drop the base layout.
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_base"));
        // Entry transition pushes to the left. finish plays the mirrored push-right pair.
        overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_left_in"), ResourceUtil.getAnimId(this, "passport_push_left_out"));
        
        this.contentContainer = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_content"));
        this.titleLeftLayout = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left"));
        this.titleLeftIcon = (ImageView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_iv"));
        super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_tv"));
        this.titleRightLayout = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right"));
        super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_iv"));
        this.titleRightText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_tv"));
        this.titleText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_tv"));
        this.toastLayout = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast"));
        this.toastText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast_tv"));
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent, because it is later added as its own window rather than into
        // this activity's view tree.
        this.loadingView = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId(this, "passport_view_loading"), null, false);
        this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Full-screen application window with a translucent pixel format, so the overlay covers
        // the whole activity and can be partly see-through.
        this.loadingLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSLUCENT);
        
        // Both toast animations are alpha fades lasting 1000 ms: show goes from 0 to 1 and hide
        // goes from 1 to 0. Each gets its own listener, bound to this activity.
        this.toastShowAnimation = new AnimationUtil();
        this.toastShowAnimation.setAlpha(0.f, 1.f);
        this.toastShowAnimation.setDuration(1000);
        this.toastHideAnimation = new AnimationUtil();
        this.toastHideAnimation.setAlpha(1.f, 0.f);
        this.toastHideAnimation.setDuration(1000);
        this.toastShowAnimation.setAnimationListener(new ViewShowAnimationListener(this));
        this.toastHideAnimation.setAnimationListener(new ToastHideListener(this));
    }

    /**
     * The click listener goes on the icon, not on the surrounding layout, so a subclass onClick
     * sees the icon's id when the back button is tapped.
     */
    public final void setTitleLeftButton(int iconId, View.OnClickListener listener)
    {
        this.titleLeftLayout.setVisibility(View.VISIBLE);
        this.titleLeftIcon.setImageResource(iconId);
        this.titleLeftIcon.setOnClickListener(listener);
    }

    public final void setTitle(String title)
    {
        this.titleText.setText(title);
    }
    
    /**
     * Sets the text, starts the fade-in and queues message 1 for 3000 ms later. Calling it twice,
     * one second apart, queues two messages, due at 3 s and 4 s after the first call.
     */
    public final void showToast(String str)
    {
        this.toastText.setText(str);
        LogManager.getInstance(this).addCommon(BaseActivity.logTag, "showToastTv().show");
        this.toastLayout.setAnimation(this.toastShowAnimation);
        this.toastLayout.startAnimation(this.toastShowAnimation);
        this.handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * A null parent means the overlay is not attached, so repeated calls add it only once. If
     * addView throws IllegalStateException, the view is removed and then added again.
     */
    public final synchronized void showLoading()
    {
        LogManager.getInstance(this).addCommon(BaseActivity.logTag, "showLoading().start");
        if (this.loadingView.getParent() == null)
        {
            LogManager.getInstance(this).addCommon(BaseActivity.logTag, "showLoading().addView");
            try
            {
                this.windowManager.addView(this.loadingView, this.loadingLayoutParams);
            }
            catch (IllegalStateException ex)
            {
                this.windowManager.removeView(this.loadingView);
                this.windowManager.addView(this.loadingView, this.loadingLayoutParams);
            }
        }
    }

    /**
     * Removes the overlay only while it is attached. An IllegalStateException from removeView is
     * caught, and nothing else is done.
     */
    public final synchronized void hideLoading()
    {
        LogManager.getInstance(this).addCommon(BaseActivity.logTag, "hideLoading().start");
        if (this.loadingView.getParent() != null)
        {
            LogManager.getInstance(this).addCommon(BaseActivity.logTag, "hideLoading().removeView");
            try
            {
                this.windowManager.removeView(this.loadingView);
            }
            catch (IllegalStateException ex)
            {
            }
        }
    }

    /**
     * Each call adds a view to contentContainer rather than replacing its contents, so two calls
     * stack both views in the frame. Before onCreate has looked up the container, calls do
     * nothing.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        if (this.contentContainer != null)
        {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(layoutResID, null, false);
            this.contentContainer.addView(contentView);
        }
    }

    @Override
    public void setContentView(View view)
    {
        if (this.contentContainer != null)
        {
            this.contentContainer.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        if (this.contentContainer != null)
        {
            this.contentContainer.addView(view, params);
        }
    }

    /**
     * The exit transition is set right after finish so that the push-right pair replaces the
     * default close animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_right_in"), ResourceUtil.getAnimId(this, "passport_push_right_out"));
    }

    /**
     * removeViewImmediate detaches the overlay synchronously, before the activity window is torn
     * down. An overlay window still attached at destruction would be reported as leaked.
     */
    @Override
    protected void onDestroy()
    {
        this.handler.removeMessages(1);
        if (this.loadingView.getParent() != null)
        {
            this.windowManager.removeViewImmediate(this.loadingView);
        }
        super.onDestroy();
    }

    /**
     * Static entry point that plays the fade-out on the given activity's toast strip.
     */
    public static void hideToastTv(BaseActivity activity)
    {
        LogManager.getInstance(activity).addCommon(BaseActivity.logTag, "hideToastTv().hide");
        activity.toastLayout.setAnimation(activity.toastHideAnimation);
        activity.toastLayout.startAnimation(activity.toastHideAnimation);
    }

    public static RelativeLayout getToastLayout(BaseActivity activity)
    {
        return activity.toastLayout;
    }
}
