/*
 * Builds the personal-center panel and keeps it in step with the account state. When AccountStore
 * reports a login, the panel shows the home layout and fills it from cached account, grade and
 * settings data; otherwise it shows a login prompt with a learned-word teaser. createView or
 * refresh goes through populateContent to updateAllViews and the bind methods. When the cached
 * data is incomplete, startRequest queues background request 67 or re-attaches to a pending one,
 * and onResult forwards the status code to messageHandler. rootView, the progress fields and
 * lastVisitTime are state shared between those steps, the delayed task and the click handler.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.account.MyCenterGradeActivity;
import com.sohu.inputmethod.account.MyCenterInputStatisActivity;
import com.sohu.inputmethod.account.MyCenterMedalActivity;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.hotdict.AutoLineBreakView;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;
import com.sohu.inputmethod.sogou.zui.home.MyLoginTipsActivity;
import com.sohu.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as its own click listener for every clickable row in both layouts and as the
 * ForegroundListener of the background data request, so one instance owns the view tree, the
 * request binding and the image loader.
 */
public class UserCenterPanel implements View.OnClickListener,
        ForegroundListener {
    public final int SLOT_FIRST = 1;
    public final int SLOT_SECOND = 2;
    public final int SLOT_THIRD = 3;
    private final String imageKey = "KEY_SET_IMG";
    Context context;
    private View rootView;
    /**
     * One loader per panel, created at construction from the image store path; bindHotWords reads
     * from it and recycle shuts it down.
     */
    private ImageCache2 imageLoader =  new ImageCache2(Environment.IMAGE_STORE_PATH);
    ImageView avatarImage;
    private LayoutInflater inflater;
    private TextView levelText;
    /**
     * Stays 0 until markVisitTime is called; needsRerequest compares it with the last sync time.
     */
    private long lastVisitTime = 0;
    View progressView;
    /**
     * The defeat percentage read in initProgressViews and clamped to at most 100. animateProgress
     * and the text under the avatar reuse it.
     */
    private int progressPercent = 0;
    /**
     * A default that initProgressViews replaces with 200 dp in pixels before progressFillWidth is
     * derived from it.
     */
    private int progressWidth = 288;

    /**
     * The background task whose results arrive through onResult. It is either created here or
     * taken over from the service's queue.
     */
    private NetTask dataRequest;
    /**
     * The callback attached to dataRequest. onResult reads its type, so it must be set by
     * startRequest before any result is delivered.
     */
    private PersonCenterDataController foregroundWindow;

    /**
     * The pixel width of the filled part of the progress bar, which is progressWidth scaled by
     * progressPercent.
     */
    int progressFillWidth = 0;
    private final int learnWordThreshold = 50; // 学词总数至少达到这个阈值UI才会显示对应的提示文字

    int iconMargin = 5;
    private String highlightColor = "#ff8533";
    /**
     * Looks up the inflater by its service name, which is the value of
     * Context.LAYOUT_INFLATER_SERVICE. The delay handler binds to the looper of the thread that
     * builds the panel, so the panel should be built on the UI thread.
     */
    public UserCenterPanel(Context context) {
        this.context = context;
        this.inflater = ((LayoutInflater) this.context
                .getSystemService("layout_inflater"));
        this.delayHandler = new Handler();
    }

    /**
     * Inflates the outer frame and fills it right away, so callers get a populated view. Calling
     * it again replaces rootView with a fresh tree.
     */
    public View createView() {
        this.rootView = inflater.inflate(R.layout.person_center_layout, null);
        populateContent();
        return rootView;
    }

    /**
     * Records when the user opened the panel. Activities opened later receive the comparison with
     * the last sync as EXTRA_IS_NEED_REREQUEST.
     */
    public void markVisitTime() {
        this.lastVisitTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds the inner content inside the existing rootView, for example after the login state
     * changes.
     */
    public void refresh() {
        populateContent();
    }

    /**
     * A copy of the login state taken in populateContent. It can lag behind AccountStore until the
     * next refresh.
     */
    private boolean loggedIn = false;

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Puts placeholder texts in place while a request runs. The avatar name is replaced only when
     * there is no cached grade map, so a name bound earlier stays on screen.
     */
    private void setDefaultTexts() {
        // 没有缓存数据, 先显示默认文字
        if (GradeCalculator.getGradeMap(context) == null) {
            ((TextView) this.rootView
                    .findViewById(R.id.personCenterAvatarName))
                    .setText(R.string.person_center_data_loading);
        }
        ((TextView) this.rootView.findViewById(R.id.personCenterGradeLabel))
                .setText(R.string.person_center_data_loading);
        ((TextView) this.rootView
                .findViewById(R.id.personCenterMedalHotwordsLabel))
                .setText(R.string.person_center_data_loading);
    }

    /**
     * Runs the loading texts first, then makes sure exactly one request with id 67 is active and
     * reports to this panel.
     */
    private void startRequest() {
        setDefaultTexts();

        if (BackgroundService.getInstance(context).findRequest(
                67) == -1) { // not exist
            // create request
            foregroundWindow = new PersonCenterDataController(this.context, 2);
            // Links the controller back to this panel before the task exists, so the task never
            // runs without a foreground window.
            foregroundWindow.setForegroundWindow(this);
            // The three nulls and the false flag are passed to the factory as they stand. The
            // controller created above is the task's callback.
            dataRequest = NetTaskFactory.createTask(
                    67, null, null, null,
                    foregroundWindow, false);

            // Binding before addRequest means the controller already knows its task when the
            // service starts it.
            foregroundWindow.bindRequest(dataRequest);
            // Hands the task to the shared background service, which runs it outside this panel.
            BackgroundService.getInstance(context).addRequest(dataRequest);

        } else {
            // Reuses the pending request instead of queuing a second one, so opening the panel
            // twice does not fetch twice.
            dataRequest = BackgroundService.getInstance(context).getRequest(
                    67);
            // If the service reports the id but returns no request, foregroundWindow and
            // dataRequest keep whatever they held before.
            if (dataRequest != null) {
                // bind with old request's handler
                foregroundWindow = (PersonCenterDataController) dataRequest
                        .getCallback();
                // update foreground listener
                dataRequest.setForegroundListener(this);
                // deactive old request
                dataRequest.deactivate();
            }

        }
    }

    // 判断当前数据是否够用
    private boolean shouldRequestData() {
        // The grade map is null when no grade data has been cached yet.
        boolean noGrade = null == GradeCalculator.getGradeMap(context);
        // Long.MIN_VALUE is the "no total yet" sentinel; bindGradeText checks the same value.
        boolean noTotal = AccountManager2.getInstance(context)
                .getTotalCount() == Long.MIN_VALUE;
        // Any positive extra input counts as stale data and forces a request, even when all the
        // other data is present.
        int extraInput = GradeCalculator.getExtraInput(context);
        boolean noHotWords = TextUtils.isEmpty(AccountManager2.getInstance(
                context).getDescription());
        // Requests data when any one piece is missing. For example, a cached grade and total with
        // an empty hot-word description still returns true.
        return noGrade || noTotal || noHotWords || extraInput > 0;
    }

    /**
     * Binds whatever grade data exists, then marks the grade and hot-word labels as failed. The
     * avatar name is changed only when no grade map exists, which matches setDefaultTexts.
     */
    final void showLoggedInTexts() {
        // Skips everything when the user has logged out in the meantime, so the labels are never
        // touched on the login layout.
        if (AccountStore.isLoggedIn(context)) {
            bindUserGrade();
            // A cached grade map keeps the name label set by bindUserGrade rather than showing a
            // failure.
            if (GradeCalculator.getGradeMap(context) == null) {
                ((TextView) this.rootView
                        .findViewById(R.id.personCenterAvatarName))
                        .setText(R.string.person_center_data_load_failed);
            }
            ((TextView) this.rootView.findViewById(R.id.personCenterGradeLabel))
                    .setText(R.string.person_center_data_load_failed);
            ((TextView) this.rootView
                    .findViewById(R.id.personCenterMedalHotwordsLabel))
                    .setText(R.string.person_center_data_load_failed);
        }
    }

    /**
     * populate this panel according to the user's login status.
     */
    final void populateContent() {
        // createView inflates rootView and itself calls back into this method, so rootView is
        // non-null for the lookups below.
        if (rootView == null) {
            createView();
        }

        // The inner layout is always inflated fresh into this container, so views bound earlier
        // are discarded on every refresh.
        ScrollView container = (ScrollView) this.rootView
                .findViewById(R.id.personCenterMainContainer);
        // A ScrollView accepts a single direct child, so the previous layout must be removed
        // before either branch adds its own.
        container.removeAllViews();
        // The branch is chosen from the live account store, not from the loggedIn field, which is
        // written here.
        if (AccountStore.isLoggedIn(context)) {
            loggedIn = true;
            // Each row below routes to onClick, which switches on the view id. A row missing from
            // the layout would make findViewById return null here.
            View loggedInView = inflater.inflate(R.layout.person_home_layout, null);
            loggedInView.findViewById(R.id.personCenterGradeLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterIMELayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterMedalHotwordsLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterThemeLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterSkinLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterDictLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenterBindIdLayout)
                    .setOnClickListener(this);
            loggedInView.findViewById(R.id.personCenter8ThemeLayout)
                    .setOnClickListener(this);
            container.addView(loggedInView);

            // 填充界面
            updateAllViews();

            //判断是否需要重新发起同步获取数据
            if (shouldRequestData()) {
                // Runs after updateAllViews, so cached data shows at once and the request's
                // placeholders only replace the labels that setDefaultTexts touches.
                startRequest();
            }

        } else {
            loggedIn = false;
            // The login layout has its own view ids; onClick handles both sets, and several of
            // them share a case with the logged-in rows.
            View loginView = inflater.inflate(R.layout.person_login_layout, null);
            loginView.findViewById(R.id.personCenterLoginTV)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterGradeLoginText)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterMedalHotwordsLoginText)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterThemeLoginImg)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterSkinLoginImg)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterDictLoginImg)
                    .setOnClickListener(this);
            loginView.findViewById(R.id.personCenterSettingsLoginImg)
                    .setOnClickListener(this);
            TextView tabTitle = (TextView) loginView
                    .findViewById(R.id.personCenterUnloginTabTitle);
            // The touch count is subtracted from the engine's total of learned words, and only the
            // remainder is shown as learned.
            int touchCount = SettingManager
                    .getInstance(context).getTouchCount();
            // The long total is cast to int before the subtraction. For example, 180 learned with
            // 100 touch gives 80, which is above 50, so the numbered message is shown.
            int learnCount = (int) IMEInterface.getInstance(context)
                    .getTotalWordLearnNum()
                    - touchCount;
            // The test is strictly greater than, so exactly 50 words still gets the generic
            // message.
            if (learnCount > learnWordThreshold) {
                tabTitle.setText(context.getString(
                        R.string.person_center_unlogin_with_input_data1,
                        String.valueOf(learnCount)));
            } else {
                tabTitle.setText(context
                        .getString(R.string.person_center_unlogin_with_input_data2));
            }
            TextView dataSync = (TextView) loginView
                    .findViewById(R.id.person_center_sync_data_text);
            // Underlines the sync link text through the paint flag instead of a span.
            dataSync.getPaint().setUnderlineText(true);
            container.addView(loginView);
        }

    }

    /**
     * Prepares the progress bar. It converts the dp sizes to pixels, hides the level text until
     * animateProgress shows it, reveals a small marker and computes the fill width.
     */
    private void initProgressViews() {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // 12 dp at density 2.0 gives 24 px. The int cast truncates any fractional pixel.
        iconMargin = (int) (12 * displayMetrics.density);
        // 200 dp at density 1.5 gives 300 px, which overrides the 288 default.
        progressWidth = (int) (200 * displayMetrics.density);
        levelText = (TextView) this.rootView
                .findViewById(R.id.personCenterAvatarLabel2);
        levelText.setVisibility(View.GONE);
        // Ten markers cover tens of percent. A value of 100 gives index 10, which is clamped to 9,
        // the last marker.
        int defaultIndex = progressPercent / 10;
        if (defaultIndex >= 10) {
            defaultIndex = 9;
        }
        // The marker id is resolved by name at run time, so the layout has to define
        // view_small_child_0 through view_small_child_9. A name that does not resolve is absorbed
        // by the null check below.
        String viewIdName = "view_small_child_" + defaultIndex;
        View largeChildView = this.rootView.findViewById(context.getResources()
                .getIdentifier(viewIdName, "id", context.getPackageName()));
        if (largeChildView != null) {
            largeChildView.setVisibility(View.VISIBLE);
        }
        // A percent that cannot be parsed falls back to 0. Only the upper bound is clamped below.
        progressPercent = CommonUtil.parseInt(AccountManager2.getInstance(context).getPercent(), 0);
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        // For example, a 300 px track at 37% gives (int)(300 × 0.37) = 111 px.
        progressFillWidth = (int) (progressWidth * (progressPercent / 100.0f));
        progressView = this.rootView
                .findViewById(R.id.personCenterAvatarProgressFill);

    }

    /**
     * Builds one line that reads "learned N, defeat P%" and colours only the two numbers. Either
     * part is left out when its data is missing.
     */
    private void bindGradeText() {
        TextView learnedCount = (TextView) this.rootView
                .findViewById(R.id.personCenterGradeLabel);

        StringBuilder stringBuilder = new StringBuilder();

        // A size factor of 1.0 keeps the text size unchanged, so only the highlight colour stands
        // out.
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
        RelativeSizeSpan countSizeSpan = new RelativeSizeSpan(1.0f);
        ForegroundColorSpan percentColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
        RelativeSizeSpan percentSizeSpan = new RelativeSizeSpan(1.0f);
        String highlightedCountText = null;

        // The server total and the locally held extra input are added for display. For example,
        // 1200 + 30 shows 1230.
        long learned = AccountManager2.getInstance(context).getTotalCount();
        // The sentinel means there is no total yet, so the count part stays empty and its
        // highlight is skipped.
        if (learned == Long.MIN_VALUE) {
            stringBuilder.append("");
        } else {
            // The same extra-input value that makes shouldRequestData fetch again is added to the
            // displayed count.
            long appendCount = GradeCalculator.getExtraInput(context);
            learned += appendCount;
            highlightedCountText = learned + "";
            stringBuilder.append(context.getString(
                    R.string.person_center_learned_count, highlightedCountText));
        }

        String defeatPercent = AccountManager2.getInstance(context).getPercent();
        String highlightedDefeatPercentText = null;
        // An empty or null percent drops the second clause and its comma entirely.
        if (TextUtils.isEmpty(defeatPercent)) {
            stringBuilder.append("");
        } else {
            String defeatPercentTextRaw = context
                    .getString(R.string.person_center_defeat_percent,
                            defeatPercent);
            // A full-width comma separates the clauses. It is added even when the count clause is
            // empty.
            stringBuilder.append("，");
            stringBuilder.append(defeatPercentTextRaw);
            highlightedDefeatPercentText = defeatPercent + "%";
        }

        // The builder is emptied after use. Spans are set on a separate SpannableStringBuilder
        // built from the joined string.
        String strToDisplay = stringBuilder.toString();
        stringBuilder.setLength(0);
        // The offsets come from the first occurrence of each highlighted value in the final text.
        // If the same digits appear earlier in the resource text, the colour lands there instead.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strToDisplay);
        if (!TextUtils.isEmpty(highlightedCountText)) {
            // indexOf searches the whole joined string. A count of "5" could match a digit that
            // comes before it in the template.
            int start = strToDisplay.indexOf(highlightedCountText);
            int end = start + highlightedCountText.length();
            spannableStringBuilder.setSpan(countColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(countSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(highlightedDefeatPercentText)) {
            int start = strToDisplay.indexOf(highlightedDefeatPercentText);
            int end = start + highlightedDefeatPercentText.length();
            spannableStringBuilder.setSpan(percentColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(percentSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        learnedCount.setText(spannableStringBuilder);
    }

    /**
     * Fills two rows. The first shows how many cell dictionary files exist, with the number
     * highlighted. The second is the custom-dictionary summary, whose wording depends on the
     * stored usage time and the counts.
     */
    private void bindStatisticText() {
        TextView cellDictCount = (TextView) rootView.findViewById(R.id.personCenterWordBankCount);
        // The file count comes from scanning disk on every bind; nothing is cached in the panel.
        int count = CellDictUtils.countCellDictFiles();
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
        RelativeSizeSpan countSizeSpan = new RelativeSizeSpan(1.0f);
        String highlightedText = Integer.toString(count);
        String bankCountText = context.getString(R.string.person_center_downloaded_thesaurus_count, highlightedText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bankCountText);
        // The highlighted range is the first match of the count's digits in the formatted resource
        // string.
        int start = bankCountText.indexOf(highlightedText);
        int end = start + highlightedText.length();
        spannableStringBuilder.setSpan(countColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(countSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cellDictCount.setText(spannableStringBuilder);

        TextView custWordStatistic = (TextView) rootView.findViewById(R.id.personCenterCustomDictCount);
        // An empty formatted string means no usage time has been recorded yet, which selects the
        // first branch.
        String usageString = CommonUtil.formatDisplay(context, SettingManager.getInstance(context).getCustomDictTime());
        int cDNum = SettingManager.getInstance(context).getCustomDictCount();
        // With no recorded usage time, the text shows either the no-dictionary tip or the
        // localized dictionary name with the entry count.
        if (TextUtils.isEmpty(usageString)) {  // 不存在已经统计的词条库信息
            if (cDNum == 0) {
                custWordStatistic.setText(R.string.person_center_no_custdict_tips);
            } else {
                String dictName = context.getString(R.string.person_center_dict_name);
                custWordStatistic.setText(context.getString(R.string.person_center_custdict_with_input_statistic, dictName, cDNum));
            }
        } else {
            // With a usage time present, a positive input count shows the time and input count. A
            // count of zero or below falls back to the entry-count wording.
            int inputStatistic = SettingManager.getInstance(context).getCustomDictInputCount();
            if (inputStatistic > 0) {
                custWordStatistic.setText(context.getString(R.string.person_center_custdict_with_input_statistic, usageString, inputStatistic));
            } else {
                custWordStatistic.setText(context.getString(R.string.person_center_custdict_without_input_statistic, cDNum));
            }
        }
    }

    /**
     * Counts expression packages on disk, highlights the count and shows the account name recorded
     * for expressions when there is one.
     */
    private void bindExpressionCount() {
        TextView expCount = (TextView)rootView.findViewById(R.id.person_center_expression_sub_count);
        // Environment is initialised with the application context, so EXPRESSION_CACHED_PATH is
        // set before it is read.
        Environment.init(context.getApplicationContext());
        String path = Environment.EXPRESSION_CACHED_PATH;
        // A null path becomes an empty path. Listing it returns null, which leaves the count at 0.
        if (null == path) {
            path = "";
        }
        // File.list returns null for a missing or unreadable directory, which the null check below
        // guards against.
        File file = new File(path);
        HiddenFileFilter filter = new HiddenFileFilter(this);
        // Only the names accepted by the filter are listed and grouped below.
        String[] names = file.list(filter);
        ArrayList<String> temp = new ArrayList<String>();
        int count = 0;
        if (null != names) {
            for (int i = 0; i < names.length; i++) {
                // Files are grouped by the text before their last underscore. For example,
                // "pack_1" and "pack_2" count as one, and names with no underscore are not
                // counted.
                int position = names[i].lastIndexOf("_");
                if (position >= 0) {
                    String tempName = names[i].substring(0, position);
                    if (!temp.contains(tempName)) {
                        temp.add(tempName);
                    }
                }
            }
            // The temporary list exists only to remove duplicates, so its size is the count and it
            // is cleared right after.
            count = temp.size();
            temp.clear();
        }
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
        RelativeSizeSpan countSizeSpan = new RelativeSizeSpan(1.0f);
        String countString = Integer.toString(count);
        String usingExpText = context.getString(R.string.person_center_using_expression_count, countString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(usingExpText);
        int start = usingExpText.indexOf(countString);
        int end = start + countString.length();
        spannableStringBuilder.setSpan(countColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(countSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        expCount.setText(spannableStringBuilder);

        TextView expUsage = (TextView) rootView.findViewById(R.id.person_center_expression_sub_used_account);
        // An empty name hides the row with INVISIBLE rather than GONE, so the layout keeps its
        // space.
        String usedAccount = AccountUtils.getUniqname(context);
        if (!TextUtils.isEmpty(usedAccount)) {
            expUsage.setVisibility(View.VISIBLE);
            expUsage.setText(context.getString(R.string.person_center_expression_sub_used_acc, usedAccount));
        } else {
            expUsage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts the theme files found in several fixed folders, adds the wallpaper theme files and
     * one default theme, and then updates the stored number of days themes have been used.
     */
    private void bindWallpaperCount() {
        TextView mThemeCountText = (TextView) rootView.findViewById(R.id.person_center_theme_sub_count);
        // One filter instance serves every directory scan in this method.
        SsfFileFilter ssfFilter = new SsfFileFilter(this);
        // Both the environment scan paths and the literal storage paths are scanned. A folder that
        // does not exist returns null and is skipped.
        String[] paths = new String[] {Environment.SYSTEM_THEME_SCAN_PATH_SD, Environment.SYSTEM_THEME_SCAN_PATH_PHONE, 
                Environment.SYSTEM_THEME_SCAN_PATH_SD_UCDOWNLOADS, Environment.SYSTEM_THEME_SCAN_PATH_SD_DOWNLOAD,
                "/sdcard/", "/storage/sdcard0/Download/", "/storage/extSdCard/sogou/sga/","/storage/extSdCard/Download/"};
        String[] themeFileNames = null;
        ArrayList<String> temp = new ArrayList<String>();
        // Names are removed as duplicates across all these folders, so the same file found in two
        // of them counts once.
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i]);
            themeFileNames = file.list(ssfFilter);
            if (themeFileNames != null) {
                for (int j = 0; j < themeFileNames.length; j++) {
                    // The contains check on a list makes this quadratic in the number of files,
                    // which is acceptable for the small counts expected here.
                    if (!temp.contains(themeFileNames[j])) {
                        temp.add(themeFileNames[j]);
                    }
                }
            }
        }
        int totalCount = temp.size();

        // Wallpaper theme files are added without duplicate removal, on top of the set of unique
        // names.
        String wallpaperPath = Environment.WALLPAPER_THEME_SCAN_PATH_SD;
        File file = new File(wallpaperPath);
        themeFileNames = file.list(ssfFilter);
        if (themeFileNames != null) {
            totalCount += themeFileNames.length;
        }
        totalCount++; // 增加默认主题数

        ForegroundColorSpan mThemeCountForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
        RelativeSizeSpan mThemeCountRelativeSizeSpan = new RelativeSizeSpan(1.0f);
        String finalText = Integer.toString(totalCount);
        String mThemeUsageText = context.getString(R.string.person_center_using_theme_count, finalText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(mThemeUsageText);
        int start = mThemeUsageText.indexOf(finalText);
        int end = start + finalText.length();
        spannable.setSpan(mThemeCountForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(mThemeCountRelativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mThemeCountText.setText(spannable);

        // The stored day count only ever grows. A lower newly computed value, for example after
        // the clock moves back, keeps the stored one.
        int lastCount = SettingManager.getInstance(context).getThemeUsingDays();
        // Whole days since the theme start time are counted inclusively. For example, 2.5 days
        // elapsed gives 216000000 / 86400000 = 2 after long division, plus 1, which is 3.
        int newCount = (int)Math.ceil((System.currentTimeMillis() - SettingManager.getInstance(context).getThemeStartTime()) / 86400000L) + 1;
        // A larger value is written back to settings, so later visits start from it.
        if (newCount > lastCount) {
            finalText = Integer.toString(newCount);
            SettingManager.getInstance(context).setThemeUsingDays(newCount);
        } else {
            finalText = Integer.toString(lastCount);
        }
        String mThemeTimeStatisticText =  context.getString(R.string.person_center_using_theme_time, finalText);

        TextView mThemeTimeStatisticTextView = (TextView) rootView.findViewById(R.id.person_center_theme_sub_using_count);
        mThemeTimeStatisticTextView.setText(mThemeTimeStatisticText);
    }
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the panel.
     */
    Handler delayHandler;

    /**
     * Hides the small marker for the current tens index, moves the large animated marker to its
     * slot, starts its frame animation and fades the percent text in over one second.
     */
    final void animateProgress() {
        int defaultIndex = progressPercent / 10;
        if (defaultIndex >= 10) {
            defaultIndex = 9;
        }
        // The margin is index × 20 − 5 in dp. For example, 37% gives index 3, which is 55 dp, or
        // 110 px at density 2.
        int startMargin = (int) (context.getResources().getDisplayMetrics().density * (defaultIndex * 20 - 5));
        // This looks up the same marker-name scheme as initProgressViews, so both must agree on
        // view_small_child_0 to view_small_child_9.
        String viewIdName = "view_small_child_" + defaultIndex;
        View largeChildView = this.rootView.findViewById(context.getResources()
                .getIdentifier(viewIdName, "id", context.getPackageName()));
        if (largeChildView != null) {
            largeChildView.setVisibility(View.INVISIBLE);
        }

        // The large marker is optional in the layout. Without it, only the text animation runs.
        View largeView = this.rootView.findViewById(R.id.view_large_child);
        if (largeView != null) {
            largeView.setVisibility(View.VISIBLE);
            // The background resource must be a frame animation, because the getBackground result
            // is cast to AnimationDrawable.
            largeView.setBackgroundResource(R.anim.progressbar_secondary);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeView
                    .getLayoutParams();
            layoutParams.leftMargin = startMargin;
            AnimationDrawable largeViewDrawable = (AnimationDrawable) largeView
                    .getBackground();
            // Changing leftMargin on the existing params object takes effect on the next layout
            // pass; requestLayout is not called here.
            largeViewDrawable.start();
        }
        // levelText is assigned in initProgressViews, so that method must run before this one.
        levelText.setVisibility(View.VISIBLE);
        levelText.setText(progressPercent + "");
        // set alpha animation for this level text.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        // The alpha animation runs from fully transparent to opaque over 1000 ms.
        alphaAnimation.setDuration(1000);
        levelText.startAnimation(alphaAnimation);

    }

    /**
     * Binds every logged-in section in order. Without a login it does nothing, so the views from
     * the login layout are never looked up.
     */
    final void updateAllViews() {
        // The guard matters because the ids below exist only in the logged-in layout.
        if (AccountStore.isLoggedIn(context)) {
            bindUserGrade();
            bindHotWords();

            // initProgressViews must come first, because it sets levelText, progressPercent,
            // progressFillWidth and progressView.
            initProgressViews();
            // Each call posts the task again. A refresh inside 350 ms leaves two posts pending on
            // delayHandler.
            delayHandler.postDelayed(delayedTask, 350);

            // Grade and statistic text are bound right after the post, while the delayed task
            // still waits.
            bindGradeText();
            bindStatisticText();

            bindExpressionCount();

            bindWallpaperCount();
        }
    }
    /**
     * A field initializer, so the task exists before the constructor body runs and before any
     * updateAllViews call.
     */
    Runnable delayedTask = new WidthAnimator(this);

    /**
     * Receives both the avatar load results and the status messages from onResult. It is created
     * during field initialisation on the constructing thread.
     */
    Handler messageHandler = new ImageMessageHandler(this);

    /**
     * Binds the avatar, the user name, the level, the upgrade hint and a row of star icons from
     * the cached grade map. The grade views are hidden when the map lacks any of the keys a, b and
     * c.
     */
    private void bindUserGrade() {
        this.avatarImage = ((ImageView) this.rootView
                .findViewById(R.id.personCenterAvatarImgLayout));
        // The avatar is loaded through messageHandler with argument 1. avatarImage is stored first
        // so the reply has a target view.
        AccountStore.loadAvatar(context, messageHandler, 1);

        // Defaults stay in effect when parsing fails: level 0, defeat 0 and total 1.
        int _level = 0;
        float _defeatPercent = 0.0f;
        float _totalScore = 1;
        boolean _hasDefeatPercentAndGradeInfo = false;
        TextView uniqname = ((TextView) this.rootView
                .findViewById(R.id.personCenterAvatarNameLayout));
        uniqname.setText(AccountStore.getUniqname(context));

        Map<String, String> defeatPercentAndGradeInfo = GradeCalculator.getGradeMap(context);
        // All three keys are required. A map holding only "a" and "b" is treated as having no
        // grade data.
        if (defeatPercentAndGradeInfo != null && defeatPercentAndGradeInfo.containsKey("a") && defeatPercentAndGradeInfo.containsKey("b")
                && defeatPercentAndGradeInfo.containsKey("c")) {
            _hasDefeatPercentAndGradeInfo = true;
            String level = defeatPercentAndGradeInfo.get("a");
            _level = CommonUtil.parseInt(level, 0);
            String defeatPercent = defeatPercentAndGradeInfo.get("b");
            _defeatPercent = CommonUtil.parseFloat(defeatPercent, 0.0f);
            String totalScore = defeatPercentAndGradeInfo.get("c");
            // A total that cannot be parsed falls back to 1.0, not 0.
            _totalScore = CommonUtil.parseFloat(totalScore, 1.0f);

        }
        TextView levelTextView = (TextView) this.rootView
                .findViewById(R.id.personCenterGradeLevel);
        TextView levelNeedScoreInfo = (TextView) this.rootView
                .findViewById(R.id.personCenterGradeLevelInfo);
        LinearLayout gradeStarLayout = (LinearLayout) this.rootView
                .findViewById(R.id.personCenterGradeLevelNum);

        // The avatar name label is switched to the grade caption only when full grade data exists.
        // Otherwise the placeholder set earlier remains.
        if (_hasDefeatPercentAndGradeInfo) {
            ((TextView) this.rootView.findViewById(R.id.personCenterAvatarName))
                    .setText(R.string.person_center_grade);
            gradeStarLayout.setVisibility(View.VISIBLE);
            levelTextView.setVisibility(View.VISIBLE);
            levelTextView.setText(context.getString(R.string.load_profile_person_center_level, _level));
            // get contents for fill the level need more score info TextView.
            String defeateScore = String.valueOf(_defeatPercent);
            // The score still needed is the total minus the defeat value. For example, 100.0 −
            // 20.0 gives "80.0", which is trimmed to "80" below.
            String totalDefeatNeedScore = String.valueOf(_totalScore - _defeatPercent);
            if (defeateScore.endsWith(".0")) { // 去除类似 "20.0" 这样最后有 ".0"结尾的字符串中的".0"
                defeateScore = defeateScore.replace(".0", "");
            }
            if (totalDefeatNeedScore.endsWith(".0")) {
                totalDefeatNeedScore = totalDefeatNeedScore.replace(".0", "");
            }

            // The next level is shown as level + 1, made into a string, so level 3 shows 4.
            String upgradeInfo = context.getString(R.string.person_center_level_upgrade_with_upgradelevel_info,
                    defeateScore, totalDefeatNeedScore, (_level + 1) + "");
            levelNeedScoreInfo.setVisibility(View.VISIBLE);
            levelNeedScoreInfo.setText(upgradeInfo);

            // Stars are rebuilt from scratch on every bind, so repeated refreshes do not pile them
            // up.
            gradeStarLayout.removeAllViews();
            // Each entry of the array is the number of stars of that kind. Kind i decides both the
            // icon and the square size.
            int[] count = GradeCalculator.getStarCounts(_level);
            for (int i = 0; i < count.length; i++) {
                int c = count[i];
                for (int j = 0; j < c; j++) {
                    ImageView gradeStar = (ImageView) inflater
                            .inflate(R.layout.grade_star_layout, null);
                    // Every star gets explicit square layout params sized by its kind, because the
                    // inflated view has no parent to supply params.
                    gradeStar.setImageResource(GradeCalculator.getStarResId(i));
                    int size = GradeCalculator.getStarSize(i);
                    gradeStar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                    gradeStarLayout.addView(gradeStar);
                }
            }
        } else { // no grade information parsed, hide those views.
            gradeStarLayout.setVisibility(View.INVISIBLE);
            levelTextView.setVisibility(View.INVISIBLE);
            levelNeedScoreInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows up to five hot-word images and the description with one keyword highlighted. The
     * hot-word container is collapsed only when both are missing.
     */
    private void bindHotWords() {
        boolean needHideHotWords = false;
        boolean needHideDesc = false;
        String[] hotwords = AccountManager2.getInstance(context).getHotWords();
        // A null or empty array takes the hide path. A non-empty array rebuilds the container from
        // scratch.
        if ((hotwords != null) && (hotwords.length > 0)) {
            AutoLineBreakView hotwordsContainer = ((AutoLineBreakView) this.rootView
                    .findViewById(R.id.personCenterHotWordsLayout));
            hotwordsContainer.setVisibility(View.VISIBLE);
            hotwordsContainer.removeAllViews();
            // Single-line mode keeps the icons on one row inside the line-breaking container.
            hotwordsContainer.setSingleLine(true);
            // Each icon is a 30 dp square. For example, at density 3 that is 90 px.
            int hotwordDefaultWidth = (int) (30 * context.getResources().getDisplayMetrics().density);
            // only display 5 hotwords maximum.
            int count = 0;
            // Each word gets its own image view, tagged with the word before it is handed to the
            // loader.
            for (String word : hotwords) {
                HotdictImageView defaultImg = (HotdictImageView) inflater
                        .inflate(R.layout.hotword_layout, null);
                defaultImg.setLayoutParams(new ViewGroup.LayoutParams(hotwordDefaultWidth, hotwordDefaultWidth));
                defaultImg.setRoundCornered(false);
                defaultImg.setTag(word);
                // A non-null return is a bitmap ready for immediate use. A null return leaves the
                // view blank here, and the messenger is passed along to handle the later load.
                Bitmap b = imageLoader.loadBitmapAsync(defaultImg, new ImageLoadMessenger(this));
                if (b != null) {
                    BitmapDrawable drawable = new BitmapDrawable(b);
                    defaultImg.setImageDrawable(drawable);
                }
                hotwordsContainer.addView(defaultImg);
                // The counter is checked after the add, so the fifth icon is added and then the
                // loop stops.
                if (++count >= 5) {
                    break;
                }
            }
        } else { // no hotwords parsed by now.
            needHideHotWords = true;
        }
        TextView hotDescTextView = ((TextView) this.rootView.findViewById(R.id.personCenterMedalHotwordsLabel));
        String hotDesc = AccountManager2.getInstance(context).getDescription();
        String hightlightSpan = AccountManager2.getInstance(context).getHighlightKeyword();
        if (!TextUtils.isEmpty(hotDesc)) {
            if (!TextUtils.isEmpty(hightlightSpan) && hotDesc.contains(hightlightSpan)) {// 应该有高亮词
                ForegroundColorSpan medalHotWordsForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
                RelativeSizeSpan medalHotWordsRelativeSizeSpan = new RelativeSizeSpan(1.0f);
                SpannableStringBuilder spannable = new SpannableStringBuilder(hotDesc);
                // The highlight covers only the first occurrence of the keyword. The contains
                // check above guarantees that start is not −1.
                int start = hotDesc.indexOf(hightlightSpan);
                int end = start + hightlightSpan.length();
                spannable.setSpan(medalHotWordsForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(medalHotWordsRelativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hotDescTextView.setText(spannable);
            } else {
                hotDescTextView.setText(hotDesc);
            }
        } else {
            hotDescTextView.setText("");
            needHideDesc = true;
        }

        // Collapsing needs both parts missing. With only the description present, the container
        // keeps its earlier state.
        if (needHideHotWords && needHideDesc) {
            rootView.findViewById(R.id.personCenterHotWordsLayout).setVisibility(View.GONE);
            hotDescTextView.setText("");
        }
    }

    /**
     * handler click events on this panel
     */
    @Override
    public void onClick(View clickedView) {
        // Dispatches on the view id. Every branch increments a click counter in StatisticsData and
        // then opens a screen, a toast or a dialog.
        int id = clickedView.getId();
        switch (id) {
            // The grade, medal and input-statistics screens each receive needsRerequest, so they
            // can decide whether to fetch fresh data.
            case R.id.personCenterGradeLayout: {
                StatisticsData.getInstance(context).personCenterGradeClickTimes++;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra is computed at click time, so a sync that finished after the panel
                // opened changes the value.
                intent.putExtra("EXTRA_IS_NEED_REREQUEST", needsRerequest());
                intent.setClass(context, MyCenterGradeActivity.class);
                context.startActivity(intent);
            }
            break;
            // Both login-layout texts show a toast, then open the login tips screen with a title
            // chosen by id. The statistics counter also follows the id.
            case R.id.personCenterGradeLoginText:
            case R.id.personCenterMedalHotwordsLoginText: {
                String tabTitle = "";
                if (id == R.id.personCenterGradeLoginText) {
                    tabTitle = context.getString(R.string.person_center_hotwords_and_imei);
                    StatisticsData.getInstance(context).personCenterInputStatisClickTimes++;
                } else {
                    tabTitle = context.getString(R.string.person_center_medal);
                    StatisticsData.getInstance(context).personCenterMedalClickTimes++;
                }
                // The toast is shown before the activity starts and stays for the long duration.
                Toast.makeText(context, R.string.person_center_cant_read_content, Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(context, MyLoginTipsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title_name", tabTitle);
                context.startActivity(intent);
            }
            break;
            case R.id.personCenterMedalHotwordsLayout: {
                StatisticsData.getInstance(context).personCenterMedalClickTimes++;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_IS_NEED_REREQUEST", needsRerequest());
                intent.setClass(context, MyCenterMedalActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.personCenterIMELayout: {
                StatisticsData.getInstance(context).personCenterInputStatisClickTimes++;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_IS_NEED_REREQUEST", needsRerequest());
                intent.setClass(context, MyCenterInputStatisActivity.class);
                context.startActivity(intent);
                break;
            }
            // The logged-in and the login-layout theme entries share this branch. Only these
            // shared entries, plus settings and login, add FLAG_ACTIVITY_NEW_TASK.
            case R.id.personCenterThemeLayout:
            case R.id.personCenterThemeLoginImg: {
                StatisticsData.getInstance(context).personCenterThemeClickTimes++;
                Intent intent = new Intent(context, MyCenterThemeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            break;
            case R.id.personCenterSkinLayout:
            case R.id.personCenterSkinLoginImg: {
                // The skin entries count as expression clicks and open the expression screen.
                StatisticsData.getInstance(context).personCenterExpressionClickTimes++;
                Intent intent = new Intent();
                intent.setClass(context, MyCenterExpressionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            break;
            case R.id.personCenterDictLayout:
            case R.id.personCenterDictLoginImg: {
                StatisticsData.getInstance(context).personCenterDictClickTimes++;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, MyDictActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.personCenterBindIdLayout:
            // The bind-id row and the settings icon both open the IME settings screen.
            case R.id.personCenterSettingsLoginImg: {
                StatisticsData.getInstance(context).personCenterSettingsClickTimes++;
                Intent intent = new Intent();
                intent.setClass(context, SogouIMESettings.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            break;
            // Builds a two-button prompt dialog. Both listeners get the dialog so they can close
            // it, and the confirm listener also gets this panel.
            case R.id.personCenter8ThemeLayout: {
                StatisticsData.getInstance(context).personCenterAdPromptClickTimes++;
                final AdPromptDialog dialog = new AdPromptDialog(context);
                dialog.setTitle(R.string.ad_prompt_title);
                dialog.setContentText(R.string.ad_prompt_message);
                dialog.setConfirmText(R.string.ad_prompt_download_dialog_button_ok);
                dialog.setCancelText(R.string.ad_prompt_download_dialog_button_cancel);
                dialog.enableCancelButton();
                dialog.enableConfirmButton();
                // Cancel and confirm have separate listener classes. Their behaviour is defined by
                // those classes, not here.
                dialog.setCancelListener(new DismissClickListener4(this, dialog));
                dialog.setConfirmListener(new ConfirmClickListener3(this, dialog));
                dialog.show();
            }
            break;
            // Opens account login with startFrom set to 3. Its block has no braces, so loginIntent
            // is scoped to the whole switch.
            case R.id.personCenterLoginTV:
                StatisticsData.getInstance(context).personCenterLoginClickTimes++;
                Intent loginIntent = new Intent();
                loginIntent.setClass(context, AccountLoginActivity.class);
                loginIntent
                        .putExtra("startFrom", 3);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(loginIntent);
                break;
        }
    }

    /**
     * True only when the visit recorded by markVisitTime is later than the last sync. Before any
     * markVisitTime call the value is 0, so a later sync time makes this false.
     */
    private boolean needsRerequest() {
        return lastVisitTime > AccountManager2.getInstance(context).getLastSyncTime();
    }

    /**
     * The prepare, start and finish hooks are empty. Only onResult reacts to the request.
     */
    @Override
    public void onPrepareWork() {

    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkFinish() {
    }

    /**
     * Called by the background request. It forwards the status to messageHandler as message 3, so
     * the UI work runs on the handler's thread.
     */
    @Override
    public void onResult(int statusCode) {
        // obtainMessage reuses pooled Message objects and sets the handler as the target, so
        // sendMessage needs no extra setup.
        Message msg = messageHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = statusCode;
        // A controller of type 1, possible when an existing request was taken over, replaces the
        // status with 79. Controllers created here use type 2 and pass the status through.
        if (foregroundWindow.getType() == 1) {
            msg.arg1 = 79;
        }
        // The message is queued rather than handled inline, so the callback thread never touches
        // views.
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }

    /**
     * Releases the image cache and the drawables of the view tree. imageLoader is not recreated,
     * so the panel should be discarded after this call.
     */
    public void recycle() {
        // The cache is cleared before shutdown, so no cached bitmaps outlive the loader.
        if (this.imageLoader != null) {
            this.imageLoader.clearCache();
            this.imageLoader.shutdown();
        }
        // Does nothing when createView was never called.
        if (this.rootView != null) {
            Environment.unbindDrawablesAndRecyle(this.rootView);
        }
    }
}
