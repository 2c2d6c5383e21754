/*
 * Builds the scan-result view for a WeChat link. The link text taken from the intent is shown in a
 * layout chosen by orientation, and the view's button asks the system to open that link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.sogou.R;

/**
 * Result view for a WeChat link: shows it and opens it in the app that handles it.
 */
public class WeixinResultHelper {

    private final ResultActivity activity;
    private final String url;

    public WeixinResultHelper(ResultActivity activity, Intent intent) {
        this.activity = activity;
        // The text is read once here, so the shown text and the button's target are always the
        // same.
        this.url = DefaultResultHelper.textOf(intent);
    }

    public View createView(boolean isPortrait) {
        View view = LayoutInflater.from(activity).inflate(
                isPortrait ? R.layout.qr_weixin_result : R.layout.qr_weixin_result_land, null);
        ((TextView) view.findViewById(R.id.content_text)).setText(url);
        view.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The app that handles the link opens in its own task.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // startActivity throws when no app can handle the link, and in that case the
                    // click does nothing.
                    activity.startActivity(open);
                } catch (Exception e) {
                    // nothing handles the link
                }
            }
        });
        return view;
    }
}
