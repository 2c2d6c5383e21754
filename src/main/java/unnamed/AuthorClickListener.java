/*
 * Counts an author click in the statistics singleton, then opens the author activity for the
 * previewed package, passing its authorName under the "author_name" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionAuthorActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class AuthorClickListener implements View.OnClickListener {
    final ExpressionPreviewActivity owner;

    public AuthorClickListener(ExpressionPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsData.getInstance(owner.getApplicationContext()).expressionAuthorClickCount ++;
        Intent intent = new Intent();  
        intent.setClass(owner,ExpressionAuthorActivity.class);  
        intent.putExtra("author_name", ExpressionPreviewActivity.getPackageDetail(owner).authorName);
        owner.startActivity(intent);
    }

}
