/*
 * Dispatches the theme screen's UI messages: each what code runs one action on the activity, such
 * as applying or deleting a theme, reloading or redrawing a list, or showing dialogs, popups and
 * toasts. Page 0 of the view pager works on the local theme list with its adapter and list view;
 * every other page works on the online list with the wallpaper adapter. A reload request (4) shows
 * the loading footer (13) and starts a background load; 8 merges loaded paths into the visible
 * list and 10 redraws it. Unknown codes fall through to the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;

/**
 * 主题列表消息占总处理器
 */
public class ThemeListHandler extends Handler
{
    /**
     * The activity whose static accessors supply every list, adapter, flag and dialog the cases
     * touch.
     */
    final MyCenterThemeActivity activity;

    public ThemeListHandler(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // obj must be a ThemeItemInfo or the cast throws ClassCastException.
                activity.applyTheme((ThemeItemInfo) message.obj, false);
                break;
            case 1:
                // Applies the selected theme unless an installing name is set and arg1 is -1. Only
                // that pair applies the theme to the IME directly and forces a reload; for
                // example, arg1 0 always takes the first branch.
                if (MyCenterThemeActivity.getInstallingThemeName(activity) == null || message.arg1 != -1) {
                    MyCenterThemeActivity.applySelectedTheme(activity);
                } else {
                    activity.applyThemeToIme();
                    activity.markCurrentTabForRefresh();
                    // Remove-then-send leaves exactly one reload request (4) queued on the UI
                    // handler.
                    MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
                    MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(4);
                }
                break;
            case 23:
                // Dropping queued duplicates makes repeated 23 posts collapse into a single
                // preview call; 24 does the same for wallpaper downloads.
                if (hasMessages(23)) {
                    removeMessages(23);
                }
                activity.showSogouWallpaperPreview(3);
                break;
            case 24:
                if (hasMessages(24)) {
                    removeMessages(24);
                }
                activity.downloadWallpapers(3);
                break;
            case 2:
                // setCurrentThemeName(activity, "") runs first and its return value is stored as
                // the installing name. The IME and current tab are then refreshed as in case 1.
                MyCenterThemeActivity.setInstallingThemeName(activity, MyCenterThemeActivity.setCurrentThemeName(activity, ""));
                activity.applyThemeToIme();
                activity.markCurrentTabForRefresh();
                MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
                MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(4);
                break;
            case 4:
                // Reload request. Nothing happens without a pager, while a scan is pending, or
                // when the visible page's refresh flag is false (local for page 0, online
                // otherwise). For example, page 1 with no scan pending and refreshOnline true
                // sends 13 and starts the background load.
                if (MyCenterThemeActivity.getViewPager(activity) != null)
                {
                    if (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() == 0)
                    {
                        if ((MyCenterThemeActivity.isScanPending(activity)) || (!MyCenterThemeActivity.isRefreshLocal(activity))) {
                        } else {
                            sendEmptyMessage(13);
                            MyCenterThemeActivity.startBackgroundLoad(activity);
                        }
                    }
                    else if ((MyCenterThemeActivity.getViewPager(activity) != null) && (!MyCenterThemeActivity.isScanPending(activity)) && (MyCenterThemeActivity.isRefreshOnline(activity)))
                    {
                        sendEmptyMessage(13);
                        MyCenterThemeActivity.startBackgroundLoad(activity);
                    }
                }
                break;
            case 5:
                if (message.obj != null) {
                    // obj only has to be non-null; the dialog text always comes from a fixed
                    // string resource, never from obj.
                    MyCenterThemeActivity.getSettingsDialog(activity).setMessage(activity.getResources().getString(R.string.theme_list_handler_0269));
                    MyCenterThemeActivity.getSettingsDialog(activity).show();
                }
                break;
            case 6:
                // Guarded so a missing or hidden dialog makes this a no-op.
                if ((MyCenterThemeActivity.getSettingsDialog(activity) != null) && (MyCenterThemeActivity.getSettingsDialog(activity).isShowing())) {
                    MyCenterThemeActivity.getSettingsDialog(activity).dismiss();
                }
                break;
            case 7:
                // Hides the IME window only when the keyboard instance exists and its input view
                // is present and shown.
                if ((SogouIME.instance != null) && (SogouIME.instance.getInputView() != null) && (SogouIME.instance.getInputView().isShown())) {
                    SogouIME.instance.requestHideSelf(0);
                }
                break;
            case 8:
                // Loader results for the visible page: arg1 1 starts a fresh empty list, arg1 2
                // appends loadedPaths, and any other arg1 only redraws the current contents.
                if ((MyCenterThemeActivity.getViewPager(activity) != null) && (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() == 0))
                {
                    if ((message != null) && (MyCenterThemeActivity.getThemeListAdapter(activity) != null))
                    {
                        MyCenterThemeActivity.getThemeListAdapter(activity).setLoadingState(true);
                        if (1 == message.arg1)
                        {
                            if (MyCenterThemeActivity.getLocalThemeList(activity) != null)
                            {
                                MyCenterThemeActivity.getLocalThemeList(activity).clear();
                                MyCenterThemeActivity.setLocalThemeList(activity, null);
                            }
                            MyCenterThemeActivity.setLocalThemeList(activity, new ArrayList());
                        }
                        else if ((2 == message.arg1) && (MyCenterThemeActivity.getLocalThemeList(activity) != null) && (MyCenterThemeActivity.getLoadedPaths(activity) != null))
                        {
                            MyCenterThemeActivity.getLocalThemeList(activity).addAll(MyCenterThemeActivity.getLoadedPaths(activity));
                            if (MyCenterThemeActivity.getLoadedPaths(activity) != null) {
                                MyCenterThemeActivity.getLoadedPaths(activity).clear();
                            }
                            // Clearing loadedPaths and scanPending lets the next scroll to the end
                            // or reload request start a new scan, since both check isScanPending.
                            MyCenterThemeActivity.setLoadedPaths(activity, null);
                            MyCenterThemeActivity.setScanPending(activity, false);
                            MyCenterThemeActivity.setIntentHandled(activity, false);
                        }
                        // The list view is hidden while footer and loading state are reset and the
                        // adapter notified, then shown again.
                        MyCenterThemeActivity.getLocalListView(activity).setVisibility(View.INVISIBLE);
                        MyCenterThemeActivity.getThemeListAdapter(activity).setFooterVisible(false);
                        // Loading state was set true at the start of the case and is set false
                        // here, bracketing the list change.
                        MyCenterThemeActivity.getThemeListAdapter(activity).setLoadingState(false);
                        MyCenterThemeActivity.getThemeListAdapter(activity).notifyDataSetChanged();
                        MyCenterThemeActivity.getLocalListView(activity).setVisibility(View.VISIBLE);
                    }
                }
                else if ((MyCenterThemeActivity.getViewPager(activity) != null) && (message != null) && (MyCenterThemeActivity.getWallpaperAdapter(activity) != null))
                {
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setLoadingState(true);
                    if (1 == message.arg1)
                    {
                        if (MyCenterThemeActivity.getOnlineThemeList(activity) != null)
                        {
                            MyCenterThemeActivity.getOnlineThemeList(activity).clear();
                            MyCenterThemeActivity.setOnlineThemeList(activity, null);
                        }
                        MyCenterThemeActivity.setOnlineThemeList(activity, new ArrayList());
                    }
                    else if ((2 == message.arg1) && (MyCenterThemeActivity.getOnlineThemeList(activity) != null) && (MyCenterThemeActivity.getLoadedPaths(activity) != null))
                    {
                        MyCenterThemeActivity.getOnlineThemeList(activity).addAll(MyCenterThemeActivity.getLoadedPaths(activity));
                        if (MyCenterThemeActivity.getLoadedPaths(activity) != null) {
                            MyCenterThemeActivity.getLoadedPaths(activity).clear();
                        }
                        MyCenterThemeActivity.setLoadedPaths(activity, null);
                        MyCenterThemeActivity.setScanPending(activity, false);
                        MyCenterThemeActivity.setIntentHandled(activity, false);
                    }
                    MyCenterThemeActivity.getOnlineListView(activity).setVisibility(View.INVISIBLE);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setFooterVisible(false);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setLoadingState(false);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).notifyDataSetChanged();
                    MyCenterThemeActivity.getOnlineListView(activity).setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                if (message.obj != null) {
                    // ThemeListScrollListener posts a 9 carrying the list view 200 ms after
                    // scrolling stops. Here the stored current tab, not the pager, picks which
                    // refresh runs.
                    if (MyCenterThemeActivity.getCurrentTab(activity) == 0) {
                        MyCenterThemeActivity.refreshThemeItems(activity, (AbsListView) message.obj);
                    } else {
                        MyCenterThemeActivity.refreshWallpaperItems(activity, (AbsListView) message.obj);
                    }
                }
                break;
            case 10:
                // getViewPager is not null-checked here, so 10 must only arrive once the pager
                // exists; the same holds for 13 and 14.
                if (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() == 0)
                {
                    // Plain redraw: footer and loading state are turned off without changing the
                    // list contents.
                    if ((MyCenterThemeActivity.getLocalListView(activity) != null) && (MyCenterThemeActivity.getThemeListAdapter(activity) != null))
                    {
                        MyCenterThemeActivity.getLocalListView(activity).setVisibility(View.INVISIBLE);
                        MyCenterThemeActivity.getThemeListAdapter(activity).setLoadingState(false);
                        MyCenterThemeActivity.getThemeListAdapter(activity).setFooterVisible(false);
                        MyCenterThemeActivity.getThemeListAdapter(activity).notifyDataSetChanged();
                        MyCenterThemeActivity.getLocalListView(activity).setVisibility(View.VISIBLE);
                    }
                }
                else if ((MyCenterThemeActivity.getOnlineListView(activity) != null) && (MyCenterThemeActivity.getWallpaperAdapter(activity) != null))
                {
                    MyCenterThemeActivity.getOnlineListView(activity).setVisibility(View.INVISIBLE);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setLoadingState(false);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setFooterVisible(false);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).notifyDataSetChanged();
                    MyCenterThemeActivity.getOnlineListView(activity).setVisibility(View.VISIBLE);
                }
                break;
            case 11:
                // PathCheckClickListener sends 11 only after confirming the selected path exists.
                MyCenterThemeActivity.deleteSelectedTheme(activity);
                break;
            case 12:
                MyCenterThemeActivity.toggleEditMode(activity);
                break;
            case 13:
                // Shows the loading footer on the visible page; case 4 sends this just before
                // starting the background load.
                if (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() == 0)
                {
                    if (MyCenterThemeActivity.getThemeListAdapter(activity) != null)
                    {
                        MyCenterThemeActivity.getThemeListAdapter(activity).setFooterVisible(true);
                        MyCenterThemeActivity.getThemeListAdapter(activity).setLoadingState(false);
                        MyCenterThemeActivity.getThemeListAdapter(activity).notifyDataSetChanged();
                    }
                }
                else if (MyCenterThemeActivity.getWallpaperAdapter(activity) != null)
                {
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setFooterVisible(true);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setLoadingState(false);
                    MyCenterThemeActivity.getWallpaperAdapter(activity).notifyDataSetChanged();
                }
                break;
            case 14:
                // Hides only the footer, leaving loading state and data as they are and without
                // notifying the adapter.
                if (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() == 0)
                {
                    if (MyCenterThemeActivity.getThemeListAdapter(activity) != null) {
                        MyCenterThemeActivity.getThemeListAdapter(activity).setFooterVisible(false);
                    }
                }
                else if (MyCenterThemeActivity.getWallpaperAdapter(activity) != null) {
                    MyCenterThemeActivity.getWallpaperAdapter(activity).setFooterVisible(false);
                }
                break;
            case 15:
                // obj must be a String, or the cast throws.
                if (message.obj != null) {
                    MyCenterThemeActivity.showToast(activity, (String)message.obj);
                }
                break;
            case 16:
                // Queued 16s are dropped first so one overlay request remains.
                removeMessages(16);
                MyCenterThemeActivity.showOverlay(activity);
                break;
            case 17:
                MyCenterThemeActivity.showFunctionPopup(activity);
                break;
            case 18:
                MyCenterThemeActivity.showInputPopup(activity);
                break;
            case 19:
                activity.dismissOverlay();
                break;
            case 20:
                if ((MyCenterThemeActivity.getFunctionPopup(activity) != null) && (MyCenterThemeActivity.getFunctionPopup(activity).isShowing())) {
                    MyCenterThemeActivity.dismissFunctionPopup(activity);
                }
                // Also clears any further queued 20, such as the one case 22 schedules.
                MyCenterThemeActivity.getUiHandler(activity).removeMessages(20);
                break;
            case 21:
                MyCenterThemeActivity.showRecommendPopup(activity);
                break;
            case 22:
                // arg2 values 1 to 4 choose the error text; any other value shows no dialog but
                // still schedules 20.
                switch (message.arg2)
                {
                    case 1:
                        activity.showErrorDialog(activity.getString(R.string.theme_list_handler_0261));
                        break;
                    case 2:
                        activity.showErrorDialog(activity.getString(R.string.theme_list_handler_0262));
                        break;
                    case 3:
                        activity.showErrorDialog(activity.getString(R.string.theme_list_handler_0264));
                        break;
                    case 4:
                        activity.showErrorDialog(activity.getString(R.string.theme_list_handler_0263));
                        break;
                    default:
                        break;
                }
                // The delayed 20 closes the function popup, if showing, two seconds after the
                // error dialog.
                MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessageDelayed(20, 2000L);
                break;
            default:
                break;
        }
        // Handler's own handleMessage runs after every case, unknown codes included.
        super.handleMessage(message);
    }
}
