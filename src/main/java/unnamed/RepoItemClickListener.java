package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** A tap on a package row opens its preview (message 3); the banner and the header row do nothing. */
public class RepoItemClickListener implements AdapterView.OnItemClickListener {
    final ExpressionRepository repo;

    public RepoItemClickListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ExpressionRepository.isAdVisible(repo) && position == 0) {
            return;
        }
        int index = ExpressionRepository.callToDataPosition(repo, position);
        if (index >= 0) {
            ExpressionRepository.getHandler(repo).obtainMessage(3, index, 0).sendToTarget();
        }
    }
}
