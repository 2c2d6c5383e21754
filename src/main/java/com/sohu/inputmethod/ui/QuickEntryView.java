/*
 * Turns taps on four child views into screens: onClick (this view is the OnClickListener) matches
 * the tapped view's id against entry_gear, entry_person, entry_information and entry_home, starts
 * the matching activity from the stored context, and then adds one to a matching counter on the
 * shared StatisticsData instance. A QuickEntryImageHandler is built around this view when the view
 * is created, and the two static getters give outside code access to the alphaValue and imageView
 * fields.
 */
package com.sohu.inputmethod.ui;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.account.PersonCenterHomeActivity;
import com.sohu.inputmethod.settings.FeedBackActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

import unnamed.QuickEntryImageHandler;

public class QuickEntryView extends RelativeLayout  implements View.OnClickListener {

    /**
     * Context passed to the constructor; every activity launch and every StatisticsData lookup in
     * onClick goes through it.
     */
    private Context context;
    private ImageView imageView;
    private float alphaValue;
    /**
     * Created during field initialisation, which runs before the constructor body, so the handler
     * holds this view from the start.
     */
    private Handler handler = new QuickEntryImageHandler(this);

    private int measuredWidth;
    private int measuredHeight;

    public QuickEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is measured with the parent's measure specs and reports the result as
        // measuredWidth by measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the four cases reach the default branch, which starts nothing and
        // counts nothing.
        switch (v.getId()) {
            case R.id.entry_gear:
                Intent settingsIntent = new Intent();
                settingsIntent.setClass(context, SogouIMESettings.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, and CLEAR_TOP reuses an instance already in the task by removing the
                // activities above it; all four branches use the same pair.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(settingsIntent);
                // The counter is bumped only after startActivity returns, so it is skipped if the
                // launch throws.
                StatisticsData.getInstance(context).quickEntrySettingsClickCount++;
                break;
            case R.id.entry_person:
                Intent login = new Intent();
                login.setClass(context, AccountLoginActivity.class);
                // The login screen receives the integer extra "startFrom" with value 1; no other
                // branch adds extras.
                login.putExtra("startFrom", 1);
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(login);
                StatisticsData.getInstance(context).quickEntryLoginClickCount++;
                break;
            case R.id.entry_information:
                Intent infoIntent = new Intent();
                infoIntent.setClass(context, FeedBackActivity.class);
                infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(infoIntent);
                StatisticsData.getInstance(context).quickEntryFeedbackClickCount++;
                break;
            case R.id.entry_home:
                Intent home = new Intent();
                home.setClass(context, PersonCenterHomeActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(home);
                StatisticsData.getInstance(context).quickEntryMyCenterClickCount++;
                break;
            default:
                break;
        }
    }

    /**
     * Static accessors that read the private alphaValue and imageView fields of the given
     * instance.
     */
    public static float getAlphaValue(QuickEntryView view) {
        return view.alphaValue;
    }

    public static ImageView getImageView(QuickEntryView view) {
        return view.imageView;
    }
}
