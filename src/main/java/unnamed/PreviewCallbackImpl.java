package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** Download in a package's preview: the preview closes and the list row follows the download. */
public class PreviewCallbackImpl implements PreviewCallback {
    final ExpressionRepository repo;

    public PreviewCallbackImpl(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onDownload(int index) {
        PopupWindow popup = ExpressionRepository.getPreviewPopup(repo);
        if (popup != null) {
            popup.dismiss();
        }
        ExpressionRepository.callStartDownload(repo, index);
    }
}
