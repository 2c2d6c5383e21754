/*
 * Handles the panel's close click: bumps the close counter in StatisticsData, then, only if the
 * panel has an IME attached, plays a key sound and hides the candidate window.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class CloseClickListener4 implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatisticsData.getInstance(panel.context).shortcutPhraseCloseCount++;
            if (panel.ime != null) {
                panel.ime.playKeySoundForCode(0);
                panel.ime.hideCandidateWindow();
            }
        }

        final ShortcutPhrasesPanel panel;

        CloseClickListener4(ShortcutPhrasesPanel panel) {
            super();
            this.panel = panel;
        }
    }
