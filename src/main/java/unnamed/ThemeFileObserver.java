/*
 * Watches a theme directory. When a .ssf file other than the current theme file changes, it flags
 * both lists for refresh and schedules reload message 4 two seconds later, unless assets are being
 * scanned or no theme file name is set.
 */
package unnamed;

import android.os.FileObserver;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

/**
 * 进行皮肤刷新
 */
public class ThemeFileObserver extends FileObserver
{
    final MyCenterThemeActivity activity;

    public ThemeFileObserver(MyCenterThemeActivity aActivity, String path, ThemeRefreshTask refreshTask)
    {
        this(aActivity, path);
    }

    private ThemeFileObserver(MyCenterThemeActivity aActivity, String path)
    {
        super(path, 2944);
        activity = aActivity;
    }

    @Override
    public void onEvent(int event, String path) {
        if ((path == null) || (path.equals("")) || (!path.endsWith(".ssf")) || (MyCenterThemeActivity.isScanningAssets(activity)) || (MyCenterThemeActivity.getThemeFileName(activity) == null)) {
            return;
        }
        // endsWith("") holds for every path, so an empty current name lets any .ssf event through.
        if ((MyCenterThemeActivity.getThemeFileName(activity).equals("")) || (!path.endsWith(MyCenterThemeActivity.getThemeFileName(activity)))) {
            MyCenterThemeActivity.setRefreshLocal(activity, true);
            MyCenterThemeActivity.setRefreshOnline(activity, true);
            MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
            // Removing the queued 4 before the delayed send restarts the 2000 ms window, so a
            // burst of events yields one reload.
            MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessageDelayed(4, 2000L);
        }
    }

    /**
     * 手动调用父类的 finalize，停止文件监听
     */
    public void releaseObserver()
    {
        super.finalize();
    }
}
