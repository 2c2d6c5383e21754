/*
 * Handler bound to a ShortcutPhrasesPanel: message 102, which the panel posts when base phrases
 * fail to load, shows a short no-data toast, and any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.R;

class PanelMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 102:
                Toast.makeText(panel.context, panel.context.getResources().getString(R.string.loaded_no_data), Toast.LENGTH_SHORT).show();
                break;
            }
        }

        final ShortcutPhrasesPanel panel;

        PanelMessageHandler(ShortcutPhrasesPanel panel) {
            super();
            this.panel = panel;
        }
    }
