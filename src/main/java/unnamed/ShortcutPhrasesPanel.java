/*
 * Builds and drives the shortcut phrase panel shown in the input method: the constructor loads the
 * base phrase group, and getShortcutPhrasesView() inflates the layout, themes it and attaches a
 * PhraseListAdapter that reads currentPhrasesGroup. setSize() then applies the keyboard size to
 * the side buttons, the background and the inner keyboard view. Tapping a row calls
 * onPhraseSelected(), which commits the phrase through the IME set by setIme().
 * getShortcutPhrasesView() has to run before setSize(), which dereferences rootView and
 * keyboardView. recycle() releases the inflated views, and a later getShortcutPhrasesView()
 * rebuilds them.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesKeyboardView;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ShortcutPhrasesPanel {
    View rootView;
    ShortcutPhrasesKeyboardView keyboardView;
    Context context;
    ImageView manageButton;
    ImageView closeButton;
    TextView titleText;
    View dividerView;
    RelativeLayout bottomLayout;
    ListView phraseList;
    RelativeLayout headerLayout;
    PhraseListAdapter phraseAdapter;
    View emptyView;
    LayoutInflater inflater;
    private int keyboardWidth;
    private int keyboardHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Base group from ShortcutPhraseManager; recycle() never clears it, so it can refill
     * currentPhrasesGroup.
     */
    ShortcutPhraseGroup phrasesGroup;
    /**
     * Group that the list shows and that onPhraseSelected indexes; it starts as phrasesGroup and
     * is null after recycle() until the next getShortcutPhrasesView().
     */
    ShortcutPhraseGroup currentPhrasesGroup;
    ShortcutPhraseManager phrasesManager;
    private boolean visible;
    /**
     * Null until setIme(); every use of the IME in this class and its listeners checks it first.
     */
    SogouIME ime;
    /**
     * Width used for the background; updateBackgroundDrawable() sets it, so it stays 0 until the
     * view has been inflated, and setSize() skips the redraw while it is 0.
     */
    private int panelWidth;
    /**
     * Side length of each side button before it is scaled by Environment.FRACTION_BASE_DENSITY.
     */
    private final int buttonSize = 20;
    private final int buttonMargin = 20;
    /**
     * Vertical gap kept between the change and reset buttons, also scaled by
     * FRACTION_BASE_DENSITY.
     */
    private final int rowHeight = 76;
    /**
     * Fraction of screenWidth added to the scaled button size to get the minimum side padding that
     * can hold the buttons.
     */
    private final float widthRatio = 0.053F;
    /**
     * Receives the delayed load-failure message; recycle() clears whatever is still queued on it.
     */
    private Handler messageHandler;

    /**
     * Both listeners are made once in the constructor and reattached to each newly inflated
     * button.
     */
    private View.OnClickListener manageClickListener;
    private View.OnClickListener closeClickListener;

    public ShortcutPhrasesPanel(Context context) {
        visible = false;
        messageHandler = new PanelMessageHandler(this);
        manageClickListener = new ManageClickListener(this);
        closeClickListener = new CloseClickListener4(this);
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Runs last because it may post to messageHandler, which is created above.
        initData();
    }

    /**
     * Loads the base phrase group. If loading fails, a toast is posted 100 ms later as message
     * 102. currentPhrasesGroup starts as the same object as phrasesGroup, so recycle() only drops
     * that reference and leaves the base group's list intact.
     */
    private void initData() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        phrasesManager = ShortcutPhraseManager.getInstance();
        if (!phrasesManager.loadBasePhrases(context)) {
            // The load result only decides whether the toast is posted; the group is fetched
            // either way below.
            messageHandler.sendEmptyMessageDelayed(102, 100L);
        }
        phrasesGroup = phrasesManager.getBaseGroup();
        currentPhrasesGroup = phrasesGroup;
        logMessage("[initData] mBasePhrasesGroupInfo != null is" + (phrasesGroup != null));
    }

    private void inflateView() {
        rootView = inflater.inflate(R.layout.shortcut_phrases_panel_layout, null);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.shortcut_phrases_panel_header_layout);
        keyboardView = (ShortcutPhrasesKeyboardView) rootView.findViewById(R.id.shortcut_phrases_panel_keyboard_view);
        titleText = (TextView) rootView.findViewById(R.id.shortcut_phrases_panel_header_text);
        manageButton = (ImageView) rootView.findViewById(R.id.shortcut_phrases_panel_header_manage_button);
        closeButton = (ImageView) rootView.findViewById(R.id.shortcut_phrases_panel_header_close_button);
        phraseList = (ListView) rootView.findViewById(R.id.shortcut_phrases_panel_phrase_list);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.shortcut_phrases_panel_bottom_layout);
        dividerView = rootView.findViewById(R.id.shortcut_phrases_panel_bottom_divider);
        emptyView = rootView.findViewById(R.id.shortcut_phrases_panel_list_empty);

        manageButton.setOnClickListener(manageClickListener);
        closeButton.setOnClickListener(closeClickListener);
        // applyColors() must run before updateBackgroundDrawable(): both set rootView's
        // background, and the one set second is what remains.
        applyColors();
        updateBackgroundDrawable();

        // A new adapter is made for each inflation; it reads panel state rather than holding its
        // own data.
        phraseAdapter = new PhraseListAdapter(this, context);
        phraseList.setAdapter(phraseAdapter);
        phraseAdapter.notifyDataSetChanged();

    }

    /**
     * Picks the panel background: a solid default color first, replaced by a phone-skin image from
     * applyBackgroundDrawable() or else by the theme background fetched at the start, with the
     * user's X/Y tiling settings. panelWidth is recorded here as the display width, or
     * Environment.getScreenWidth() in compact mode.
     */
    private void updateBackgroundDrawable() {

        Drawable bg = null;
        BackgroundSource hp = ThemeManager.getInstance(context).getBackground(8);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (null != SogouIME.instance) {
            if (SogouIME.instance.compactMode()) {
                width = Environment.getScreenWidth(context);
            }
        }
        int defaultColor = context.getResources().getColor(R.color.keyboard_suggestion_background);
        defaultColor = DrawableUtils.processColor(defaultColor);

        // Fallback that stays in place if neither the skin nor the theme supplies a drawable.
        rootView.setBackgroundDrawable(new ColorDrawable(defaultColor));

        panelWidth = width;

        logMessage("[updateBackgroundDrawable]");
        // keyboardHeight is 0 before the first setSize(), so a skin image path cannot load on the
        // call from inflateView(); setSize() calls again with the real height.
        if (!applyBackgroundDrawable(hp, panelWidth, keyboardHeight)) {
            bg = hp.getDrawable();
            logMessage("[updateBackgroundDrawable] bg != null" + (bg != null));
            if (bg != null) {
                // Selects the enabled-state layer so that getCurrent() returns the drawable to
                // tile.
                bg.setState(StateSets.enabledState);
                Drawable background = bg.getCurrent();
                if (null != background && background instanceof BitmapDrawable) {
                    boolean isX = SettingManager.getInstance(context).isKeyboardTileX();
                    boolean isY = SettingManager.getInstance(context).isKeyboardTileY();

                    // Y-only tiling renders bg once into a bitmap that is panel-width wide at its
                    // intrinsic height, stretching it horizontally, then repeats that bitmap
                    // vertically. Example: a 300×40 image on a 1080-pixel panel becomes a 1080×40
                    // bitmap stacked down the panel.
                    if (!isX && isY) {
                        Bitmap bm = Bitmap.createBitmap(width, bg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(bm);
                        bg.setBounds(0, 0, width, bg.getIntrinsicHeight());
                        bg.draw(c);
                        BitmapDrawable bgResult = new BitmapDrawable(context.getResources(), bm);
                        bg = bgResult;
                        bgResult.setTileModeY(Shader.TileMode.REPEAT);
                        bgResult.setDither(true);
                    } else {
                        // Other combinations tile the current bitmap in place, axis by axis; null
                        // clears a tile mode, and dithering is on only when some axis repeats.
                        boolean isRepeat = false;
                        if (isX) {
                            ((BitmapDrawable) background).setTileModeX(Shader.TileMode.REPEAT);
                            isRepeat = true;
                        } else {
                            ((BitmapDrawable) background).setTileModeX(null);
                        }

                        if (isY) {
                            ((BitmapDrawable) background).setTileModeY(Shader.TileMode.REPEAT);
                            isRepeat = true;
                        } else {
                            ((BitmapDrawable) background).setTileModeY(null);
                        }

                        if (isRepeat) {
                            background.setDither(true);
                        } else {
                            background.setDither(false);
                        }
                    }

                    // In the Y-only case bg is now the new bitmap drawable; otherwise it is still
                    // the original theme drawable.
                    bg = DrawableUtils.wrapDrawable(bg);
                    rootView.setBackgroundDrawable(bg);
                } else {
                    // Non-bitmap layers are used as they are, without dithering.
                    bg.setDither(false);
                    rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(bg));
                }
            }
        }
    }

    /**
     * Tries the phone-skin background and returns true only if it set one. The source's ready
     * drawable wins; otherwise DrawableLoader needs an image path, an image rect of exactly six
     * ints, and positive w and h. Any false return leaves rootView's background to the caller.
     */
    private boolean applyBackgroundDrawable(BackgroundSource bgSource, int w, int h) {
        if (UserThemeManager.getInstance().hasPhoneSkin()) {
            if (bgSource.getDrawable() != null) {
                rootView.setBackgroundDrawable(DrawableUtils.createDrawable(bgSource.getDrawable()));
                return true;
            }
            String imagePath = bgSource.getImagePath();
            if (imagePath == null) return false;
            int[] rect = bgSource.getImageRect();
            if (rect == null || rect.length != 6) return false;
            if (w > 0 && h > 0) {
                Drawable drawable = DrawableLoader.loadDrawable(imagePath, rect, -1f, w, h);
                if (drawable != null) {
                    rootView.setBackgroundDrawable(DrawableUtils.createDrawable(drawable));
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Themes the header, buttons, footer and list dividers from resource colors and drawables,
     * passing each color through DrawableUtils.processColor first; the plain root background set
     * here is later replaced by updateBackgroundDrawable().
     */
    private void applyColors() {
        int skbBg = context.getResources().getColor(R.color.keyboard_suggestion_background);
        skbBg = DrawableUtils.processColor(skbBg);
        int skbText = context.getResources().getColor(R.color.keyboard_suggestion_text);
        skbText = DrawableUtils.processColor(skbText);
        int skbDivider = context.getResources().getColor(R.color.keyboard_suggestion_divider);
        skbDivider = DrawableUtils.processColor(skbDivider);
        int skbFooterBg = context.getResources().getColor(R.color.keyboard_suggestion_footer_background);
        skbFooterBg = DrawableUtils.processColor(skbFooterBg);

        Drawable dTitilebar = context.getResources().getDrawable(R.drawable.keyboard_suggestion_bar_button_bg);
        Drawable dLengthbar = context.getResources().getDrawable(R.drawable.keyboard_suggestion_bar_button_bg);
        Drawable dManagedown = context.getResources().getDrawable(R.drawable.normal_suggestion_manage);
        Drawable dClosedown = context.getResources().getDrawable(R.drawable.normal_suggestion_close);
        Drawable dHeadbg = context.getResources().getDrawable(R.drawable.keyboard_suggestion_bar_bg);

        rootView.setBackgroundDrawable(new ColorDrawable(skbBg));
        titleText.setTextColor(skbText);
        manageButton.setBackgroundDrawable(DrawableUtils.createDrawable(dTitilebar));
        manageButton.setImageDrawable(DrawableUtils.createDrawable(dManagedown));
        closeButton.setBackgroundDrawable(DrawableUtils.createDrawable(dLengthbar));
        closeButton.setImageDrawable(DrawableUtils.createDrawable(dClosedown));
        headerLayout.setBackgroundDrawable(DrawableUtils.createDrawable(dHeadbg));
        bottomLayout.setBackgroundDrawable(new ColorDrawable(skbFooterBg));
        phraseList.setDivider(new ColorDrawable(skbDivider));
        phraseList.setDividerHeight(1);
    }

    /**
     * Shows the change and reset keyboard buttons in whichever side padding is wide enough. The
     * buttons stay hidden unless PaddingConfig is enabled and an ime with getKeyboardContainer() and
     * emojiRecentDirty() is attached and in alphabet input.
     */
    private void updateButtons(View rootView) {
        RelativeLayout buttonParent = (RelativeLayout) rootView.findViewById(R.id.button_parent);
        Button changeKeyboardButton = (Button) rootView.findViewById(R.id.change_keyboard_button);
        Button resetKeyboardButton = (Button) rootView.findViewById(R.id.reset_keyboard_button);

        // With no IME the outer test passes, but the inner test then hides the buttons, so they
        // only show with an IME attached and in alphabet input.
        if (PaddingConfig.isEnabled()
                && (ime == null || ime.isAlphabetInputActive())) {
            if (ime != null && ime.getKeyboardContainer() != null && ime.getInputView() != null) {
                int keyboardParentHeight = ime.getInputView().getHeight();
                // Difference between the panel's keyboard height and the IME input view's height,
                // added to both button tops.
                int buttonDeltaY = keyboardHeight - keyboardParentHeight;
                int height = keyboardParentHeight - PaddingConfig.bottomOffset;
                int leftW = PaddingConfig.leftWidth;
                int rightW = PaddingConfig.rightWidth;
                RelativeLayout.LayoutParams buttonParams = null;
                UserThemeManager userThemeManager = UserThemeManager.getInstance();
                boolean oneHand;
                // When UserThemeManager.getInstance() is null, none of these branches run and the
                // button parent keeps its current visibility.
                if (userThemeManager != null) {
                    // A side qualifies when it is as wide as the other and as wide as the scaled
                    // button plus 5.3% of screenWidth. The left side wins ties and needs only >=
                    // on both tests, while the right side needs > on both. Example, taking a
                    // density factor of 1.5 and screenWidth 1080: the threshold is 30 + 57.24,
                    // truncated to 87, so leftW 100 with rightW 0 picks the left side.
                    oneHand = leftW >= rightW && leftW >= (int) (buttonSize * Environment.FRACTION_BASE_DENSITY + widthRatio * screenWidth);
                    boolean oneHandRight = rightW > leftW && rightW > (int) (buttonSize * Environment.FRACTION_BASE_DENSITY + widthRatio * screenWidth);
                    if (oneHand) {
                        buttonParent.setVisibility(View.VISIBLE);
                        // The left parent is sized to the left padding, so the button margins are
                        // measured within it.
                        buttonParams = (RelativeLayout.LayoutParams) buttonParent.getLayoutParams();
                        buttonParams.width = leftW;
                        buttonParent.setLayoutParams(buttonParams);

                        buttonParams = new RelativeLayout.LayoutParams((int) (buttonSize * Environment.FRACTION_BASE_DENSITY), (int) (buttonSize * Environment.FRACTION_BASE_DENSITY));
                        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams((int) (buttonSize * Environment.FRACTION_BASE_DENSITY), (int) (buttonSize * Environment.FRACTION_BASE_DENSITY));
                        // The change button sits one button height above a rowHeight gap centred
                        // on height/2, and the reset button sits just below that gap. Example with
                        // density factor 1 and height 400: change top is 200-20-38 = 142 and reset
                        // top is 200+38 = 238, both plus buttonDeltaY, leaving a 76-pixel gap.
                        int offsetY0 = (int) (height / 2 - buttonSize * Environment.FRACTION_BASE_DENSITY - rowHeight * Environment.FRACTION_BASE_DENSITY / 2 + buttonDeltaY);
                        buttonParams.setMargins((int) (leftW / 2 - (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2), offsetY0, 0, 0);
                        changeKeyboardButton.setLayoutParams(buttonParams);
                        changeKeyboardButton.setBackgroundDrawable(DrawableLoader.loadNamedDrawable(userThemeManager.getImageResource((CharSequence) "images.ini", context), "Single_Kb_Change_Disable_Left", "NORMAL"));

                        int offsetY1 = (int) (height / 2 + rowHeight * Environment.FRACTION_BASE_DENSITY / 2 + buttonDeltaY);
                        bParams.setMargins((int) (leftW / 2 - (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2), offsetY1, 0, 0);
                        resetKeyboardButton.setLayoutParams(bParams);
                        resetKeyboardButton.setBackgroundDrawable(DrawableLoader.loadNamedDrawable(userThemeManager.getImageResource((CharSequence) "images.ini", context), "Single_Kb_Reset_Disable_Left", "NORMAL"));
                    } else if (oneHandRight) {
                        buttonParent.setVisibility(View.VISIBLE);
                        buttonParams = (RelativeLayout.LayoutParams) buttonParent.getLayoutParams();
                        // On the right the parent spans the whole screen, so the margin is counted
                        // from the left edge.
                        buttonParams.width = screenWidth;
                        buttonParent.setLayoutParams(buttonParams);

                        buttonParams = new RelativeLayout.LayoutParams((int) (buttonSize * Environment.FRACTION_BASE_DENSITY), (int) (buttonSize * Environment.FRACTION_BASE_DENSITY));
                        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams((int) (buttonSize * Environment.FRACTION_BASE_DENSITY), (int) (buttonSize * Environment.FRACTION_BASE_DENSITY));

                        int offsetY0 = (int) (height / 2 - buttonSize * Environment.FRACTION_BASE_DENSITY - rowHeight * Environment.FRACTION_BASE_DENSITY / 2 + buttonDeltaY);
                        // screenWidth minus rightW/2 minus half a button centres the button in the
                        // right padding.
                        buttonParams.setMargins((int) (screenWidth - rightW / 2 - buttonSize * Environment.FRACTION_BASE_DENSITY / 2), offsetY0, 0, 0);
                        changeKeyboardButton.setLayoutParams(buttonParams);
                        changeKeyboardButton.setBackgroundDrawable(DrawableLoader.loadNamedDrawable(userThemeManager.getImageResource((CharSequence) "images.ini", context), "Single_Kb_Change_Disable_Right", "NORMAL"));

                        int offsetY1 = (int) (height / 2 + rowHeight * Environment.FRACTION_BASE_DENSITY / 2 + buttonDeltaY);
                        bParams.setMargins((int) (screenWidth - rightW / 2 - buttonSize * Environment.FRACTION_BASE_DENSITY / 2), offsetY1, 0, 0);
                        resetKeyboardButton.setLayoutParams(bParams);
                        resetKeyboardButton.setBackgroundDrawable(DrawableLoader.loadNamedDrawable(userThemeManager.getImageResource((CharSequence) "images.ini", context), "Single_Kb_Reset_Disable_Right", "NORMAL"));
                    } else {
                        buttonParent.setVisibility(View.GONE);
                    }
                }
            } else {
                buttonParent.setVisibility(View.GONE);
            }
        } else {
            buttonParent.setVisibility(View.GONE);
        }
    }

    private void logMessage(String logInfo) {
    }

    /**
     * Refreshes screenWidth, restores currentPhrasesGroup after a recycle() and inflates a new
     * root view; every call builds fresh views rather than returning the previous root.
     */
    public View getShortcutPhrasesView() {
        screenWidth = Environment.getScreenWidth(context);
        if (currentPhrasesGroup == null) {
            currentPhrasesGroup = phrasesGroup;
        }
        inflateView();
        logMessage("[getShorcutPhrasesView]");
        return rootView;
    }

    /**
     * Stores the size, then updates the side buttons (in portrait only), the background and the
     * inner keyboard view. It dereferences rootView and keyboardView, so getShortcutPhrasesView()
     * must have run since the last recycle().
     */
    public void setSize(int width, int height) {
        // These fields are set first because updateButtons() and updateBackgroundDrawable() read
        // keyboardHeight.
        keyboardHeight = height;
        keyboardWidth = width;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            updateButtons(rootView);
        // With this static flag set, the cached keyboard wallpaper replaces the background, or the
        // background is cleared when none is cached; the theme path below is skipped.
        if (SogouIME.fuzzyPinyinEnabled) {
            Drawable wallpaper = WallpaperBgCache.getInstance(context).getCachedKeyboardBg();
            if (wallpaper != null) {
                rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(wallpaper));
            } else {
                rootView.setBackgroundDrawable(null);
            }
        } else {
            // panelWidth is positive once inflateView() has run; height must be positive for a
            // skin image to load.
            if (panelWidth > 0 && height > 0) {
                updateBackgroundDrawable();
            }
        }
        keyboardView.setSize(width, height);
    }

    /**
     * Called from row clicks with the bound position; it re-checks the IME and the index against
     * the current list, since recycle() can clear the group after binding, and otherwise does
     * nothing.
     */
    void onPhraseSelected(int position) {
        if (ime != null
                && currentPhrasesGroup != null
                && currentPhrasesGroup.phrases != null
                && currentPhrasesGroup.phrases.size() > position) {
            ime.playKeySoundForCode(0);
            StatisticsData.getInstance(context).shortcutPhraseUsedCount++;
            ime.commitString(currentPhrasesGroup.phrases.get(position));
            ime.hideCandidateWindow();
        }
    }

    public void setIme(SogouIME ime) {
        this.ime = ime;
    }

    /**
     * Each non-null view field is passed to Environment.unbindDrawablesAndRecyle() and then
     * nulled. Queued handler messages, including a pending 102 toast, are dropped. rootView is
     * nulled last, so a second call does nothing.
     */
    public void recycle() {
        if (rootView != null) {
            if (currentPhrasesGroup != null) {
                currentPhrasesGroup = null;
            }
            if (manageButton != null) {
                Environment.unbindDrawablesAndRecyle(manageButton);
                manageButton = null;
            }
            if (closeButton != null) {
                Environment.unbindDrawablesAndRecyle(closeButton);
                closeButton = null;
            }
            if (titleText != null) {
                Environment.unbindDrawablesAndRecyle(titleText);
                titleText = null;
            }
            if (headerLayout != null) {
                Environment.unbindDrawablesAndRecyle(headerLayout);
                headerLayout = null;
            }
            if (dividerView != null) {
                Environment.unbindDrawablesAndRecyle(dividerView);
                dividerView = null;
            }
            if (phraseList != null) {
                Environment.unbindDrawablesAndRecyle(phraseList);
                phraseList = null;
            }
            if (emptyView != null) {
                Environment.unbindDrawablesAndRecyle(emptyView);
                emptyView = null;
            }
            if (bottomLayout != null) {
                Environment.unbindDrawablesAndRecyle(bottomLayout);
                bottomLayout = null;
            }
            if (keyboardView != null) {
                Environment.unbindDrawablesAndRecyle(keyboardView);
                keyboardView = null;
            }
            if (messageHandler != null) {
                // Passing null removes every pending callback and message on this handler.
                messageHandler.removeCallbacksAndMessages(null);
            }

            rootView = null;
        }
    }
}
