package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** OK in the repository's delete question removes the package of the row last chosen. */
public class RepoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ExpressionRepository repo;

    public RepoDeleteConfirmListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExpressionRepository.callDeleteExpression(repo, repo.selectedIndex);
    }
}
