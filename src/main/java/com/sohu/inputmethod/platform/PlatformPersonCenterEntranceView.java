/*
 * A fixed-height header view for the person-centre entry. It shows either a logged-in panel
 * (avatar, user name, level badge, stars, word total and rank) or a logged-out panel with a login
 * button and a hint. onFinishInflate calls initViews, which finds the children, applies theme
 * tints and custom-theme drawables, sets the height from the screen density, and then calls
 * updateLoginState to pick the panel. Clicks lead to navigateToTarget, which opens the home screen
 * with tab 1 when logged in and the login screen otherwise, and counts each click in
 * StatisticsData. release unbinds the drawables and clears the handler's queue.
 */
package com.sohu.inputmethod.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;
import com.sohu.util.CommonUtil;

import java.util.Map;

import unnamed.AccountUtils;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.GradeCalculator;
import unnamed.IniConfig;
import unnamed.PersonCenterClickListener;
import unnamed.PersonCenterImageHandler;
import unnamed.PersonCenterTouchListener;
import unnamed.UserThemeManager;

public class PlatformPersonCenterEntranceView extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private RelativeLayout loggedInLayout;
    private RelativeLayout loggedOutLayout;
    private ImageView portraitView;
    private TextView loginHintText;
    private Button loginButton;
    private ImageView avatarView;
    private ImageView arrowView;
    private TextView userNameText;
    private ImageView dividerLeft;
    private ImageView dividerRight;
    private TextView levelText;
    private LinearLayout levelContainer;
    private TextView firstStatText;
    private TextView secondStatText;
    /**
     * The colour last passed to setTextColor, 0 until then. updateUserInfo derives the stat texts'
     * overlay colour from it.
     */
    public int textColor = 0;
    /**
     * Set by updateUserInfo when the grade map holds keys a, b and c. It decides between the full
     * logged-in panel and the reduced one.
     */
    boolean hasRankData = false;

    /**
     * True while the logged-out hint shows the learned-word count. In that state a login click is
     * also counted as a word-stat login click.
     */
    private boolean showWordStat = false;

    private final String accentColor = "#63c25b";
    /**
     * Corner radius in pixels, passed straight to GradientDrawable.setCornerRadius for the level
     * badge.
     */
    private final float cornerRadius = 4.0f;

    /**
     * Handed to AccountUtils.loadAvatar in updateUserInfo. release sets it to null.
     */
    private Handler handler = new PersonCenterImageHandler(this);
    /**
     * The fixed measured height in pixels, 78 scaled by the density. It stays 0 until initViews
     * has run.
     */
    private int height;
    private float density;

    /**
     * These static accessors expose private state to code that holds a reference to this view,
     * such as its handler and the login button's listeners.
     */
    public static float getDensity(PlatformPersonCenterEntranceView view) {
        return view.density;
    }

    public static Context getHostContext(PlatformPersonCenterEntranceView view) {
        return view.context;
    }

    public static Button getLoginButton(PlatformPersonCenterEntranceView view) {
        return view.loginButton;
    }

    public static ImageView getAvatarView(PlatformPersonCenterEntranceView view) {
        return view.avatarView;
    }

    public PlatformPersonCenterEntranceView(Context context) {
        super(context);
        this.context = context;
    }

    public PlatformPersonCenterEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlatformPersonCenterEntranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Only valid after initViews, because it writes to views found there. The login button and
     * divider colours change only under a custom theme.
     */
    public void setTextColor(int color) {
        textColor = color;
        loginHintText.setTextColor(textColor);
        firstStatText.setTextColor(textColor);
        secondStatText.setTextColor(textColor);
        userNameText.setTextColor(textColor);
        if (UserThemeManager.getInstance().isCustomTheme()) {
            loginButton.setTextColor(textColor);
            dividerLeft.setBackgroundColor(DrawableUtils.getOverlayColor(color));
            dividerRight.setBackgroundColor(DrawableUtils.getOverlayColor(color));
        }
    }
    
    public void initViews() {
        int apiLevel = Build.VERSION.SDK_INT;

        boolean isCustomTheme = UserThemeManager.getInstance().isCustomTheme();
        
    	loggedInLayout = (RelativeLayout) findViewById(R.id.logged_in_layout);
    	loggedOutLayout = (RelativeLayout) findViewById(R.id.logged_out_layout);
    	loggedInLayout.setOnClickListener(this);
    	loggedOutLayout.setOnClickListener(this);

    	portraitView = (ImageView) findViewById(R.id.portrait);   	
        Drawable mask = portraitView.getDrawable();
        Drawable newMask = DrawableUtils.tintDrawable(mask);
        portraitView.setImageDrawable(newMask);
        portraitView.setOnClickListener(this);

        loginHintText = (TextView) findViewById(R.id.login_button_hint);
        loginHintText.setTextColor(DrawableUtils.tintColor(loginHintText.getCurrentTextColor()));
    	loginButton = (Button) findViewById(R.id.login_button);
    	// Under a custom theme the login button's background is the theme's Platform_Login_Button
    	// image, tinted. Otherwise the layout's own background is tinted.
    	if (isCustomTheme) {
            IniConfig mImages = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
            Drawable loginBtnDrawable = DrawableLoader.loadDrawable(mImages, "Platform_Login_Button", false);
            // API level 16 takes the setBackground branch; every other level takes
            // setBackgroundDrawable.
            if (apiLevel != 16) {
                loginButton.setBackgroundDrawable(DrawableUtils.tintDrawable(loginBtnDrawable));
            } else {
                loginButton.setBackground(DrawableUtils.tintDrawable(loginBtnDrawable));
            }
        } else {
            if (apiLevel != 16) {
                loginButton.setBackgroundDrawable(DrawableUtils
                        .tintDrawable(loginButton.getBackground()));
            } else {
                loginButton.setBackground(DrawableUtils
                        .tintDrawable(loginButton.getBackground()));
            }
        }

       loginButton.setTextColor(DrawableUtils
                .tintColor(loginButton.getCurrentTextColor()));
        
        loginButton.setOnClickListener(new PersonCenterClickListener(this));
        loginButton.setOnTouchListener(new PersonCenterTouchListener(this));

    	avatarView = (ImageView) findViewById(R.id.avatar);
    	arrowView = (ImageView) findViewById(R.id.arrow_right);
	    // Theme images are fetched again here. When none exist, the arrow, avatar and portrait
	    // keep the drawables from the layout.
	    IniConfig mImages = UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context);
        if (mImages != null) {
            Drawable arrowDrawable =
                    DrawableLoader.loadIcon(mImages, "Platform_Arrow_Right",
                            "ICON");
            arrowDrawable = DrawableUtils.tintDrawable(arrowDrawable);
            // If the tinted arrow is null, the layout's arrow stays in place.
            if (arrowDrawable != null) {
                arrowView.setImageDrawable(arrowDrawable);
            }
        }		
        arrowView.setOnClickListener(this);
    	userNameText = (TextView) findViewById(R.id.user_name);
        userNameText.setTextColor(DrawableUtils.tintColor(userNameText.getCurrentTextColor()));
        levelText = (TextView) findViewById(R.id.level_text);
        levelText.setTextColor(DrawableUtils.tintColor(levelText.getCurrentTextColor()));
    	levelContainer = (LinearLayout) findViewById(R.id.level_container);
    	firstStatText = (TextView) findViewById(R.id.first_stat_item);
        firstStatText.setTextColor(DrawableUtils.tintColor(firstStatText.getCurrentTextColor()));
        secondStatText = (TextView) findViewById(R.id.second_stat_item);
        secondStatText.setTextColor(DrawableUtils.tintColor(secondStatText.getCurrentTextColor()));
        dividerLeft = (ImageView) findViewById(R.id.logged_out_divider);
        dividerRight = (ImageView) findViewById(R.id.divider);
        dividerLeft.setBackgroundColor(DrawableUtils.tintColor(getResources().getColor(R.color.text_hint)));
        dividerRight.setBackgroundColor(DrawableUtils.tintColor(getResources().getColor(R.color.text_hint)));
	    if (mImages != null) {
            Drawable d = DrawableLoader.loadIcon(mImages, "Platform_Portrait_Default",
                    "ICON");
            d = DrawableUtils.tintDrawable(d);
            // The same default portrait goes to both the logged-in avatar and the logged-out
            // portrait.
            if (d != null) {
                avatarView.setImageDrawable(d);
                portraitView.setImageDrawable(d);
            }
        }

	    // initDensity runs before the density is read. The height is then 78 times that factor, so
	    // a factor of 1.5 gives 117 pixels.
	    Environment.initDensity(context);
	    density = Environment.FRACTION_BASE_DENSITY;
	    height = (int) (78 * density);

        // Called last because it writes to views looked up above.
        updateLoginState();
    }

    private void updateLoginState() {
        if (AccountUtils.isLoggedIn(context)) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            updateUserInfo();
        } else if (!AccountUtils.isLoggedIn(context)) {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(VISIBLE);
            loginHintText.setVisibility(VISIBLE);

            int totalDictCount = SettingManager.getInstance(context).getTouchCount();
            int totalWordCount = (int) IMEInterface.getInstance(context).getTotalWordLearnNum();
            // Learned words minus the count from getTouchCount. For example, 180 learned and 100
            // touches give 80, which is over 50, so the hint shows "80". Exactly 50 or less gives
            // the plain hint.
            int wordCount = totalWordCount - totalDictCount;
            if (wordCount > 50) {
                showWordStat = true;
                loginHintText.setText(context.getString(R.string.user_info_bar_login_msg_word_stat_text, String.valueOf(wordCount)));
            } else {
                showWordStat = false;
                loginHintText.setText(context.getString(R.string.user_info_bar_login_msg_text));
            }
        }
    }

    public void navigateToTarget() {
        if (AccountUtils.isLoggedIn(context)) {
            Intent intent = new Intent();
            StatisticsData.getInstance(context).personCenterHomeClickTimes++;
            intent.setClass(context, SogouIMEHomeActivity.class);
            // NEW_TASK allows starting from a context that is not an Activity. CLEAR_TOP clears
            // any screens that sit above an existing instance of the target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selected_tab", 1);
            // The static flag is set before startActivity, so the home activity can read it when
            // it starts.
            SogouIMEHomeActivity.switchToSecondTab = true;
            context.startActivity(intent);
        } else {
            // Every logged-out click counts as a login click. When the hint showed the word count,
            // the click is also counted in the word-stat counter.
            StatisticsData.getInstance(context).personCenterLoginClickTimes++;
            if (showWordStat) {
                StatisticsData.getInstance(context).personCenterWordStatLoginClickTimes++;
            }
            Intent intent = new Intent();
            intent.setClass(context, AccountLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The login button has its own listener. The logged-out layout also reports here but has
        // no case, so tapping it does nothing.
        switch (v.getId()) {
        case R.id.logged_in_layout:
        case R.id.arrow_right:
        case R.id.portrait:
            navigateToTarget();
            break;
        }
    }
    
    private void updateUserInfo() {
        String wordTotal;
        String rank;

        String[] wordAndRank = new String[2];
        // The word total and rank fall back to "0" when they cannot be read.
        if (GradeCalculator.readGradeStrings(context, wordAndRank)) {
            wordTotal = wordAndRank[0];
            rank = wordAndRank[1];
        } else {
            wordTotal = "0";
            rank = "0";
        }

        int level = 0;
        hasRankData = false;
        Map<String, String> map = GradeCalculator.getGradeMap(context);
        if (map != null) {
            String currentGrade;
            // Rank data counts as present only when the map is non-null and holds all three keys
            // a, b and c. The level is parsed from the value under a and stays 0 otherwise.
            if (map.containsKey("a") && map.containsKey("b")
                    && map.containsKey("c")) { // have grade value
                currentGrade = map.get("a");
                level = CommonUtil.parseInt(currentGrade, 0);
                hasRankData = true;
            }
        }

        if (hasRankData) {
            avatarView.setVisibility(View.VISIBLE);
            AccountUtils.loadAvatar(context, handler, 1);

            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(AccountUtils.getUniqname(context));

            levelText.setVisibility(View.VISIBLE);
            // The level badge is a rounded rectangle in the accent colour, tinted, placed behind
            // the level text.
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(Color.parseColor(accentColor));
            bg.setCornerRadius(cornerRadius);
            GradientDrawable newBg = (GradientDrawable) DrawableUtils.tintDrawable(bg);              
            levelText.setBackgroundDrawable(newBg);
            levelText.setText(context.getString(R.string.personal_grade_summary, level));

            levelContainer.setVisibility(View.VISIBLE);
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {Color.parseColor("#70ac08"), Color.parseColor("#90db26")});

            // Old stars are removed first so that repeated calls do not pile them up.
            levelContainer.removeAllViews();
            // getStarCounts gives one count per star kind. For each index i, that many images of
            // kind i are inflated and sized starSize by starSize. For example, counts {2, 1} add
            // two stars of kind 0 and then one of kind 1.
            int[] starCountsArray = GradeCalculator.getStarCounts(level);
            for (int i = 0; i < starCountsArray.length; i++) {
                int starCount = starCountsArray[i];
                for (int j = 0; j < starCount; j++) {
                    ImageView img = (ImageView) LayoutInflater.from(context).inflate(R.layout.user_star, null);
                    img.setImageResource(GradeCalculator.getStarResId(i)); 
                    img.setImageDrawable(DrawableUtils.tintDrawable(img.getDrawable()));
                    int starSize = GradeCalculator.getStarSize(i);
                    LayoutParams params = new LayoutParams(starSize, starSize);
                    img.setLayoutParams(params);
                    levelContainer.addView(img);
                }
            }

            arrowView.setVisibility(View.VISIBLE);

            firstStatText.setVisibility(View.VISIBLE);
            firstStatText.setTextColor(DrawableUtils.getOverlayColor(textColor));
            DrawableUtils.tintColor(textColor);
            String infoStr = String.format(getResources().getString(
                    R.string.personal_grade_word), wordTotal);
            firstStatText.setText(infoStr);

            secondStatText.setVisibility(View.VISIBLE);
            secondStatText.setTextColor(DrawableUtils.getOverlayColor(textColor));
            infoStr = String.format(getResources().getString(
                    R.string.personal_grade_rank), rank);
            secondStatText.setText(infoStr);
        } else {
            // Without rank data the badge, stars and stats are set INVISIBLE rather than GONE, so
            // they keep their space and the name and avatar do not shift.
            avatarView.setVisibility(View.VISIBLE);
            AccountUtils.loadAvatar(context, handler, 1);

            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(AccountUtils.getUniqname(context));

            levelText.setVisibility(View.INVISIBLE);

            levelContainer.setVisibility(View.INVISIBLE);

            arrowView.setVisibility(View.VISIBLE);

            firstStatText.setVisibility(View.INVISIBLE);

            secondStatText.setVisibility(View.INVISIBLE);
        }
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the fixed value whatever the parent asks, so the children are
        // measured against an exact height. The width is taken from the spec's size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews needs the children, and they exist only once inflation has finished.
        initViews();
    }


    /**
     * Call this when the view is discarded. It unbinds the drawables, removes every message and
     * callback queued on the handler, and nulls avatarView and the handler; a second call skips
     * the handler part.
     */
    public void release() {
        Environment.unbindDrawablesAndRecyle(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            avatarView = null;
            handler = null;
        }
    }
}
