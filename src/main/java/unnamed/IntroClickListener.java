/*
 * Click handler for a settings row that opens an in-app web view on the fixed introNew page, with
 * the paired TextView's current text as the page title.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import sogou.mobile.explorer.hotwords.SettingsActivity;

public class IntroClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final TextView view;

    public IntroClickListener(SettingsActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Reading the text at click time keeps the title in step with whatever the row currently
        // shows.
        HotwordsEntranceController.openDisplayWebView(this.activity, "http://portal.example/sdk/introNew", this.view.getText().toString());
    }
}
