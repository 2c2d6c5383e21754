/*
 * Builds the result screen for a decoded plain-text scan: the constructor pulls the text out of
 * the intent once, and the inflated view's action button and getActionListener both hand out one
 * listener that commits that text through the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultAgent;
import com.sohu.inputmethod.sogou.R;

/**
 * Result view for plain text: shows the decoded text and sends it to the editor.
 */
public class DefaultResultHelper {

    private final ResultActivity activity;
    private final String text;
    private final View.OnClickListener commitListener;

    public DefaultResultHelper(ResultActivity activity, Intent intent) {
        this.activity = activity;
        // Read once here, so every view created later and the listener show and commit the same
        // string.
        this.text = textOf(intent);
        this.commitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultResultHelper.this.activity.commitResult(text);
            }
        };
    }

    /** The decoded text the scan screen put into the "result" extra, or "" without one. */
    static String textOf(Intent intent) {
        ResultAgent agent = intent.getParcelableExtra("result");
        return agent == null || agent.getText() == null ? "" : agent.getText();
    }

    public View createView(String type, boolean isPortrait) {
        // Only isPortrait picks the layout; type is not read. With a null root the inflated view
        // is not attached to a parent.
        View view = LayoutInflater.from(activity).inflate(
                isPortrait ? R.layout.qr_result_info_view : R.layout.qr_result_info_view_land, null);
        ((TextView) view.findViewById(R.id.content_text)).setText(text);
        Button send = (Button) view.findViewById(R.id.action_button);
        send.setOnClickListener(commitListener);
        return view;
    }

    public View.OnClickListener getActionListener() {
        return commitListener;
    }
}
