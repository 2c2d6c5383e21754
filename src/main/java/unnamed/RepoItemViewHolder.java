/*
 * Looks up the seven child views of one inflated package row once. The adapter keeps the holder as
 * the row's tag and rebinds recycled rows without new findViewById searches.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

/** The views of one package row of the expression repository list. */
public class RepoItemViewHolder {
    public final TextView descText;
    public final View progressLayout;
    public final View actionButton;
    public final View selectButton;
    public final View deleteButton;
    public final ProgressBar progressBar;
    public final TextView progressText;

    /**
     * The row must come from the repository row layout. An id missing from that layout leaves its
     * field null.
     */
    public RepoItemViewHolder(View row) {
        descText = (TextView) row.findViewById(R.id.repo_row_desc);
        progressLayout = row.findViewById(R.id.repo_row_progress_ly);
        actionButton = row.findViewById(R.id.repo_row_action);
        selectButton = row.findViewById(R.id.repo_row_select);
        deleteButton = row.findViewById(R.id.repo_row_delete);
        progressBar = (ProgressBar) row.findViewById(R.id.repo_row_progress);
        progressText = (TextView) row.findViewById(R.id.repo_row_progress_text);
    }
}
