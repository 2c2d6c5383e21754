package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** A tap on a banner picture opens its advertisement; the picture's id is the ad's index. */
public class BannerClickListener implements View.OnClickListener {
    final ExpressionRepository repo;

    public BannerClickListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onClick(View v) {
        ExpressionRepository.callOpenExpressionItem(repo, v.getId());
    }
}
