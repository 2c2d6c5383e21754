package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.expression.ExpressionRepository;

/**
 * Main-thread messages of the expression repository: 254 loading page, 2 list loaded, 38 and 253
 * error page (253 with the request's code), 3 preview of item arg1, 234 redraw of row arg1, 236
 * scroll to it, 255 redraw of all rows, 221 a download installed (obj its item), 232 a package
 * deleted (obj its item), 224 toast of kind arg1, 227/231/233 toasts of that kind.
 */
public class RepoHandler extends Handler {
    final ExpressionRepository repo;

    public RepoHandler(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void handleMessage(Message msg) {
        RepoListAdapter adapter = ExpressionRepository.getAdapter(repo);
        switch (msg.what) {
        case 254:
            ExpressionRepository.callShowLoadingState(repo);
            break;
        case 2:
            repo.repoLoaded = true;
            adapter.notifyDataSetChanged();
            ExpressionRepository.callShowRepoList(repo);
            break;
        case 38:
            ExpressionRepository.callShowErrorState(repo, 38);
            break;
        case 253:
            ExpressionRepository.callShowErrorState(repo, msg.arg1);
            break;
        case 3:
            ExpressionRepository.callShowPreview(repo, msg.arg1);
            break;
        case 234:
            ExpressionRepository.callUpdateItemView(repo, msg.arg1);
            break;
        case 236:
            ExpressionRepository.callScrollToItem(repo, msg.arg1);
            break;
        case 255:
            if (adapter != null && repo.repoLoaded) {
                adapter.notifyDataSetChanged();
            }
            break;
        case 221:
            // The installed folder now exists: items are marked and sorted again.
            ExpressionRepository.callRefreshLocal(repo);
            adapter.notifyDataSetChanged();
            repo.showResultToast(221, ((ExpressionItem) msg.obj).name);
            break;
        case 232:
            adapter.notifyDataSetChanged();
            repo.showResultToast(232, ((ExpressionItem) msg.obj).name);
            break;
        case 224:
            repo.showResultToast(msg.arg1, null);
            break;
        case 227:
        case 231:
        case 233:
            repo.showResultToast(msg.what, null);
            break;
        }
    }
}
