/*
 * Dismiss handler for the expression preview popup. When the popup closes, it looks up the
 * repository's preview container and stops its preview.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.expression.ExpressionPreviewContainer;
import com.sohu.inputmethod.expression.ExpressionRepository;

/** When the preview popup closes, its picture is taken off the screen. */
public class PreviewDismissListener implements PopupWindow.OnDismissListener {
    final ExpressionRepository repo;

    public PreviewDismissListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onDismiss() {
        ExpressionPreviewContainer container = ExpressionRepository.getPreviewContainer(repo);
        // With no container, there is nothing to stop.
        if (container != null) {
            container.stopPreview();
        }
    }
}
