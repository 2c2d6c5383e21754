package sogou.mobile.explorer.hotwords.mini.titlebar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The mini browser's title bar: the page title (its address until the title comes) over a thin
 * load progress line that shows only while a page loads.
 */
public class TitleBar extends LinearLayout {

    private final TextView titleView;
    private final ProgressBar progressBar;

    public TitleBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
    }

    /** 0 to 100 while loading; -1 hides the line. */
    public void setProgress(int progress) {
        if (progress < 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void updateUrlAndTitle(String url, String title) {
        titleView.setText(TextUtils.isEmpty(title) ? url : title);
    }

}
