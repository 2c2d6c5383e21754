package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.settings.ThemeTabPreviewContainer;
import com.sohu.inputmethod.sogou.R;

/**
 * Clicks in the theme tab's preview window: start applies the shown theme and closes the window,
 * share encodes the theme's QR code for sharing; other parts of the window take the click only.
 */
public class PreviewWindowClickListener implements View.OnClickListener {

    final ThemeTabPreviewContainer container;

    public PreviewWindowClickListener(ThemeTabPreviewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        ThemeManagerTab tab = ThemeTabPreviewContainer.themeManagerTabOf(container);
        ThemeInfo theme = ThemeTabPreviewContainer.themeOf(container);
        if (tab == null || !(theme instanceof ThemeItem)) {
            return;
        }
        if (v.getId() == R.id.preview_window_button_start) {
            tab.applyThemeSelection((ThemeItem) theme);
            tab.dismissFloatFunctionWindow();
        } else if (v.getId() == R.id.preview_window_button_share) {
            tab.encodeThemeToQrCode((ThemeItem) theme, true);
        }
    }
}
