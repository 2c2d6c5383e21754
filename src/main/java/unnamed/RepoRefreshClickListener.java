package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** The error page's refresh button: the list is asked for again while the loading page shows. */
public class RepoRefreshClickListener implements View.OnClickListener {
    final ExpressionRepository repo;

    public RepoRefreshClickListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onClick(View v) {
        ExpressionRepository.getHandler(repo).sendEmptyMessage(254);
        ExpressionRepository.callInitLocalLoad(repo);
    }
}
