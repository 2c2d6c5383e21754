/*
 * A progress dialog with two layouts chosen by style: a spinner with a message, or a horizontal
 * bar with a title, a K-unit counter, a bold percentage and an action button. Setters called
 * before the views exist store their values in pending fields, and onCreate inflates the layout
 * and replays them. In horizontal style each progress change posts a message to
 * ProgressUpdateHandler, which reads the bar and refreshes the counter and percentage labels.
 * dismissAndRelease removes queued messages, releases the layout's drawables and drops the view
 * references.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.text.NumberFormat;

public class ProgressPercentDialog extends AlertDialog {
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Read by onCreate to pick the layout and by notifyProgressChanged to decide whether to post,
     * so set it through setStyle before the dialog is created.
     */
    private int style = STYLE_SPINNER;

    /**
     * Creates a ProgressPercentDialog with a circular, spinning progress
     * bar. This is the default.
     */
    public static final int STYLE_SPINNER = 0;
    /**
     * Package-visible so ProgressUpdateHandler can read progress and max. It is non-null from
     * onCreate until dismissAndRelease, and most setters test it to decide between updating the
     * bar and storing a pending value.
     */
    ProgressBar progressBar;
    /**
     * Created only in horizontal style and null in spinner style.
     */
    private Handler progressHandler;
    private boolean indeterminate;

    private Drawable indeterminateDrawable;
    private Drawable progressDrawable;
    private TextView messageView;
    private TextView titleView;
    /**
     * Like percentView and the two formats below, this is set only in the horizontal layout; the
     * handler returns early while the text views are null.
     */
    TextView progressText;
    /**
     * Two integer slots, plus a space and unitLabel when the label is non-empty; callers append
     * "K" after formatting. For example, progress 2048 with max 10240 gives "2/10K".
     */
    String progressFormat;
    TextView percentView;
    /**
     * Whole-number percentages, so a ratio of 0.456 is formatted as 46% in an English locale.
     */
    NumberFormat percentFormat;

    private Button actionButton;
    /**
     * Records which layout was inflated so dismissAndRelease looks up the matching root view id.
     */
    private boolean useHorizontalLayout = false;
    private View.OnClickListener buttonListener = null;
    /**
     * Zero means unset; a max of zero or less stored before creation is not replayed.
     */
    private int max;
    /**
     * Only positive values are replayed in onCreate.
     */
    private int pendingProgress;
    private int pendingSecondaryProgress;
    private CharSequence message;
    private CharSequence title;
    /**
     * True between onStart and onStop. setTitle, setProgress, setProgressAndUpdateText and
     * setButtonClickListener test this flag, while the other setters test progressBar.
     */
    private boolean shown;
    /**
     * Increments requested before creation accumulate here, so 3 followed by 5 is replayed once as
     * 8.
     */
    private int pendingIncrement;
    private int pendingSecondaryIncrement;

    public ProgressPercentDialog(Context context) {
        this(context, R.style.Theme_SogouIme_Dialog);
    }

    public ProgressPercentDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (style == STYLE_HORIZONTAL) {

            // The handler is bound to the looper of the thread running onCreate, so label
            // refreshes run on that thread.
            progressHandler = new ProgressUpdateHandler(this);

            View view = inflater.inflate(R.layout.dialog_progress_percent_d, null);

            titleView = (TextView) view.findViewById(R.id.dialog_title_d);

            progressBar = (ProgressBar) view.findViewById(R.id.progress_loading_d);

            progressText = (TextView) view.findViewById(R.id.progress_text_d);

            // With no unit label the format is just "%d/%d".
            progressFormat = "%d/%d" + (TextUtils.isEmpty(unitLabel) ? "" : (" " + unitLabel));

            percentView = (TextView) view.findViewById(R.id.downloadPercent_d);

            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);

            messageView = (TextView) view.findViewById(R.id.dialog_message);

            actionButton = (Button) view.findViewById(R.id.positiveButton_d);
            useHorizontalLayout = true;

            // setContentView replaces the whole AlertDialog content, so the title is shown through
            // titleView rather than AlertDialog's own title area.
            setContentView(view);
        } else {

            View view = inflater.inflate(R.layout.alert_dialog_progress, null);

            progressBar = (ProgressBar) view.findViewById(android.R.id.progress);

            messageView = (TextView) view.findViewById(R.id.dialog_message);

            useHorizontalLayout = false;

            // setView places the layout inside AlertDialog's standard frame, which keeps the
            // dialog's own title handling.
            setView(view);
        }
        // Max is replayed before progress because the bar clamps progress to its max: pending
        // progress 5000 set against the default max of 100 would become 100.
        if (max > 0) {
            setMax(max);
        }

        // Progress is written straight to the bar; the notifyProgressChanged call at the end of
        // onCreate refreshes the labels once.
        if (pendingProgress > 0) {
            progressBar.setProgress(pendingProgress);
        }

        if (pendingSecondaryProgress > 0) {
            setSecondaryProgress(pendingSecondaryProgress);
        }

        // The increment is applied on top of the replayed progress, so pending progress 10 plus a
        // pending increment of 5 gives 15.
        if (pendingIncrement > 0) {
            incrementProgressBy(pendingIncrement);
        }

        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }

        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }

        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }

        if (message != null) {
            setMessage(message);
        }
        // titleView exists only in the horizontal layout; in spinner style the title goes to
        // AlertDialog.
        if (title != null) {
            if (titleView != null) {
                titleView.setText(title);
            } else {
                super.setTitle(title);
            }
        }

        // Only the horizontal layout looks up actionButton.
        if (buttonListener != null) {
            actionButton.setOnClickListener(buttonListener);
        }

        // This is applied even when false, so the bar leaves any indeterminate mode set in the
        // layout unless indeterminate mode was requested.
        setIndeterminate(indeterminate);

        /* Sync with progress */
        notifyProgressChanged();
    }

    /**
     * @see android.app.Activity#onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        // From here on, the shown-gated setters write to the views directly.
        shown = true;
    }

    /**
     * @see android.app.Activity#onStop
     */
    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before the dialog starts, the title is stored and applied in onCreate.
        if (shown) {
            // For the horizontal style this replaces AlertDialog's own title handling. The text
            // goes to the layout's title view.
            if (titleView != null) {
                titleView.setText(title);
            } else {
                super.setTitle(title);
            }
        } else {
            this.title = title;
        }
    }

    /**
     * Sets the current progress.
     * @param value the current progress
     */
    public void setProgress(int value) {
        // In horizontal style the labels refresh asynchronously through the handler.
        if (shown) {
            progressBar.setProgress(value);
            notifyProgressChanged();
        } else {
            pendingProgress = value;
        }
    }

    /**
     * Sets the current progress. And update text (percent, bytes count)
     * @param value the current progress
     */
    public void setProgressAndUpdateText(final int value) {
        // updateProgressText runs on the caller's thread, so this must be called on the thread
        // that owns the views.
        if (shown) {
            progressBar.setProgress(value);
            // Refreshes the labels directly, without posting to the handler. The replay in
            // onCreate posts through notifyProgressChanged instead.
            updateProgressText(value);
        } else {
            pendingProgress = value;
        }
    }

    /**
     * Sets the secondary progress.
     *
     * @param secondaryProgress the current secondary progress
     */
    public void setSecondaryProgress(int secondaryProgress) {
        // Secondary progress does not affect the labels, but a refresh is still posted.
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            notifyProgressChanged();
        } else {
            pendingSecondaryProgress = secondaryProgress;
        }
    }

    /**
     * Sets the maximum range for this dialog.
     *
     * @param max The upper range of this dialog.
     */
    public void setMax(int max) {
        // In horizontal style, changing max reposts a refresh, so the counter and percentage are
        // recomputed against the new max.
        if (progressBar != null) {
            progressBar.setMax(max);
            notifyProgressChanged();
        } else {
            this.max = max;
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        if (shown) {
            actionButton.setOnClickListener(listener);
        } else {
            buttonListener = listener;
        }
    }

    /**
     * Increments the progress bar by the specified amount.
     *
     * @param diff the amount by which the progress bar is incremented.
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            notifyProgressChanged();
        } else {
            // Pending increments are summed rather than replaced.
            pendingIncrement += diff;
        }
    }

    /**
     * Increments the secondary progress by the specified amount.
     *
     * @see #incrementProgressBy
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            notifyProgressChanged();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }

    /**
     * Sets the drawable to be used to display the progress value.
     *
     * @param d The drawable to set
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * Sets the drawable to be used to display the indeterminate progress
     * value.
     *
     * @param d The drawable to set
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    /**
     * Change the indeterminate mode for this dialog.
     *
     * @param indeterminate true to enable indeterminate mode, false to disable
     * it.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // messageView is looked up in both layouts, so the message shows in either style.
        if (progressBar != null) {
            messageView.setText(message);
        } else {
            this.message = message;
        }
    }

    /**
     * While this is null or empty, progressFormat carries no unit suffix.
     */
    private CharSequence unitLabel;

    public void setStyle(int style) {
        this.style = style;
    }

    private void notifyProgressChanged() {
        // Only horizontal style shows labels and has a handler. Each change queues a message, and
        // the handler reads the bar's values when the message runs, so a burst of changes ends
        // with the latest values.
        if (style == STYLE_HORIZONTAL) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    public void dismissAndRelease() {
        if (progressHandler != null) {
            // Drops queued refreshes. Any refresh that still ran would find the cleared view
            // fields and return early.
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (useHorizontalLayout) {
            // The root id must match the layout inflated in onCreate.
            Environment.unbindDrawablesAndRecyle(findViewById(R.id.dialog_progress_out_d));
        } else {
            Environment.unbindDrawablesAndRecyle(findViewById(R.id.dialog_progress_out));
        }

        setOnCancelListener(null);
        setOnKeyListener(null);
        // progressBar is still non-null here, so this and setIndeterminateDrawable clear the
        // drawables on the bar itself; they must stay before progressBar is nulled.
        setProgressDrawable((Drawable) null);
        setIcon(null);
        setIndeterminateDrawable(null);
        setView(null);
        // After this, setters that test progressBar store into the pending fields instead of
        // touching views.
        progressBar = null;
        messageView = null;
        progressText = null;
        percentView = null;
    }

    /**
     * Given progress 2048 and max 10240, the counter reads "2/10K" and the percentage reads 20%.
     * With max zero or less the counter is "0/0" without the K, and the percentage is 0%.
     */
    private void updateProgressText(int progress) {
        int max = progressBar.getMax();
        if (max > 0) {

            String format = progressFormat;
            progressText.setText(String.format(format, progress / 1024, max / 1024) +"K");
            String percent = percentFormat.format((double) progress / (double) max);
            SpannableString tmp = new SpannableString(percent);
            tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentView.setText(tmp);

        } else {

            String format = progressFormat;
            progressText.setText(String.format(format, 0, 0));
            String percent = percentFormat.format(0L);
            SpannableString tmp = new SpannableString(percent);
            tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentView.setText(tmp);
        }
    }
}
