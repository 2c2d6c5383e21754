/*
 * Builds the expression repository list from the repository's loaded items. It maps list positions
 * to item indexes through callToDataPosition, which returns a negative index for the header row.
 * The banner and header views are made once and cached until releaseAll drops them, while package
 * rows are recycled through their RepoItemViewHolder tags. Until repoLoaded is set the list is
 * empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.inputmethod.expression.ExpressionRepository;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.List;

/**
 * Rows of the expression repository: the banner first when it shows, then the packages, with the
 * "added" header row before the first downloaded one. A downloaded row offers delete (select
 * before the header), a downloading row its progress.
 */
public class RepoListAdapter extends BaseAdapter {
    private final Context context;
    private final ExpressionRepository repo;
    private View bannerView;
    private View addedView;

    public RepoListAdapter(Context context, ExpressionRepository repo) {
        this.context = context;
        this.repo = repo;
    }

    /** Rows run no work of their own; the screen pauses its downloads itself. */
    public static void pauseAll(RepoListAdapter adapter) {
    }

    public static void releaseAll(RepoListAdapter adapter) {
        adapter.bannerView = null;
        adapter.addedView = null;
    }

    private List<ExpressionItem> items() {
        return repo.repoLoaded ? ExpressionRepository.getItems(repo) : null;
    }

    @Override
    public int getCount() {
        List<ExpressionItem> items = items();
        if (items == null) {
            return 0;
        }
        // For example, 5 items with the banner visible and at least one item downloaded give 5 + 1
        // + 1 = 7 rows.
        return items.size() + (ExpressionRepository.isAdVisible(repo) ? 1 : 0)
                + (ExpressionRepository.hasDownloaded(repo) ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        int index = ExpressionRepository.callToDataPosition(repo, position);
        // The banner row is tested as well as the negative index, so position 0 gives null while
        // the banner shows.
        return index < 0 || (ExpressionRepository.isAdVisible(repo) && position == 0) ? null : items().get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types make the list hand back a convertView only for the same kind of row.
        return 3;
    }

    /** 0 banner, 1 header, 2 package. */
    @Override
    public int getItemViewType(int position) {
        if (ExpressionRepository.isAdVisible(repo) && position == 0) {
            return 0;
        }
        return ExpressionRepository.callToDataPosition(repo, position) < 0 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            if (bannerView == null) {
                bannerView = ExpressionRepository.callCreateBannerView(repo);
            }
            return bannerView;
        }
        if (type == 1) {
            if (addedView == null) {
                addedView = ExpressionRepository.callCreateAddedView(repo);
            }
            return addedView;
        }
        View row = convertView;
        if (row == null) {
            row = repo.inflater.inflate(R.layout.expression_repo_list_row, parent, false);
            row.setTag(new RepoItemViewHolder(row));
        }
        final int index = ExpressionRepository.callToDataPosition(repo, position);
        // Only type 2 rows are recycled here, so the tag is always a RepoItemViewHolder.
        bind((RepoItemViewHolder) row.getTag(), index, items().get(index));
        return row;
    }

    private void bind(RepoItemViewHolder holder, final int index, ExpressionItem item) {
        // State 3 swaps the description for the progress block and action button. State 1 shows
        // delete from the first downloaded index on and select before it. For example, with a
        // first downloaded index of 4, a state-1 item at index 2 shows select and one at index 6
        // shows delete.
        boolean downloading = item.state == 3;
        boolean deletable = item.state == 1 && index >= ExpressionRepository.getFirstDownloadedIndex(repo);
        holder.descText.setVisibility(downloading ? View.GONE : View.VISIBLE);
        holder.descText.setText(context.getString(R.string.express_desc, item.name, item.desc));
        holder.progressLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.actionButton.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.actionButton.setId(index);
        holder.progressBar.setProgress(item.progress);
        holder.progressText.setText(item.progress + "%");
        holder.deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
        holder.selectButton.setVisibility(item.state == 1 && !deletable ? View.VISIBLE : View.GONE);
        // Fresh listeners are set on each bind, so a recycled row acts on its current index.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The index is stored before the dialog shows, because RepoDeleteConfirmListener
                // reads selectedIndex when OK is pressed.
                repo.selectedIndex = index;
                ExpressionRepository.getDeleteDialog(repo).show();
            }
        });
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExpressionRepository.callRemoveLocalAndFinish(repo, index);
            }
        });
    }
}
