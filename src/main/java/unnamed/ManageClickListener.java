/*
 * Counts a manage-button click, opens ShortcutPhrasesManageActivity, then, only with an IME
 * attached, plays a key sound and reports the panel closed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

class ManageClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatisticsData.getInstance(panel.context).shortcutPhraseManageCount++;
            Intent intent = new Intent(panel.context, ShortcutPhrasesManageActivity.class);
            // NEW_TASK is required to start an activity from a non-Activity context; CLEAR_TOP
            // drops activities stacked above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            panel.context.startActivity(intent);
            if (panel.ime != null) {
                panel.ime.playKeySoundForCode(0);
                panel.ime.onPanelClosed();
            }
        }

        final ShortcutPhrasesPanel panel;

        ManageClickListener(ShortcutPhrasesPanel panel) {
            super();
            this.panel = panel;
        }
    }
