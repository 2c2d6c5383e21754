/*
 * Shows the medals that MedalInfoManager reports, one picture per pager page, and also as list
 * rows that start hidden; when there are none it shows a default picture instead. The static
 * accessors give the handler, listeners and image callback access to the views and state, since
 * they are separate classes. onCreate builds the views, wires the listeners and fills the display
 * from the locally known URLs. When the intent extra asks for it, onCreate also queues a fresh
 * request 67 with this activity as the foreground window. onResult hands each result to the
 * handler as message 3, with the result in arg1.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ForegroundListener;
import unnamed.ImageCache2;
import unnamed.MedalActivityHandler;
import unnamed.MedalCloseListener;
import unnamed.MedalImageCallback;
import unnamed.MedalInfoManager;
import unnamed.MedalPagerListener;
import unnamed.MedalShareListener;
import unnamed.MedalToggleListener;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.PersonCenterDataController;
import unnamed.ViewPagerAdapter;

/**
 * The user center's medal page: the medals held, one a page with its number shown, and below a
 * list that "more" opens, each medal with a share button whose mark wipes away once shared.
 * Fetched again first (request 67) when EXTRA_IS_NEED_REREQUEST is set.
 */
public class MyCenterMedalActivity extends Activity implements ForegroundListener {

    /** Told of the medal pages' scrolling and of the page selected. */
    public interface MedalPageListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelectedChanged(int page, boolean smooth);
    }

    /**
     * Receives message 3 from onResult; the helpers reach it through getHandler.
     */
    private final Handler handler = new MedalActivityHandler(this);
    /**
     * Backed by AppConfig.imageCachePath; shut down in onDestroy.
     */
    private final ImageCache2 imageLoader = new ImageCache2(AppConfig.imageCachePath);
    /**
     * One list row per entry of medalUrls, in the same order; always cleared together with
     * medalList so the two stay in step.
     */
    private final ArrayList<View> medalViews = new ArrayList<View>();
    private View rootView;
    private ImageView previewImage;
    private TextView countText;
    private ViewGroup medalList;
    private SogouTabViewPager pager;
    /**
     * Null while the default picture is shown, which is how getPageListener tells that there is no
     * pager content.
     */
    private String[] medalUrls;
    /**
     * Set from outside through setCurrentPage, and only read when the display is rebuilt.
     */
    private int currentPage;

    private final MedalPageListener pageListener = new MedalPageListener() {
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        public void onPageSelectedChanged(int page, boolean smooth) {
            // Shows the page as counted from 1: for example, page 0 of three URLs passes 1 and 3
            // to the format. This needs medalUrls to be non-null, which getPageListener ensures.
            countText.setText(getString(R.string.mcm_count, page + 1, medalUrls.length));
        }
    };

    public static Handler getHandler(MyCenterMedalActivity activity) {
        return activity.handler;
    }

    public static ImageView getPreviewImage(MyCenterMedalActivity activity) {
        return activity.previewImage;
    }

    public static ArrayList<View> getMedalViews(MyCenterMedalActivity activity) {
        return activity.medalViews;
    }

    public static View getRootView(MyCenterMedalActivity activity) {
        return activity.rootView;
    }

    public static MedalPageListener getPageListener(MyCenterMedalActivity activity) {
        // Null when no medals are shown, so a pager callback never reaches the count format with a
        // null array.
        return activity.medalUrls == null ? null : activity.pageListener;
    }

    public static void setCurrentPage(MyCenterMedalActivity activity, int page) {
        activity.currentPage = page;
    }

    /** No medal held (or none could be fetched): the default picture and no list. */
    public static void showDefaultMedal(MyCenterMedalActivity activity) {
        // Clearing the array also switches getPageListener to null.
        activity.medalUrls = null;
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.previewImage.setImageResource(R.drawable.pc_my_medals_default);
        activity.pager.setVisibility(View.GONE);
        activity.countText.setText(R.string.mcm_no_medal);
        // The rows and medalViews are emptied together, so onPlayFinished walks no stale rows.
        activity.medalList.removeAllViews();
        activity.medalViews.clear();
    }

    /** Shows the medals held now: the pages and the list rows. */
    public static void updateMedalDisplay(MyCenterMedalActivity activity) {
        String[] urls = MedalInfoManager.getInstance(activity).getMedalUrls();
        // A null result means there is nothing to show, so the same state as having no medals is
        // used.
        if (urls == null) {
            showDefaultMedal(activity);
            return;
        }
        activity.medalUrls = urls;
        activity.previewImage.setVisibility(View.GONE);
        activity.pager.setVisibility(View.VISIBLE);
        // A new adapter on every rebuild, so getCount follows the array that was just stored.
        activity.pager.setAdapter(activity.new MedalPagesAdapter());
        // Keeps the earlier page where possible: for example, currentPage 5 with 3 URLs lands on
        // index 2, without animation.
        activity.pager.setCurrentItem(Math.min(activity.currentPage, urls.length - 1), false);
        activity.medalList.removeAllViews();
        activity.medalViews.clear();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < urls.length; i++) {
            // The parent is passed only for layout params; the row is attached explicitly below.
            View row = inflater.inflate(R.layout.pc_show_medal_item, activity.medalList, false);
            activity.loadMedal((HotdictImageView) row.findViewById(R.id.mcm_item_icon), urls[i]);
            ((TextView) row.findViewById(R.id.mcm_item_name)).setText(activity.getString(R.string.mcm_medal_name, i + 1));
            View share = row.findViewById(R.id.mcm_item_share);
            // A level of 10000 is the ClipDrawable maximum and shows the whole mark; lower levels
            // clip it from the right, because the gravity is LEFT.
            ClipDrawable mark = new ClipDrawable(activity.getResources().getDrawable(R.drawable.pc_my_medals_cnt),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            mark.setLevel(10000);
            share.setBackground(mark);
            // The listener gets the share button itself, whose background is this clip mark.
            share.setOnClickListener(new MedalShareListener(activity,
                    activity.getString(R.string.mcm_share_text, i + 1), share));
            // Rows start hidden and can be reached through getMedalViews.
            row.setVisibility(View.GONE);
            activity.medalList.addView(row);
            activity.medalViews.add(row);
        }
    }

    /** The share mark has been wiped away: it stands again for the next share. */
    public static void onPlayFinished(MyCenterMedalActivity activity) {
        for (View row : activity.medalViews) {
            // Resets every row's mark to full; this relies on each share background being the
            // ClipDrawable set in updateMedalDisplay.
            row.findViewById(R.id.mcm_item_share).getBackground().setLevel(10000);
        }
    }

    private void loadMedal(HotdictImageView view, String url) {
        // The loader receives only the view, so the tag is the only way the URL reaches it here.
        view.setTag(url);
        Bitmap bitmap = imageLoader.loadBitmapAsync(view, new MedalImageCallback(this));
        // A non-null return is drawn at once; on null the view is left as it is, and the callback
        // is passed along.
        if (bitmap != null) {
            view.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /** One page a medal, its picture loaded like the list's. */
    private class MedalPagesAdapter extends ViewPagerAdapter {
        @Override
        public int getCount() {
            // Reads medalUrls at call time, so the count matches the latest display rebuild.
            return medalUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new image view that is added to the container and returned as its own
            // key, which is why isViewFromObject compares by identity.
            HotdictImageView page = new HotdictImageView(MyCenterMedalActivity.this);
            loadMedal(page, medalUrls[position]);
            container.addView(page);
            return page;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept in rootView for getRootView.
        rootView = LayoutInflater.from(this).inflate(R.layout.mycenter_medal, null);
        setContentView(rootView);
        previewImage = (ImageView) findViewById(R.id.mcm_preview);
        countText = (TextView) findViewById(R.id.mcm_count);
        medalList = (ViewGroup) findViewById(R.id.mcm_list);
        pager = (SogouTabViewPager) findViewById(R.id.mcm_pager);
        pager.setOnPageChangeListener(new MedalPagerListener(this));
        findViewById(R.id.mcm_close).setOnClickListener(new MedalCloseListener(this));
        findViewById(R.id.mcm_toggle).setOnClickListener(new MedalToggleListener(this));
        // Fills the page from local data first, so it is not empty while the optional refetch
        // runs.
        updateMedalDisplay(this);
        if (getIntent().getBooleanExtra("EXTRA_IS_NEED_REREQUEST", false)) {
            // The request is bound to the task and given this activity as the foreground window
            // before it is queued.
            PersonCenterDataController request = new PersonCenterDataController(getApplicationContext(), 2);
            NetTask task = NetTaskFactory.createTask(67, null, null, null, request, false);
            request.bindRequest(task);
            request.setForegroundWindow(this);
            BackgroundService.getInstance(getApplicationContext()).addRequest(task);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image cache's work once the activity is gone.
        imageLoader.shutdown();
    }

    /** The request's result goes to the handler as message 3. */
    @Override
    public void onResult(int result) {
        handler.obtainMessage(3, result, 0).sendToTarget();
    }

    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkFinish() {
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }
}
