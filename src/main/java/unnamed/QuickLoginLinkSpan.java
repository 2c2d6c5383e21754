/*
 * Span for link text. When it was built with clickable true, a click passes its text to
 * QuickLoginActivity.a and then calls e; otherwise a click does nothing. Every span is drawn in
 * ql_hyper_link_color.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginLinkSpan extends ClickableSpan {

    final QuickLoginActivity activity;
    private Context context;
    private String text;
    private boolean clickable;

    public QuickLoginLinkSpan(QuickLoginActivity activity, Context context, String linkText, boolean clickable) {
        this.activity = activity;
        this.context = context;
        this.text = linkText;
        this.clickable = clickable;
    }

    @Override
    public void onClick(View widget) {
        if (clickable) {
            QuickLoginActivity.a(activity, text);
            QuickLoginActivity.e(activity);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan call keeps the default underline; only the color is then
        // replaced.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(ResourceUtil.getColorResId(context, "ql_hyper_link_color")));
    }
}
