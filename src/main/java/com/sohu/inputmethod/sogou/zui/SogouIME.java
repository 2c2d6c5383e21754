package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.util.Log;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AssociationBar;
import unnamed.CandidateAdManager;
import unnamed.CandidateFilterState;
import unnamed.CandidateInfo;
import unnamed.CandidateItem;
import unnamed.CandidateList;
import unnamed.CandidateOffset;
import unnamed.CandidateStore;
import unnamed.CommonSymbolStore;
import unnamed.ComposingInput;
import unnamed.FlxInputPanel;
import unnamed.InputCounters;
import unnamed.KeyCandidateSource;
import unnamed.KeyMapping;
import unnamed.KeyboardContainer;
import unnamed.ResourceItem;
import unnamed.StatParams;
import unnamed.InputState;
import unnamed.SogouImeHolder;
import unnamed.UrlRequest;
import unnamed.ExpressionItem;
import unnamed.ExpressionItem2;
import unnamed.VoiceResult;
import unnamed.ThemeChangeReceiver;
import unnamed.ThemeManager;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;

/**
 * The input method service the system binds. It shows the candidate bar above the soft keyboard
 * while an editor has focus, feeds keys to the input engine (IMEInterface), shows the engine's
 * composing text in the editor and its candidates in the bar, and commits picked candidates.
 * Its other members are the state and actions the keyboard, candidate and panel code share.
 */
public class SogouIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /** The running service. */
    public static SogouIME instance;
    /** The broadcast that switches the keyboard to the dark look ("theme_name" "dark") or back. */
    public static final String ACTION_CHANGE_THEME = "com.sohu.inputmethod.sogou.zui.CHANGE_THEME";
    /** The current input state; the same object as each service's {@code keyboardSwitchBar}. */
    public static InputState keyboardState;

    // ---- Flags and state shared with the app ----
    public static boolean backgroundImageEnabled;
    public static boolean candidateFlagA;
    public static boolean cloudTipEnabled;
    public static boolean debugEnabled;
    public static boolean firstTipEnabled = true;
    public static boolean secondTipEnabled = true;
    public static boolean forceWhiteText;
    public static boolean FUZZY_PINYIN_ENABLE;
    public static boolean fuzzyCorrectionEnabled;
    public static boolean fuzzyPinyinEnabled;
    public static boolean inputLocked;
    public static boolean pendingReset;
    public static boolean predictionEnabled = true;
    public static boolean recordActive;
    public static boolean shortcutEnabled;
    public static boolean useCustomColor;
    public static boolean useCustomTextColor;
    public static int currentMode;
    public static int freeCloudFlag;
    public static int improveDataSize;
    public static int inputCount;
    public static int editorInputType;
    public static int editorActionType;
    public static int keyboardShownState;
    public static String currentPackage = "";
    public static String editorPackageName = "";
    public static String pendingTag;
    public static long recordStartTime;
    public static long startTime;
    public static StringBuilder recordBuffer = new StringBuilder();
    public boolean autoCorrectEnabled2;
    public boolean emojiTabOpen;
    public boolean filterSuspended;
    public boolean isMobileAllowed;
    public boolean keepSingleFilter;
    public boolean recentExpressionChanged;
    public boolean recentItemsDirty;
    public boolean recentSymbolsDirty;
    public boolean isCandidateShown;
    public boolean hasShownOnce;
    public boolean hasCandidates;
    public boolean isInputActive;
    public boolean pingbackActive;
    /** Cloud candidate requests by file id, and the timing of server requests by type (network part). */
    public HashMap<Integer, unnamed.CandidateRecord> extraCache = new HashMap<>();
    public HashMap<Integer, unnamed.RequestRecord> requestRecords = new HashMap<>();
    public int expressionItemCount;
    public int loadedExpressionCount;
    public int expressionScrollX;
    public int expressionScrollY;
    public int savedScrollX;
    public int savedScrollY;
    public int symbolScrollX;
    public int symbolScrollY;
    public int inputTypeClass;
    public int imeActionId;
    public String expressionLastSelectPackage;
    public String lastSymbolTab;
    public String savedCurrentTab;
    public ArrayList<String> cachedRecentSymbols;
    /** Recent emoji of the emoji panel, read once and shared by its later panels. */
    public ArrayList<ExpressionItem> recentItemsCache;
    /** The expression packages loaded for the expression panel, kept while the service runs. */
    public ArrayList<unnamed.ExpressionPackageInfo> expressionPackageInfoList;
    public HashMap<String, Integer> flxSelectionMap = new HashMap<>();
    /** The service's message handler; the panels and handlers post their work to it. */
    Handler messageHandler = new unnamed.ImeMessageHandler(this);
    StringBuilder candidateTrace = new StringBuilder();
    StringBuilder surroundingText = new StringBuilder();
    StringBuilder commitTraceBuilder = new StringBuilder();
    StringBuilder uncommittedText = new StringBuilder();
    MediaPlayer mediaPlayer;
    PopupWindow candidateHost;
    PopupWindow floatRootLayout;
    View cacheSize;
    View candidateCount3;
    String currentState = "";
    HashMap<Integer, List<CandidateItem>> keyCodeMap = new HashMap<>();
    int keyCodes;
    int currentEntryCode = -1;
    int popupCountLimit;
    int canShowPopup;
    int commitCounter2;
    int cachedName;
    int candidateLanguage;
    long lastCheckedTime;
    long lastLocationTime;
    // When set, commits keep composing and toolbar taps only release the lock; nothing sets it yet.
    boolean isAvailable;
    boolean candidateDialog;
    boolean candidatePopup7;
    boolean candidateTexts3;
    boolean isFilterMode;
    boolean isPinyinSelectMode;
    boolean isAtSymbolMode;
    boolean keepsComposingOnAt;
    boolean isCloudFocused;
    boolean isCandidatePopupShown;
    boolean isCandidateStatsEnabled;
    boolean isCandidateTrackingEnabled;
    boolean isCommonSymbolEnabled;
    boolean isCommonSymbolReady;
    boolean isDeferredCommitMode;
    boolean isFloatModeBlocked;
    boolean isHotwordsEntryEnabled;
    boolean isKeyMappingKept;
    boolean isShiftSuppressed;
    boolean isSingleFilterActive;
    boolean isSpecialKeyDisabled;
    boolean isVoiceActive;
    boolean isVoiceInputOn;
    boolean isWechatGifEnabled;
    boolean wechatGifVersion;
    boolean wechatNewVersion;
    boolean qqExpressionVersion;
    boolean locationAllowed = true;
    boolean keywordPending;
    boolean serFlagA;
    boolean serFlagB;
    boolean serLegalA = true;
    boolean serLegalB = true;
    boolean skipsSpecialKey;
    int keywordId = -1;
    /** The expression panel's tab last shown; the symbol tab until another is chosen. */
    int expressionTab = 1;
    int keyIndex;
    String userCount;
    boolean shiftLocked;
    boolean capsOn;
    StringBuilder packageTrace = new StringBuilder();

    IMEInterface inputController;
    InputState keyboardSwitchBar = new InputState();
    private final CandidateList candidates = new CandidateList();
    private final ArrayList<CandidateInfo> candidateInfos = new ArrayList<>();
    /** The composing text; its buffers are the ones the engine fills. */
    private final ComposingInput inputContainer = new ComposingInput();
    private final StringBuilder composing = inputContainer.composingBuffer;
    private final StringBuilder committed = inputContainer.committedBuffer;
    private final InputCounters inputCounters = new InputCounters();
    private final CandidateAdManager adManager = new CandidateAdManager();
    private final CandidateOffset floatCandidateOffset = new CandidateOffset();
    private final CandidateFilterState candidateFilter = new CandidateFilterState();
    private final KeyCandidateSource keyCandidates = new KeyCandidateSource();
    private final KeyMapping keyMapping = new KeyMapping();
    private final FlxInputPanel flxInputPanel = new FlxInputPanel();
    private final CandidateStore candidateStore = new CandidateStore();
    private CommonSymbolStore commonSymbols;
    private IWXAPI wxApi;
    /** The server notice the keyboard offers, when there is one. */
    private ResourceItem netNotice;
    private final StatParams searchStats = new StatParams();
    private KeyboardContainer inputView;
    /** The themed candidate area at the top of the input view; popups over the candidates anchor on it. */
    private NewCandidateViewContainer candidateContainer;
    /** The more-candidates panel while it is open. */
    private PopupWindow moreCandsPopup;
    /** The cloud candidate's bubble over the candidate area. */
    private unnamed.CandidateCloudPopup cloudPopup;
    /** The composing text's window over the candidate area. */
    private unnamed.CandidatePopupWindow composingPopup;
    private final ThemeChangeReceiver themeReceiver = new ThemeChangeReceiver(this);
    private AssociationBar associationBar;
    private SogouKeyboardView keyboardView;
    private EditorInfo editorInfo;
    private int candidateIndex = -1;
    private int keyboardMode = IMEInterface.IME_KEYBOARD_QWERTY;
    private int inputMode;
    private boolean composingEnabled = true;
    private boolean selecting;
    private boolean shifted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        keyboardState = keyboardSwitchBar;
        SogouImeHolder.getInstance().setIme(this);
        inputController = IMEInterface.getInstance(this);
        switchInputMode(IMEInterface.IME_TYPE_ENGLISH, IMEInterface.IME_KEYBOARD_QWERTY);
        SettingManager settings = SettingManager.getInstance(this);
        if (settings.isBuildChanged()) {
            // first start of this build: the chosen default theme's files are put in place, and
            // its start time recorded, as the theme installer does for a theme it switches to
            settings.setThemeStartTime(System.currentTimeMillis());
            ThemeResourceHelper.onThemeSelected(this, settings.getThemeName());
            settings.saveBuildId();
            // the setup guide's needsFirstRunSetup reads this, as the launchers read the build id
            android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(getString(R.string.preference_key_first_run), getString(R.string.value_true)).commit();
        }
        // on a wallpaper theme the keys lie over its picture: the flag the theme screens set on a reload
        fuzzyPinyinEnabled = settings.isFuzzyPinyinEnabled() || settings.isFuzzyCorrectionEnabled();
        // every start: the built-in theme's assets folder for this screen, which the empty name loads
        unnamed.DeviceInfo3.themeDir(false, Environment.SYSTEM_RESOLUTION);
        UserThemeManager.getInstance().switchTheme(chosenTheme(), this);
        registerReceiver(themeReceiver, new IntentFilter(ACTION_CHANGE_THEME));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(themeReceiver);
        removeThemeObservers();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Takes the current input view's themed views off the theme's observers. */
    private void removeThemeObservers() {
        ThemeManager themes = ThemeManager.getInstance(this);
        if (keyboardView != null) {
            themes.deleteObserver(keyboardView);
        }
        if (cloudPopup != null) {
            themes.deleteObserver(cloudPopup.getCloudView());
        }
        if (composingView != null) {
            themes.deleteObserver(composingView);
        }
        if (candidateContainer != null) {
            themes.deleteObserver(candidateContainer);
        }
    }

    /** The input view: the candidate bar above the keyboard. */
    @Override
    public View onCreateInputView() {
        removeThemeObservers();
        inputView = new KeyboardContainer(this);
        associationBar = new AssociationBar(this);
        keyboardView = new SogouKeyboardView(this);
        keyboardView.setOnKeyboardActionListener(this);
        ThemeManager.getInstance(this).addObserver(keyboardView);
        loadKeyboard();
        // a keyboard made while the dark theme is kept is dark too
        if ("black".equals(SettingManager.getInstance(this).getThemeName())) {
            showDarkTheme(true);
        }
        candidateContainer = new NewCandidateViewContainer(this);
        candidateContainer.setService(this);
        candidateContainer.initViews();
        candidateContainer.getExpandButton().setCandidateListener(new unnamed.KeyActionHandler(this));
        candidateContainer.getExpandPanel().setSelectionListener(new unnamed.KeyEventForwarder(this));
        cloudPopup = new unnamed.CandidateCloudPopup(this, candidateContainer);
        cloudPopup.getCloudView().setCandidateViewListener(new unnamed.InputCommitHandler(this));
        cloudPopup.getCloudView().setAnimationEnabled(true);
        ThemeManager.getInstance(this).addObserver(cloudPopup.getCloudView());
        cloudPopup.getCloudView().update(ThemeManager.getInstance(this), null);
        candidateContainer.setCandidateCloudView(cloudPopup.getCloudView());
        composingPopup = new unnamed.CandidatePopupWindow(this, candidateContainer);
        composingView = composingPopup.getComposingView();
        ThemeManager.getInstance(this).addObserver(composingView);
        composingView.update(ThemeManager.getInstance(this), null);
        candidateContainer.setKeyboardResizeInfo();
        candidateContainer.update(null, null);
        ThemeManager.getInstance(this).addObserver(candidateContainer);
        inputView.addView(candidateContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputView.addView(keyboardView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // a rebuilt keyboard gets its own stroke surface in handwriting mode
        handwritingStrokes = null;
        showStrokeSurface();
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        configureForStart(this, attribute);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        configureForStart(this, info);
        isInputActive = true;
        hasShownOnce = true;
        startTime = System.currentTimeMillis();
        if (!restarting) {
            resetComposing();
        }
        showInputViews(true);
        showStrokeSurface();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        hideInputViews();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        isInputActive = false;
        hideInputViews();
        resetComposing();
        super.onFinishInput();
    }

    private void showInputViews(boolean show) {
        int v = show ? View.VISIBLE : View.GONE;
        if (inputView != null) {
            inputView.setVisibility(v);
            keyboardView.setVisibility(v);
        }
    }

    public void hideInputViews() {
        showInputViews(false);
    }

    // ---- Keys ----

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        handleKey(primaryCode, keyCodes, false, 0, 0);
    }

    /**
     * Handles one key: letters and the phone keyboard's digits go to the engine, delete and space
     * act on the composing text first and on the editor when there is none, enter commits the
     * typed text or is sent on.
     */
    public boolean handleKey(int code, int[] codes, boolean repeated, int x, int y) {
        InputConnection ic = getCurrentInputConnection();
        if (code == -1) {
            shifted = !shifted;
            return true;
        }
        if (code == -2) {
            // the symbols key and its way back
            finishComposing();
            if (keyboardSwitchBar.imeType == IMEInterface.IME_TYPE_DIGIT) {
                switchInputMode(keyboardSwitchBar.fallbackType, keyboardSwitchBar.keyboard);
            } else {
                switchInputMode(IMEInterface.IME_TYPE_DIGIT, keyboardSwitchBar.keyboard);
            }
            return true;
        }
        if (code == -5) {
            if (composing.length() == 0 && hasSelection()) {
                ic.commitText("", 1);
            } else if (composing.length() > 0) {
                updateInput(inputController.handleInput(-5, 0, 0));
            } else if (ic != null) {
                ic.deleteSurroundingText(1, 0);
            }
            return true;
        }
        if (editKey(code, ic)) {
            return true;
        }
        if (code == ' ' || code == '\n') {
            if (composing.length() > 0) {
                updateInput(inputController.handleInput(code, 0, 0));
            } else if (code == '\n') {
                sendKeyChar('\n');
            } else {
                commitText(" ", 1);
            }
            return true;
        }
        // the phone keyboard's digit keys: letters on 2-9, strokes on 1-5
        if (code > ' ' && (Character.isLetter(code)
                || Character.isDigit(code) && IMEInterface.isPhoneKeyboard(getKeyboardType()))
                && !InputState.isSpecialType(keyboardSwitchBar)) {
            int c = shifted ? Character.toUpperCase(code) : code;
            shifted = false;
            updateInput(inputController.handleInput(c, 0, 0));
            return true;
        }
        if (code > 0) {
            finishComposing();
            commitText(String.valueOf((char) code), 1);
            return true;
        }
        return false;
    }

    public boolean onKeyEvent(int code, int[] codes, boolean repeated, int x, int y) {
        return handleKey(code, codes, repeated, x, y);
    }

    public static boolean onKeyEvent(SogouIME ime, int code, int[] codes, int x, int y) {
        return ime.handleKey(code, codes, false, x, y);
    }

    public boolean sendKey(int code, int[] codes, boolean repeated, int x, int y) {
        return handleKey(code, codes, repeated, x, y);
    }

    public void sendShiftKey() {
        handleKey(-1, null, false, 0, 0);
    }

    public static void handleDeleteKey(SogouIME ime, boolean repeated) {
        ime.handleKey(-5, null, repeated, 0, 0);
    }

    /** Picks the candidate at index: the engine commits it and the editor gets its text. */
    public boolean pickCandidate(int index) {
        if (index < 0 || index >= candidates.candidates.size() || candidates.getCandidate(index) == null) {
            return false;
        }
        if (candidates.flxCount > 0) {
            // the search line stands before the engine's candidates
            if (index == 0) {
                return showFlxCandidatePanel();
            }
            index--;
        }
        candidateIndex = index;
        int status = inputController.handleInput(-255, 0, 0x1000000 | index);
        if (status == 0) {
            return false;
        }
        updateInput(status);
        return true;
    }

    /**
     * Shows an engine result: commits the committed text, puts the composing text in the editor
     * and fills the candidate bar.
     */
    void updateInput(int status) {
        inputController.updateComposingText(composing, committed);
        InputConnection ic = getCurrentInputConnection();
        if (committed.length() > 0) {
            if (ic != null) {
                ic.commitText(committed.toString(), 1);
            }
            searchWord("input3", committed.toString());
            committed.setLength(0);
            composing.setLength(0);
        } else if (ic != null) {
            if (composing.length() > 0) {
                ic.setComposingText(composing.toString(), 1);
            } else {
                // nothing typed is left: the dropped letters leave the editor
                ic.setComposingText("", 1);
            }
        }
        candidates.candidates.clear();
        candidates.flxCount = 0;
        candidateInfos.clear();
        if (composing.length() > 0 && (status & IMEInterface.IME_CANDIDATE_WORD) != 0) {
            inputController.mWordSource.appendCandidateWords(candidates.candidates, candidateInfos, 0,
                    IMEInterface.MAX_CANDS);
        }
        showCandidates();
        if (composing.length() > 0) {
            triggerCloudRequest(true);
            searchWord("input", composing.toString());
        }
    }

    /**
     * While the server's FanLingxi switch is on, a committed word ("input3") and the typed text
     * ("input") are searched (message 123, type 356); FlxInfoTask hands the answer back through
     * sendDictionaryBundle and sendCandidateMessage.
     */
    private void searchWord(String type, String word) {
        if (SettingManager.getInstance(this).getFlx() == 1
                && inputController.getCommitSearchUploadData(type, word)) {
            searchStats.requestType = type;
            messageHandler.sendEmptyMessage(123);
        }
    }

    public static void updateInput(SogouIME ime) {
        ime.updateInput(ime.inputController.refreshComposing(0));
    }

    private void showCandidates() {
        if (candidateContainer == null) {
            return;
        }
        boolean inputting = composing.length() > 0;
        if (inputting) {
            composingView.updateComposing(inputContainer, false);
            composingPopup.updateTip(inputContainer);
            candidateContainer.hideAllButtons();
        } else {
            composingPopup.hideTip();
            candidateContainer.showCandidateBar();
        }
        candidateContainer.setInputState(inputting, !candidates.candidates.isEmpty());
        candidateContainer.invalidate();
        if (moreCandsPopup != null && !inputting) {
            moreCandsPopup.dismiss();
        }
        if (cloudPopup != null && !inputting) {
            cloudPopup.hideCloud();
        }
    }

    /** Drops the composing text and candidates and resets the engine. */
    public void resetComposing() {
        composing.setLength(0);
        committed.setLength(0);
        candidates.candidates.clear();
        candidateInfos.clear();
        candidateIndex = -1;
        if (inputController != null) {
            inputController.reset();
        }
        showCandidates();
    }

    @Override
    public void onPress(int primaryCode) {
        playKeySoundForCode(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        finishComposing();
        commitText(text, 1);
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
        requestHideSelf(0);
    }

    @Override
    public void swipeUp() {
    }

    // ---- Instance members the keyboard, candidate and panel code call ----

    public static SogouIME getSogouIME() {
        return instance;
    }

    public IMEInterface getImeInterface() {
        return inputController;
    }

    public CandidateList getComposingBuffer() {
        return candidates;
    }

    public boolean isComposingActive() {
        return composing.length() > 0;
    }

    public boolean isComposing() {
        return composing.length() > 0;
    }

    public boolean isInputEmpty() {
        return composing.length() == 0;
    }

    public boolean hasUncommittedOrCommitted() {
        return composing.length() > 0 || committed.length() > 0;
    }

    public String getComposingText() {
        return composing.toString();
    }

    public View getInputView() {
        return inputView;
    }

    public View getMainInputView() {
        return inputView;
    }

    public View getCandidateView() {
        return candidateContainer;
    }

    public int getInputViewHeight() {
        return inputView == null ? 0 : inputView.getHeight();
    }

    public int getCandidateHeight() {
        return candidateContainer == null ? 0 : candidateContainer.getHeight();
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int getKeyboardPaddingTop() {
        return inputView == null ? 0 : inputView.getPaddingTop();
    }

    public boolean isKeyboardShown() {
        return keyboardView != null && keyboardView.isShown();
    }

    public static boolean isKeyboardShown(SogouIME ime) {
        return ime.isKeyboardShown();
    }

    public boolean isCandidateShown() {
        return candidateContainer != null && candidateContainer.getVisibility() == View.VISIBLE
                && !candidates.candidates.isEmpty();
    }

    public static boolean isCandidateShown(SogouIME ime) {
        return ime.isCandidateShown();
    }

    public boolean shouldShowCandidateBar() {
        return isInputViewShown();
    }

    public boolean shouldShowCandidate() {
        return isCandidateShown();
    }

    public boolean hasCandidateList() {
        return !candidates.candidates.isEmpty();
    }

    public int getCandidateIndex() {
        return candidateIndex;
    }

    public void setCandidateIndex(int index) {
        candidateIndex = index;
    }

    // ---- Input state ----

    public int getImeType() {
        return keyboardSwitchBar.imeType;
    }

    public int getCurrentIME() {
        return keyboardSwitchBar.imeType;
    }

    public int getCurrentImeType() {
        return keyboardSwitchBar.imeType;
    }

    public int getInputType() {
        return keyboardSwitchBar.inputType;
    }

    public int getKeyboardType() {
        return keyboardSwitchBar.getKeyboardType();
    }

    public int getAlphabetMode() {
        return keyboardSwitchBar.inputMode;
    }

    public int getInputModeCode() {
        return (keyboardSwitchBar.keyboard << 16) | (keyboardSwitchBar.imeType & IMEInterface.IME_TYPE_MASK);
    }

    public int getCurrentMode() {
        return keyboardMode;
    }

    public int getKeyboardMode() {
        return keyboardMode;
    }

    public int getDefaultMode() {
        return IMEInterface.IME_KEYBOARD_QWERTY;
    }

    public int getLayoutType(int mode) {
        return mode;
    }

    public int getSubType(int mode) {
        return keyboardSwitchBar.keyboard;
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int mode) {
        inputMode = mode;
    }

    public void setKeyboardMode(int mode) {
        keyboardMode = mode;
    }

    public static void applyKeyboardMode(SogouIME ime, int mode) {
        ime.setKeyboardMode(mode);
    }

    public void setInputState(int state) {
        inputMode = state;
    }

    public void setStatus(int status) {
        inputController.setStatus(status);
    }

    /** Switches the engine to an IME type on a keyboard and refreshes the input. */
    public void switchInputMode(int type, int keyboard) {
        keyboardSwitchBar.set(type, keyboard);
        inputController.setMode((keyboard << 16) | (type & IMEInterface.IME_TYPE_MASK));
        resetComposing();
        loadKeyboard();
        showStrokeSurface();
    }

    /**
     * Handwriting lays the stroke surface over the keyboard: taps still reach the keys, and a
     * written character's strokes go to the recogniser. In other modes touches pass through.
     */
    private void showStrokeSurface() {
        if (handwritingStrokes == null && isHandwritingActive() && keyboardView != null) {
            handwritingStrokes = new com.sohu.inputmethod.gesture.GestureOverlayView(this);
            handwritingStrokes.setGestureStrokeType(1);
            handwritingStrokes.addPerformListener((overlay, gesture) -> recognizeStrokes(gesture));
            inputView.removeView(keyboardView);
            handwritingStrokes.addView(keyboardView);
            inputView.addView(handwritingStrokes);
        }
        if (handwritingStrokes != null) {
            handwritingStrokes.setEnabled(isHandwritingActive());
            // the stroke width, colour and recognition delay as the settings store them
            SettingManager settings = SettingManager.getInstance(this);
            setHandwritingWidth(settings.getHistoryCount());
            setHandwritingAlpha(Long.decode(android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(getString(R.string.pref_key_bieji_hand_color), "0xFF006798")).intValue());
            // the settings screen labels "1" the 100 ms delay and any other value the 1000 ms one
            handwritingStrokes.setFadeOffset("1".equals(settings.getHandwritingEffect()) ? 100 : 1000);
        }
    }

    /** Each stroke's x,y pairs, ended by (-1, 0), go to the recogniser; its characters to the engine. */
    private void recognizeStrokes(android.gesture.Gesture gesture) {
        short[] points = new short[0];
        for (android.gesture.GestureStroke stroke : gesture.getStrokes()) {
            int n = points.length;
            points = java.util.Arrays.copyOf(points, n + stroke.points.length + 2);
            for (int i = 0; i < stroke.points.length; i++) {
                points[n + i] = (short) stroke.points[i];
            }
            points[points.length - 2] = -1;
        }
        char[] result = new char[16];
        int count = com.sohu.handwriting.engine.HWIMEInterface.getInterface().recognize(points, result);
        if (count > 0) {
            updateInput(inputController.handleInput(0, new String(result, 0, count).chars().toArray(), 0));
        }
    }

    /**
     * Shows the keyboard of the current type: symbols for digits; on the phone keyboard the stroke
     * keys for strokes and the nine-key pad otherwise (handwriting keeps the letters); letters.
     */
    private void loadKeyboard() {
        if (keyboardView != null) {
            int type = keyboardSwitchBar.imeType;
            boolean phone = IMEInterface.isPhoneKeyboard(getKeyboardType()) && !isHandwritingActive();
            keyboardView.loadKeyboard(type == IMEInterface.IME_TYPE_DIGIT ? R.xml.b1_keyboard_symbols
                    : !phone ? R.xml.b1_keyboard_qwerty
                    : IMEInterface.isBihuaIME(type) ? R.xml.b1_keyboard_strokes : R.xml.b1_keyboard_phone);
        }
    }

    public void setSuperMode(int state) {
        inputController.setSuperKeyboardState(state, false);
    }

    public boolean isAlphabetInputActive() {
        return IMEInterface.isAlphabetMode(keyboardSwitchBar.imeType);
    }

    public boolean isAlternativeMode() {
        return !IMEInterface.isChineseIME(keyboardSwitchBar.imeType);
    }

    public boolean isHandwritingActive() {
        return IMEInterface.isHandwritingIME(keyboardSwitchBar.imeType);
    }

    public boolean isSlideInputEnabled() {
        return IMEInterface.isEnableSlideInput(keyboardSwitchBar.imeType);
    }

    public boolean isRestrictedPhoneMode() {
        return IMEInterface.isPhoneKeyboard(getKeyboardType()) && !isAlphabetInputActive();
    }

    public boolean isComposingAllowed() {
        return composingEnabled;
    }

    public void setComposingEnabled(boolean enabled) {
        composingEnabled = enabled;
    }

    public String getInputLanguage() {
        return IMEInterface.isChineseIME(keyboardSwitchBar.imeType) ? "zh" : "en";
    }

    public String getCurrentLanguage() {
        return getInputLanguage();
    }

    public String getHostPackage() {
        return currentPackage;
    }

    public String getCurrentPackageName() {
        return currentPackage;
    }

    public static void configureForStart(SogouIME ime, EditorInfo info) {
        if (info != null) {
            currentPackage = info.packageName == null ? "" : info.packageName;
            editorPackageName = currentPackage;
            editorInputType = info.inputType;
            editorActionType = info.imeOptions & EditorInfo.IME_MASK_ACTION;
            ime.inputTypeClass = info.inputType & EditorInfo.TYPE_MASK_CLASS;
            ime.imeActionId = info.actionId;
            ime.editorInfo = info;
        }
    }

    public static EditorInfo editorInfo(SogouIME ime) {
        return ime.editorInfo;
    }

    // ---- Editor text ----

    public String getTextBeforeCursor(int n) {
        InputConnection ic = getCurrentInputConnection();
        CharSequence cs = ic == null ? null : ic.getTextBeforeCursor(n > 0 ? n : 1000, 0);
        return cs == null ? "" : cs.toString();
    }

    public String getTextAfterCursor(int n) {
        InputConnection ic = getCurrentInputConnection();
        CharSequence cs = ic == null ? null : ic.getTextAfterCursor(n > 0 ? n : 1000, 0);
        return cs == null ? "" : cs.toString();
    }

    public boolean hasSelection() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence cs = ic == null ? null : ic.getSelectedText(0);
        return cs != null && cs.length() > 0;
    }

    public void startSelecting() {
        selecting = true;
    }

    public void stopSelecting() {
        selecting = false;
    }

    public static void endTextSelection(SogouIME ime, boolean keep) {
        ime.selecting = false;
    }

    /** The edit panel sends this before each of its keys: typed text is settled first. */
    public void onEditKey(int key) {
        finishComposing();
    }

    /**
     * The edit panel's keys: arrows (61808 left, 61809 right, 61810 up, 61811 down) move the
     * cursor or, while selecting, the selection's end; -37 toggles selecting, -43 selects all,
     * -30 copies, -32 cuts, -31 pastes.
     */
    private boolean editKey(int code, InputConnection ic) {
        if (ic == null) {
            return false;
        }
        switch (code) {
            case 61808:
            case 61809:
                ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
                if (et != null && et.text != null) {
                    int step = code == 61808 ? -1 : 1;
                    int start = et.selectionStart;
                    int end = et.selectionEnd;
                    if (selecting) {
                        end = Math.max(0, Math.min(et.text.length(), end + step));
                    } else {
                        end = start == end ? end + step : (step < 0 ? Math.min(start, end) : Math.max(start, end));
                        start = end = Math.max(0, Math.min(et.text.length(), end));
                    }
                    ic.setSelection(start, end);
                }
                return true;
            case 61810:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                return true;
            case 61811:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            case -37:
                selecting = !selecting;
                return true;
            case -43:
                ic.performContextMenuAction(android.R.id.selectAll);
                return true;
            case -30:
                ic.performContextMenuAction(android.R.id.copy);
                return true;
            case -32:
                ic.performContextMenuAction(android.R.id.cut);
                return true;
            case -31:
                ic.performContextMenuAction(android.R.id.paste);
                return true;
            default:
                return false;
        }
    }

    /** Commits text to the editor; the position argument is the framework's cursor position. */
    public void commitText(CharSequence text, int position) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && text != null) {
            ic.commitText(text, 1);
        }
    }

    public void commitString(String text) {
        commitText(text, 1);
    }

    public void commitBarcode(String text) {
        commitText(text, 1);
    }

    public void handleCommitText(String text) {
        commitText(text, 1);
    }

    public void commitAppResult(String packageName, String content) {
        commitText(content, 1);
    }

    public void sendResultToPackage(String packageName, String content) {
        if (packageName != null && packageName.equals(currentPackage)) {
            commitText(content, 1);
        }
    }

    public static void sendResultToPackage(SogouIME ime, String packageName, String content) {
        ime.sendResultToPackage(packageName, content);
    }

    public void postDelayedCommit(String text) {
        messageHandler.post(() -> commitText(text, 1));
    }

    public static boolean commitTextAsString(SogouIME ime, String text) {
        ime.commitText(text, 1);
        return text != null;
    }

    public static boolean commitWithFlags(SogouIME ime, CharSequence text, int flags) {
        ime.commitText(text, 1);
        return text != null;
    }

    public static void commitTextWithCandidates(SogouIME ime, CharSequence text, boolean keep, int flags) {
        ime.commitText(text, 1);
        if (!keep) {
            ime.resetComposing();
        }
    }

    public static void commitChar(SogouIME ime, char c, int flags) {
        ime.commitText(String.valueOf(c), 1);
    }

    public static void commitCandidate(SogouIME ime, int index, CharSequence text) {
        ime.pickCandidate(index);
    }

    public static boolean isCommitPossible(SogouIME ime, CharSequence text) {
        return text != null && text.length() > 0 && ime.getCurrentInputConnection() != null;
    }

    public static void prepareCommit(SogouIME ime, CharSequence text) {
        ime.finishComposing();
    }

    public static void onKeyCommit(SogouIME ime, int code, String text) {
        ime.commitText(text, 1);
    }

    /** The cloud bubble's long press: index is the bubble's own, text the word it shows. */
    public static boolean handleCandidatePick(SogouIME ime, int index, CharSequence text, int position) {
        commitTextWithCandidates(ime, text, false, 0);
        ime.showCandidates();
        return true;
    }

    public static void codeCandidates(SogouIME ime, int index) {
        ime.pickCandidate(index);
    }

    public static void onCommitText(SogouIME ime, int index, CharSequence text) {
        onCommitText(ime, index, text, false);
    }

    public static void onCommitText(SogouIME ime, int index, CharSequence text, boolean keep) {
        if (text != null) {
            ime.commitText(text, 1);
        } else {
            ime.pickCandidate(index);
        }
    }

    public void finishComposing() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
        resetComposing();
    }

    public void startComposing(int position) {
        inputController.mComposingSource.setCursor(position);
        updateInput(inputController.refreshComposing(0));
    }

    public static Handler messageHandler(SogouIME ime) {
        return ime.messageHandler;
    }

    public static StringBuilder candidateTrace(SogouIME ime) {
        return ime.candidateTrace;
    }

    public static StringBuilder surroundingText(SogouIME ime) {
        return ime.surroundingText;
    }

    public static StringBuilder commitTraceBuilder(SogouIME ime) {
        return ime.commitTraceBuilder;
    }

    public static StringBuilder uncommittedText(SogouIME ime) {
        return ime.uncommittedText;
    }

    public static MediaPlayer mediaPlayer(SogouIME ime) {
        return ime.mediaPlayer;
    }

    public static PopupWindow candidateHost(SogouIME ime) {
        return ime.candidateHost;
    }

    public static PopupWindow floatRootLayout(SogouIME ime) {
        return ime.floatRootLayout;
    }

    public static View cacheSize(SogouIME ime) {
        return ime.cacheSize;
    }

    public static View candidateCount3(SogouIME ime) {
        return ime.candidateCount3;
    }

    public static String currentState(SogouIME ime) {
        return ime.currentState;
    }

    public static HashMap<Integer, List<CandidateItem>> keyCodeMap(SogouIME ime) {
        return ime.keyCodeMap;
    }

    public static int keyCodes(SogouIME ime) {
        return ime.keyCodes;
    }

    public static int currentEntryCode(SogouIME ime) {
        return ime.currentEntryCode;
    }

    public static int popupCountLimit(SogouIME ime) {
        return ime.popupCountLimit;
    }

    public static int canShowPopup(SogouIME ime) {
        return ime.canShowPopup;
    }

    public static int commitCounter2(SogouIME ime) {
        return ime.commitCounter2;
    }

    public static int cachedName(SogouIME ime) {
        return ime.cachedName;
    }

    public static int candidateLanguage(SogouIME ime) {
        return ime.candidateLanguage;
    }

    public static long lastCheckedTime(SogouIME ime) {
        return ime.lastCheckedTime;
    }

    public static long lastLocationTime(SogouIME ime) {
        return ime.lastLocationTime;
    }

    public static boolean isAvailable(SogouIME ime) {
        return ime.isAvailable;
    }

    public static boolean candidateDialog(SogouIME ime) {
        return ime.candidateDialog;
    }

    public static boolean candidatePopup7(SogouIME ime) {
        return ime.candidatePopup7;
    }

    public static boolean candidateTexts3(SogouIME ime) {
        return ime.candidateTexts3;
    }

    public static boolean isFilterMode(SogouIME ime) {
        return ime.isFilterMode;
    }

    public static boolean isPinyinSelectMode(SogouIME ime) {
        return ime.isPinyinSelectMode;
    }

    public static boolean isAtSymbolMode(SogouIME ime) {
        return ime.isAtSymbolMode;
    }

    public static boolean keepsComposingOnAt(SogouIME ime) {
        return ime.keepsComposingOnAt;
    }

    public static boolean isCloudFocused(SogouIME ime) {
        return ime.isCloudFocused;
    }

    public static boolean isCandidatePopupShown(SogouIME ime) {
        return ime.isCandidatePopupShown;
    }

    public static boolean isCandidateStatsEnabled(SogouIME ime) {
        return ime.isCandidateStatsEnabled;
    }

    public static boolean isCandidateTrackingEnabled(SogouIME ime) {
        return ime.isCandidateTrackingEnabled;
    }

    public static boolean isCommonSymbolEnabled(SogouIME ime) {
        return ime.isCommonSymbolEnabled;
    }

    public static boolean isCommonSymbolReady(SogouIME ime) {
        return ime.isCommonSymbolReady;
    }

    public static boolean isDeferredCommitMode(SogouIME ime) {
        return ime.isDeferredCommitMode;
    }

    public static boolean isFloatModeBlocked(SogouIME ime) {
        return ime.isFloatModeBlocked;
    }

    public static boolean isHotwordsEntryEnabled(SogouIME ime) {
        return ime.isHotwordsEntryEnabled;
    }

    public static boolean isKeyMappingKept(SogouIME ime) {
        return ime.isKeyMappingKept;
    }

    public static boolean isShiftSuppressed(SogouIME ime) {
        return ime.isShiftSuppressed;
    }

    public static boolean isSingleFilterActive(SogouIME ime) {
        return ime.isSingleFilterActive;
    }

    public static boolean isSpecialKeyDisabled(SogouIME ime) {
        return ime.isSpecialKeyDisabled;
    }

    public static boolean isVoiceActive(SogouIME ime) {
        return ime.isVoiceActive;
    }

    public static boolean isVoiceInputOn(SogouIME ime) {
        return ime.isVoiceInputOn;
    }

    public static boolean isWechatGifEnabled(SogouIME ime) {
        return ime.isWechatGifEnabled;
    }

    public static boolean wechatGifVersion(SogouIME ime) {
        return ime.wechatGifVersion;
    }

    public static boolean wechatNewVersion(SogouIME ime) {
        return ime.wechatNewVersion;
    }

    public static boolean qqExpressionVersion(SogouIME ime) {
        return ime.qqExpressionVersion;
    }

    public static boolean locationAllowed(SogouIME ime) {
        return ime.locationAllowed;
    }

    public static boolean keywordPending(SogouIME ime) {
        return ime.keywordPending;
    }

    public static boolean serFlagA(SogouIME ime) {
        return ime.serFlagA;
    }

    public static boolean serFlagB(SogouIME ime) {
        return ime.serFlagB;
    }

    public static boolean serLegalA(SogouIME ime) {
        return ime.serLegalA;
    }

    public static boolean serLegalB(SogouIME ime) {
        return ime.serLegalB;
    }

    public static boolean skipsSpecialKey(SogouIME ime) {
        return ime.skipsSpecialKey;
    }

    public static int getKeywordId(SogouIME ime) {
        return ime.keywordId;
    }

    public static int getExpressionKeyCode(SogouIME ime) {
        return ime.expressionTab;
    }

    public static int getKeyIndex(SogouIME ime) {
        return ime.keyIndex;
    }

    /** The user count the hotword tip carries, 0 when it has none. */
    public static int getUserCount(SogouIME ime) {
        try {
            return ime.userCount == null ? 0 : Integer.parseInt(ime.userCount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean shiftLocked(SogouIME ime) {
        return ime.shiftLocked;
    }

    public static boolean capsOn(SogouIME ime) {
        return ime.capsOn;
    }

    public static StringBuilder packageTrace(SogouIME ime) {
        return ime.packageTrace;
    }

    public static IMEInterface inputController(SogouIME ime) {
        return ime.inputController;
    }

    public static InputState keyboardSwitchBar(SogouIME ime) {
        return ime.keyboardSwitchBar;
    }

    public static StringBuilder composing(SogouIME ime) {
        return ime.composing;
    }

    public static void setCurrentState(SogouIME ime, String state) {
        ime.currentState = state;
    }

    public static void setPredictionEnabled(SogouIME ime, boolean enabled) {
        predictionEnabled = enabled;
        ime.inputController.setParameter(IMEInterface.IME_PARAM_PREDICTION, enabled ? 1 : 0);
    }

    public static void showToast(SogouIME ime, String hint) {
        Toast.makeText(ime, hint, Toast.LENGTH_SHORT).show();
    }

    /** Shows the engine's cloud result (the server's answer, or its cache) in the cloud bubble. */
    public void applyCloudResult(boolean fromCache, String input) {
        if (input != null && input.equals(composing.toString())) {
            showCandidates();
            if (cloudPopup != null && composing.length() > 0
                    && (fromCache ? inputController.getCloudCacheResult() : inputController.getCloudResult())) {
                CharSequence word = inputController.getCloudWord().get(0);
                cloudPopup.getCloudView().setCloudState(2);
                cloudPopup.getCloudView().updateLayoutWidth(0, word);
                cloudPopup.showCloud(word);
            }
        }
    }

    public void onSettingsPopupDismissed() {
        closePanel();
    }

    // ---- Members with results ----

    private final StringBuilder pingbackLog = new StringBuilder();
    private final int[] statsCounts = new int[16];
    private final ArrayList<String> locations = new ArrayList<>();
    private boolean darkTheme;
    private boolean cloudApplied;
    private boolean commitPending;
    private boolean moreCandidatesShown;
    private boolean searching;
    private int tabIndex;
    private int candidateFontSize;
    private boolean slideState;
    private String themeName;
    private String hotDegree;
    private String linkUrl;
    private String coreVersion;
    private long lastCommitTime;
    private int extraCacheSize;

    public boolean associationList() {
        return !candidates.candidates.isEmpty() && composing.length() == 0;
    }

    public Bundle buildStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("package", currentPackage);
        bundle.putInt("inputType", editorInputType);
        bundle.putInt("imeType", keyboardSwitchBar.imeType);
        return bundle;
    }

    public boolean canUseQqCommit(boolean check) {
        return "com.tencent.mobileqq".equals(currentPackage);
    }

    public boolean canUseWeChatCommit(boolean check) {
        return "com.tencent.mm".equals(currentPackage);
    }

    /** Closes the open keyboard panels; true when one was open. */
    public boolean closeSettingsPanel() {
        return closePanel();
    }

    public boolean destroyKeyboardViews() {
        return closePanel();
    }

    public boolean dismissKeyboardPanel() {
        return closePanel();
    }

    public boolean hideEditView() {
        return closePanel();
    }

    public boolean hideKeyboardSwitchView() {
        return closePanel();
    }

    private boolean closePanel() {
        boolean open = panelPopup != null;
        if (panelPopup != null) {
            panelPopup.dismiss();
            panelPopup = null;
        }
        return open;
    }

    /** The mode, settings or edit panel a toolbar entry opened over the keyboard, while open. */
    private PopupWindow panelPopup;

    private void showPanel(View panel) {
        closePanel();
        panelPopup = new PopupWindow(panel, keyboardView.getWidth(), keyboardView.getHeight());
        panelPopup.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
    }

    public boolean compactMode() {
        return isCompactMode();
    }

    public boolean isCompactMode() {
        return keyboardMode == 4;
    }

    public boolean isFloatMode() {
        return keyboardMode == 5;
    }

    public boolean isFloating() {
        return isFloatMode();
    }

    public boolean isFloatingMode(boolean includeCompact) {
        return isFloatMode() || includeCompact && isCompactMode();
    }

    public boolean isSplitMode() {
        return false;
    }

    public boolean isSplitOn() {
        return isSplitMode();
    }

    public boolean isCustomSizeKeyboard() {
        return getResizingWidth() != -1;
    }

    public int getResizingWidth() {
        return -1;
    }

    public boolean useWindowWidth() {
        return !isFloatMode();
    }

    public boolean isBorderPaddingEnabled() {
        return !isFloatMode();
    }

    public boolean isSingleKbActive() {
        return false;
    }

    public boolean isEditViewPinned() {
        return false;
    }

    public boolean isKeyboardResizeWindowShown() {
        return resizeWindow != null && resizeWindow.isShowing();
    }

    public boolean isMoreCandidatesShown() {
        return moreCandidatesShown;
    }

    public boolean getExpandState() {
        return moreCandidatesShown;
    }

    public boolean isPreviewSupported() {
        return keyboardView != null && keyboardView.isPreviewEnabled();
    }

    public boolean isFlxDisabled() {
        return !isFlxEnabled;
    }

    public boolean isLocationEnabled() {
        return locationAllowed;
    }

    public boolean isLocationRecordAllowed() {
        return locationAllowed;
    }

    /** Typed text the app reacts to instead of committing: none in this build. */
    public boolean isSecretCode(CharSequence text) {
        return false;
    }

    public int getRequestCount() {
        return statsCounts[0];
    }

    /** The picture of the engine's emoji escape "\\uXXXX" at the text's start, else null. */
    public Drawable getEmojiDrawable(String text, int size) {
        return text.startsWith("\\u") && text.length() >= 6
                ? getEmojiDrawable(Integer.parseInt(text.substring(2, 6), 16), size) : null;
    }

    private HashMap<Integer, String> emojiNames;

    /**
     * The built-in picture (assets emoji/<name>.png) of the res/xml/emoji entry whose softbank code
     * is the escape's, scaled to the size; a blank square for other codes (callers draw it unchecked).
     */
    public Drawable getEmojiDrawable(int code, int size) {
        if (emojiNames == null) {
            emojiNames = new HashMap<>();
            try {
                android.content.res.XmlResourceParser p = getResources().getXml(R.xml.emoji);
                for (int e = p.next(); e != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == org.xmlpull.v1.XmlPullParser.START_TAG && "exp".equals(p.getName())) {
                        emojiNames.put(Integer.parseInt(p.getAttributeValue(null, "softbank")),
                                p.getAttributeValue(null, "name"));
                    }
                }
                p.close();
            } catch (Exception e) {
            }
        }
        String name = emojiNames.get(code);
        android.graphics.Bitmap picture = name == null ? null
                : unnamed.BitmapUtils2.decodeAssetScaled(this, "emoji/" + name + ".png", size);
        return picture == null ? new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT)
                : new android.graphics.drawable.BitmapDrawable(getResources(), picture);
    }

    public Drawable getThemeIcon(String id) {
        return null;
    }

    public static String getComposingSequence(SogouIME ime) {
        return ime.composing.toString();
    }

    public void extraCache(int size) {
        extraCacheSize = size;
    }

    public void setExtraCache(int size) {
        extraCacheSize = size;
    }

    public void postDelayedUpdate(int value) {
        messageHandler.postDelayed(() -> extraCache(value), 200);
    }

    public void applyFontSize(int size) {
        candidateFontSize = size;
    }

    public void setCandidateFontSize(int size) {
        candidateFontSize = size;
    }

    /** A stroke width level (0..10): the surface draws it at half the colour popup's sample width. */
    public void setHandwritingWidth(int width) {
        if (handwritingStrokes != null) {
            handwritingStrokes.setGestureStrokeWidth((1.85f + width * 0.315f) * 2 * getResources().getDisplayMetrics().density);
        }
    }

    /** The stroke colour (ARGB) the colour popup picked. */
    public void setHandwritingAlpha(int alpha) {
        if (handwritingStrokes != null) {
            handwritingStrokes.setGestureColor(alpha);
        }
    }

    public void updateSlideState(boolean state) {
        slideState = state;
    }

    public void setLastCommitTime(long time) {
        lastCommitTime = time;
    }

    public void recordLocation(String location, String time) {
        locations.add(time + " " + location);
        lastLocationTime = System.currentTimeMillis();
    }

    public void sendPingback(int type, int index, Object[] values) {
        pingbackLog.append(type).append(',').append(index).append(';');
    }

    /** The committed word's search answer ("input3", FlxInfoTask) as message 126: arg1 0 when nothing was found. */
    public void sendDictionaryBundle(String keyword, String types, boolean found) {
        android.os.Message msg = messageHandler.obtainMessage(126, found ? 1 : 0, 0);
        msg.getData().putString("key", keyword);
        msg.getData().putString("types", types);
        msg.sendToTarget();
    }

    public void sendCandidateText(String text) {
        commitText(text, 1);
    }

    public void uploadInputSource(String title, String type) {
        pingbackLog.append(title).append(',').append(type).append(';');
    }

    public void uploadInputStat(String keyword, int category, int type) {
        pingbackLog.append(keyword).append(',').append(category).append(';');
        // The search screen's request (type 356): FlxInfoTask uploads this frame with these figures.
        inputController.getCommitSearchUploadData("input1", keyword);
        searchStats.requestType = "input1";
        searchStats.category = String.valueOf(category);
    }

    public void cancelKeyboardSwitch(int mode) {
        closePanel();
    }

    public void openSettings(int page) {
        openSettings();
    }

    public void refreshKeyboard(boolean reload) {
        refreshKeyboard();
    }

    public void scheduleBackgroundTasks(Context context) {
    }

    private final Runnable pendingRefresh = this::refreshInputView;

    public void schedulePendingTask(long delay) {
        messageHandler.postDelayed(pendingRefresh, delay);
    }

    public void cancelPendingTask() {
        messageHandler.removeCallbacks(pendingRefresh);
    }

    public void flushPendingTask() {
        refreshInputView();
    }

    public void onCandidateLayoutChanged(boolean changed) {
        refreshInputView();
    }

    public void onComposingChanged(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(text, 1);
        }
    }

    public void notifyKeyboardAnimation(int index) {
        if (keyboardView != null) {
            keyboardView.invalidateAllKeys();
        }
    }

    public void handleCloudCommand(int command) {
    }

    public void updateBnOption(boolean enabled) {
        composingEnabled = enabled;
    }

    public void setSessionFlag(boolean flag) {
    }

    public void setSwitchOn(boolean on) {
    }

    public void setSymbolsUpdated(boolean updated) {
    }

    public void showWarningToast() {
        Toast.makeText(this, "Not available", Toast.LENGTH_SHORT).show();
    }

    public void refreshImeConfig() {
        refreshInputView();
    }

    public void requestCandidateRefresh() {
        refreshInputView();
    }

    /**
     * A cloud request failed (on the network queue's thread): the candidates as they stand are
     * drawn again on the main thread, without asking the engine, and so the cloud, again.
     */
    public void requestRefresh() {
        messageHandler.post(this::showCandidates);
    }

    public void refreshSuggestions() {
        refreshInputView();
    }

    public void requestPanelReset() {
        closePanel();
    }

    public void hideCandidatesQuietly() {
        hideCandidates(false);
    }

    /** Drops a cloud answer not shown yet. */
    public void cancelCloudDelay() {
        messageHandler.removeMessages(87);
    }

    /** The cloud answer has arrived: message 87 shows it. */
    public void scheduleCloudRequestDelay() {
        messageHandler.sendEmptyMessage(87);
    }

    public void checkNetworkState() {
    }

    public void checkPermissionPrompts() {
    }

    public void logDateStamp() {
    }

    public void onNetworkChanged() {
    }

    public void onBackgroundUploadFinished() {
    }

    public void onUploadSucceeded() {
    }

    public void onDefaultPanelEvent() {
    }

    public void onHookB() {
    }

    public void onHookC() {
    }

    public void onSwipeBack() {
        closePanel();
    }

    public void postUpdateMessage(int x, int y) {
    }

    public void refreshSmsMediaSetting() {
    }

    /** Asks the upgrade receiver to report the app alive. */
    public void sendAppUpgradeAlive() {
        sendBroadcast(new android.content.Intent(this, com.sohu.inputmethod.settings.AutoUpgradeReceiver.class)
                .setAction("sogou.upgrade.alive.app"));
    }

    /** The typed text's search answer ("input", FlxInfoTask) as message 124. */
    public void sendCandidateMessage(UrlRequest request) {
        messageHandler.obtainMessage(124, request).sendToTarget();
    }

    public void writeUserInputToTmpFile() {
    }

    public void restoreInputView() {
        showInputViews(true);
    }

    public static void restoreInputView(SogouIME ime) {
        ime.restoreInputView();
    }

    public void refreshCandidates() {
        refreshInputView();
    }

    public static void refreshCandidates(SogouIME ime) {
        ime.refreshInputView();
    }

    /** Opens the edit panel (cursor, selection, copy and paste keys) over the keyboard. */
    public static void showEditView(SogouIME ime) {
        com.sohu.inputmethod.ui.EditViewContainer edit = new com.sohu.inputmethod.ui.EditViewContainer(ime);
        edit.setService(ime);
        edit.update(ThemeManager.getInstance(ime), null);
        edit.setData(false, ime.keyboardView.getHeight(), ime.getCandidateHeight(), 0, new int[] {0});
        ime.showPanel(edit);
    }

    /** Keeps the store of often used symbols once it is opened. */
    public static void setCommonSymbols(SogouIME ime, CommonSymbolStore store) {
        ime.commonSymbols = store;
    }

    public void setVoiceHelper(Object helper) {
    }

    public boolean isFlxEnabled = true;
    public static void alertDialog2(SogouIME ime) {
    }

    public void appendPingbackLog(String entry) {
        pingbackLog.append(entry).append(';');
    }

    /**
     * Switches the keyboard to the dark look, kept as the theme "black" that the theme receiver
     * reads, or back to the theme it had before.
     */
    public static void applyDarkTheme(SogouIME ime, boolean dark) {
        android.content.SharedPreferences prefs =
                android.preference.PreferenceManager.getDefaultSharedPreferences(ime);
        String theme = ime.getString(R.string.pref_use_coversefile_key);
        String before = ime.getString(R.string.pref_theme_before_dark);
        if (dark) {
            prefs.edit().putString(before, prefs.getString(theme, "")).putString(theme, "black").commit();
        } else {
            prefs.edit().putString(theme, prefs.getString(before, "")).commit();
        }
        ime.darkTheme = dark;
        ime.showDarkTheme(dark);
    }

    /** The keyboard's own background, which the dark look covers. */
    private Drawable keyboardBackground;

    private void showDarkTheme(boolean dark) {
        if (keyboardView != null) {
            if (dark) {
                keyboardBackground = keyboardView.getBackground();
                keyboardView.setBackgroundColor(Color.BLACK);
            } else {
                keyboardView.setBackground(keyboardBackground);
            }
        }
    }

    public static void applyFlag(SogouIME ime, boolean applied) {
        ime.cloudApplied = applied;
    }

    public void applyPendingExpression() {
    }

    public static void applyTab(SogouIME ime, int index) {
        ime.tabIndex = index;
    }

    public static void applyThemeName(SogouIME ime, String name) {
        ime.themeName = name;
    }

    /** Drops the strokes being written, as a toolbar entry does, before a settings popup opens. */
    public void cancelHandwriting() {
        if (handwritingStrokes != null) {
            handwritingStrokes.resetGesture();
        }
    }

    public void cancelTipPopup() {
        dismissPopups();
    }

    public static void candidateCallback(SogouIME ime, CharSequence a1) {
    }

    public static void candidateController2(SogouIME ime) {
    }

    public static void candidatePopup4(SogouIME ime) {
    }

    public void checkClipboard() {
    }

    /** The expression panel's search tab once the network consent is answered: the search opens. */
    public void checkStoragePermission() {
        unnamed.ExpressionSearchLauncher.getInstance(getApplicationContext()).setEditorInfo(getCurrentInputEditorInfo());
        unnamed.ExpressionSearchLauncher.getInstance(getApplicationContext()).show();
    }

    /** The mode view's form of {@link #resetCandidateLock}. */
    public void clearCandidateLock() {
        resetCandidateLock();
    }

    public void clearCloudResult() {
    }

    public void clearComposing() {
        finishComposing();
    }

    public static void clearComposing(SogouIME ime) {
        ime.finishComposing();
    }

    public static void clearInput(SogouIME ime) {
        ime.resetComposing();
    }

    /** The candidate bar's back button in its tab row: the search results over the keyboard close. */
    public void closeExpandPanel(boolean a0) {
        if (flxPanel != null) {
            closePanel();
            flxPanel.release();
            flxPanel = null;
        }
    }

    public static void cloudInputCheck(SogouIME ime) {
    }

    public static void cloudSuggestOn(SogouIME ime) {
    }

    public static void commitDeferred(SogouIME ime, boolean a1) {
        ime.finishComposing();
    }

    /** Commits a base emoji: its unified code points (hex, joined by "-"), else its name. */
    public void commitExpression(ExpressionItem item) {
        String text = item.name;
        if (item.unified != null) {
            StringBuilder sb = new StringBuilder();
            try {
                for (String codePoint : item.unified.split("[-_ ]")) {
                    sb.appendCodePoint(Integer.parseInt(codePoint, 16));
                }
                text = sb.toString();
            } catch (IllegalArgumentException e) {
            }
        }
        if (text != null) {
            commitText(text, 1);
        }
    }

    /**
     * Hands a picture expression to the editor as its file (the GIF of an animated one): WeChat
     * takes the path as text, QQ through its private command; other editors get its description.
     */
    public void commitExpression(ExpressionItem2 item, int index) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || item == null) {
            return;
        }
        String path = item.isGif && item.gifLocalPath != null ? item.gifLocalPath : item.localPath;
        StatisticsData stats = StatisticsData.getInstance(getApplicationContext());
        ic.beginBatchEdit();
        if (path != null && canUseWeChatCommit(true)) {
            stats.expressionTextCommitCount++;
            ic.commitText(path, 1);
        } else if (path != null && canUseQqCommit(true)) {
            stats.expressionPathCommitCount++;
            Bundle bundle = new Bundle();
            bundle.putString("SOGOU_EXP_PATH", path);
            ic.performPrivateCommand("com.evrovan.inputmethod.expression", bundle);
        } else if (item.desc != null) {
            ic.commitText(item.desc, 1);
        }
        ic.endBatchEdit();
    }

    public static void commitPending(SogouIME ime) {
        ime.finishComposing();
    }

    public void continueInput() {
    }

    /** Creates the picture folders on the storage card (the platform screens save photos there). */
    public static void createStorageDirectories() {
        new java.io.File(Environment.IMAGE_STORE_PATH).mkdirs();
        new java.io.File(Environment.IMAGE_SHARE_STORE_PATH).mkdirs();
    }

    public void dismissCloudDialog() {
    }

    public static void dismissDialog(SogouIME ime) {
    }

    public void dismissEmojiPopup() {
    }

    public static void dismissHotwordsLoading(SogouIME ime) {
    }

    public void dismissPopups() {
        if (candidateHost != null) {
            candidateHost.dismiss();
        }
        if (floatRootLayout != null) {
            floatRootLayout.dismiss();
        }
    }

    public static void expressionManager(SogouIME ime) {
    }

    public static void finishCandidates(SogouIME ime) {
        ime.resetComposing();
    }

    public void flushInput() {
        finishComposing();
    }

    public static void flushPending(SogouIME ime) {
        ime.updateInput(ime.inputController.refreshComposing(0));
    }

    public static void flushPendingInput(SogouIME ime) {
        ime.finishComposing();
    }

    public void handlePendingUpdate() {
    }

    public void handleSecondaryAction() {
    }

    public void handleThemeResult(boolean a0, String a1) {
    }

    public static void handleTimeout(SogouIME ime) {
    }

    public void hideCandidates(boolean a0) {
        if (candidateContainer != null) {
            candidateContainer.getCandidateList().setViewVisibility(View.INVISIBLE);
        }
    }

    /** Closes the shortcut phrase panel (after a pick or its close button). */
    public void hideCandidateWindow() {
        closePanel();
    }

    public void hideGuideWindow() {
    }

    public static void hideKeyboard(SogouIME ime) {
        ime.requestHideSelf(0);
    }

    public void hideSoftKeyboard() {
        requestHideSelf(0);
    }

    public void hideTipPopup() {
        dismissPopups();
    }

    public static void lastContactsPromptTime(SogouIME ime) {
    }

    public static void lastFcWord(SogouIME ime) {
    }

    public static void leftGuidePopup(SogouIME ime) {
    }

    public static void logBuffer(SogouIME ime) {
    }

    public static void logEvent(SogouIME ime, String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMessage(SogouIME ime, String message) {
        Log.d("SogouIME", message);
    }

    public static void logTab(SogouIME ime, String message) {
        Log.d("SogouIME", message);
    }

    public static void onCursorMoved(SogouIME ime, int start, int end) {
        if (ime.composing.length() > 0 && start == end) {
            ime.finishComposing();
        }
    }

    public void onExpressionRecycle() {
    }

    public void onMoreCandsConfirmed() {
    }

    public void onPanelClosed() {
    }

    /**
     * Message 126: the search of a committed word found results of the kinds in types. They open
     * over the keyboard, one page a kind, and the candidate bar shows the word and a tab a kind.
     */
    public static void onWordCommitted(SogouIME ime, String word, String types) {
        ArrayList<unnamed.ResultItem> results = ime.inputController.getFlxInfoList();
        if (results.isEmpty()) {
            return;
        }
        ime.closeExpandPanel(false);
        ime.flxPanel = new unnamed.FanLingxiPanel(ime);
        View view = ime.flxPanel.getView();
        ime.flxPanel.setKeyboardHeight(ime.keyboardView.getHeight());
        ime.flxPanel.showResults(results, types, "input3");
        ime.flxPanel.setVisible(true);
        ime.candidateContainer.showSlideMode();
        ime.candidateContainer.getExpandPanel().showResults(word, types, results.get(0).type);
        ime.showPanel(view);
    }

    public void openPage(String a0) {
    }

    /** Opens the settings screen; the keyboard goes down under it. */
    public void openSettings() {
        requestHideSelf(0);
        startActivity(new android.content.Intent(this, SogouIMESettings.class)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Key feedback, each part when its switch (the settings popup's) is on: the key click at the
     * set volume (0..50, the key VolumeBarSeekListener previews as a sound) and the vibration of
     * the set length in ms.
     */
    public void performKeyFeedback(int keyCode) {
        SettingManager s = SettingManager.getInstance(this);
        android.media.AudioManager audio = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        if (s.isFirstOptionEnabled() && audio.getRingerMode() == android.media.AudioManager.RINGER_MODE_NORMAL) {
            audio.playSoundEffect(android.media.AudioManager.FX_KEYPRESS_STANDARD, s.getCandidateLimit() / 50f);
        }
        if (s.isSecondOptionEnabled() && s.getFontSize() > 0) {
            ((android.os.Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[] {1, s.getFontSize()}, -1);
        }
    }

    public void persistState() {
    }

    public static void pinyinLetterMap(SogouIME ime) {
    }

    public void playKeySound(char key, String packageName) {
        performKeyFeedback(key);
    }

    public void playKeySound(int keyCode, String packageName) {
        performKeyFeedback(keyCode);
    }

    public void playKeySoundForCode(int keyCode) {
        performKeyFeedback(keyCode);
    }

    public void predictionCandidates(boolean a0) {
    }

    public static void prepareExpressionSearch(SogouIME ime) {
    }

    public void prepareMoreCandidates() {
    }

    public static void rebuildCandidates(SogouIME ime) {
        ime.refreshInputView();
    }

    public void refreshCandidateState() {
    }

    public void refreshCandidateStatus() {
    }

    public static void refreshCloudState(SogouIME ime) {
    }

    public void refreshInputView() {
        updateInput(inputController.refreshComposing(0));
    }

    public void refreshKeyboard() {
    }

    public void refreshMoreCands() {
    }

    public static void refreshPopupState(SogouIME ime) {
    }

    public static void refreshSettings(SogouIME ime) {
    }

    /**
     * ThemeManager reloads: the chosen theme's files are read again before its views rebuild, the
     * candidate bar takes the new theme's sizes as a new input view does, and the input view takes
     * a wallpaper theme's picture anew (the reload dropped the old one) or none.
     */
    public void refreshTheme() {
        UserThemeManager.getInstance().switchTheme(chosenTheme(), this);
        if (candidateContainer != null) {
            candidateContainer.setKeyboardResizeInfo();
            candidateContainer.requestLayout();
        }
        if (inputView != null) {
            inputView.setBackground(unnamed.WallpaperBgCache.getInstance(this)
                    .getKeyboardBg(inputView.getWidth(), inputView.getHeight()));
        }
    }

    /** The theme to load: while the dark look is kept as "black", it is drawn over the theme before it. */
    private String chosenTheme() {
        String name = SettingManager.getInstance(this).getThemeName();
        return "black".equals(name) ? android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_theme_before_dark), "") : name;
    }

    public static void refreshView(SogouIME ime) {
        ime.refreshInputView();
    }

    public static void reloadSettings(SogouIME ime) {
    }

    public static void removeIdCode(SogouIME ime, String a1) {
    }

    public static void removeIdCodeEntry(SogouIME ime, String a1) {
    }

    public static void reportScreenInfo(SogouIME ime, StringBuilder a1) {
    }

    public void resetBuffer() {
        resetComposing();
    }

    public void resetBufferLimit() {
    }

    /** Back to the plain keyboard: the panel over it closes. */
    public void resetCandidateLock() {
        closePanel();
    }

    public static void resetCandidates(SogouIME ime) {
        ime.resetComposing();
    }

    public void resetCandidateState() {
    }

    public void resetCloud() {
    }

    public void resetCloudFlag() {
    }

    public static void resetDefaultTheme(SogouIME ime) {
    }

    public void resetInputState() {
        resetComposing();
    }

    public void resetInputStateAndNotify() {
        resetComposing();
    }

    public void resetKeyTiming() {
    }

    public static void resetSymbolData(SogouIME ime, boolean a1) {
    }

    public void restartInput() {
        resetComposing();
    }

    /** The candidate row comes back in place of the panel that covered it. */
    public void restoreCandidates() {
        if (candidateContainer != null) {
            candidateContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void runPendingCheck(SogouIME ime) {
    }

    public static void saveState(SogouIME ime) {
    }

    public void saveSymbolPanelState() {
    }

    public static void scheduleCandidates(SogouIME ime, ArrayList<?> a1, int a2, int a3, boolean a4, boolean a5, boolean a6, boolean a7, int a8) {
    }

    public static void scheduleDelayedRefresh(SogouIME ime, int a1) {
    }

    public void sendStatEvent(String event) {
        pingbackLog.append(event).append(';');
    }

    public void sendStatsMessage(int counter) {
        statsCounts[Math.max(0, Math.min(counter, statsCounts.length - 1))]++;
    }

    public static void setCandidateBound(SogouIME ime, int a1) {
    }

    public static void setCandidateHeightFlag(SogouIME ime, boolean a1) {
    }

    public static void setCanShowPopup(SogouIME ime, int value) {
        ime.canShowPopup = value;
    }

    public static void setCommitPending(SogouIME ime, boolean pending) {
        ime.commitPending = pending;
    }

    public static void setComposingFlag(SogouIME ime, boolean enabled) {
        ime.composingEnabled = enabled;
    }

    public static void setCoreVersion(SogouIME ime, int version) {
        ime.coreVersion = String.valueOf(version);
    }

    public static void setCoreVersion(SogouIME ime, String version) {
        ime.coreVersion = version;
    }

    public void setDebugMode(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setEnvironmentSkin(SogouIME ime, boolean a1) {
    }

    /** The expression panel's tab last shown: the one the toolbar's expression entry opens. */
    public static void setExpressionMode(SogouIME ime, int tab) {
        ime.expressionTab = tab;
    }

    public static void setExtensionHandled(SogouIME ime, boolean a1) {
    }

    public void setFocusOnCloud(boolean focused) {
        isCloudFocused = focused;
    }

    public void setHandwritingKeyPressed(boolean a0) {
    }

    public static void setHotDegree(SogouIME ime, String degree) {
        ime.hotDegree = degree;
    }

    /** The hot degree the hotword tip shows. */
    public static String hotDegree(SogouIME ime) {
        return ime.hotDegree;
    }

    /** The page the hotword tip opens. */
    public static String linkUrl(SogouIME ime) {
        return ime.linkUrl;
    }

    public static void setKeywordId(SogouIME ime, int id) {
        ime.keywordId = id;
    }

    public static void setLastCheckedTime(SogouIME ime, long time) {
        ime.lastCheckedTime = time;
    }

    public static void setLinkUrl(SogouIME ime, String url) {
        ime.linkUrl = url;
    }

    public void setMoreCandidatesShown(boolean shown) {
        moreCandidatesShown = shown;
    }

    public static void setPausedFlag(SogouIME ime, boolean a1) {
    }

    public static void setRefreshPending(SogouIME ime, boolean a1) {
    }

    public static void setResetFlag(SogouIME ime, boolean a1) {
    }

    public static void setSearching(SogouIME ime, boolean active) {
        ime.searching = active;
    }

    public static void setSerFlagA(SogouIME ime, boolean flag) {
        ime.serFlagA = flag;
    }

    public static void setSerFlagB(SogouIME ime, boolean flag) {
        ime.serFlagB = flag;
    }

    public static void setSerLegalA(SogouIME ime, boolean legal) {
        ime.serLegalA = legal;
    }

    public static void setSerLegalB(SogouIME ime, boolean legal) {
        ime.serLegalB = legal;
    }

    public static void setSessionFlag(SogouIME ime, boolean a1) {
    }

    public static void setShiftState(SogouIME ime, boolean on) {
        ime.shifted = on;
    }

    public static void setTabIndex(SogouIME ime, int index) {
        ime.tabIndex = index;
    }

    public static void setUserCount(SogouIME ime, String count) {
        ime.userCount = count;
    }

    /** Shows the candidate view given, marking the candidate popup as shown. */
    public void showCandidatePopup(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        isCandidatePopupShown = true;
    }

    /** A key outside the candidates was hit: the view's pending long press and tips end. */
    public void onSpecialKey(View view) {
        if (view != null) {
            view.cancelLongPress();
        }
        dismissPopups();
    }

    /** Opens the shortcut phrase panel over the keyboard (the platform's phrase entry). */
    public void showCandidateWindow() {
        unnamed.ShortcutPhrasesPanel phrases = new unnamed.ShortcutPhrasesPanel(this);
        phrases.setIme(this);
        showPanel(phrases.getShortcutPhrasesView());
        phrases.setSize(keyboardView.getWidth(), keyboardView.getHeight());
    }

    public void showConfirmMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(SogouIME ime) {
    }

    public static void showEmojiTab(SogouIME ime, int a1) {
    }

    public void showGuideWindow() {
    }

    public static void showHint(SogouIME ime, String hint, int duration) {
        Toast.makeText(ime, hint, Toast.LENGTH_SHORT).show();
    }

    public void showKeyboard(boolean a0) {
        showInputViews(true);
    }

    /**
     * Opens the resize window over the keyboard. A drag and its release store the candidate
     * area's new height (setKeyboardHeight), which the area takes on now and at every later start.
     */
    public void showKeyboardResizeWindow() {
        View frame = new View(this);
        frame.setBackgroundResource(R.drawable.keyboard_resize_top);
        frame.setOnTouchListener((v, e) -> {
            if (e.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                resizeStartY = e.getRawY();
            } else if (e.getAction() == android.view.MotionEvent.ACTION_UP) {
                int height = candidateContainer.getContainerHeight() - Math.round(e.getRawY() - resizeStartY);
                SettingManager.getInstance(this).setKeyboardHeight(Math.max(1, height));
                candidateContainer.setKeyboardResizeInfo();
                candidateContainer.update(null, null);
                candidateContainer.requestLayout();
                resizeWindow.dismiss();
            }
            return true;
        });
        resizeWindow = new PopupWindow(frame, keyboardView.getWidth(), keyboardView.getHeight());
        resizeWindow.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
    }

    /** The resize window while open, and where its drag started. */
    private PopupWindow resizeWindow;
    private float resizeStartY;

    /** Opens the expression panel over the keyboard on the given tab, under its row of tabs. */
    public void showKeyboardView(boolean fromSwitchKeyboard, int panelTab) {
        showInputViews(true);
        if (expressionView == null) {
            expressionView = new unnamed.ExpressionView(this);
            expressionView.setIme(this);
        }
        View page = expressionView.showPage(fromSwitchKeyboard, panelTab);
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.exp_function_tabs);
        if (tabs.getChildCount() == 0) {
            // The row's entries are the panel's tab codes 0..3, handled by ExpressionFunctionHandler.
            unnamed.ExpressionFunctionHandler handler = new unnamed.ExpressionFunctionHandler(this);
            String[] names = getResources().getStringArray(R.array.expression_function_candidate_mode);
            for (int i = 0; i < names.length; i++) {
                final int code = i;
                android.widget.TextView tab = new android.widget.TextView(this);
                tab.setText(names[i]);
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(v -> handler.onCommitTextWithCursor(code, null, 0, 0, 0, null));
                tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        showPanel(page);
        expressionView.setExpressionHeight(keyboardView.getHeight() - tabs.getLayoutParams().height);
        setExpressionMode(this, panelTab);
    }

    /** The expression panel, built on its first opening. */
    private unnamed.ExpressionView expressionView;

    public static void showLeftGuideState(SogouIME ime) {
    }

    /** Opens the mode view over the keyboard: its keys switch the input mode. */
    public static void showModeView(SogouIME ime) {
        com.sohu.inputmethod.ui.KeyboardSwitchView modes = new com.sohu.inputmethod.ui.KeyboardSwitchView(ime);
        modes.setService(ime);
        modes.update(ThemeManager.getInstance(ime), null);
        modes.setViewHeight(ime.keyboardView.getHeight());
        modes.setData(ime.keyboardSwitchBar.inputMode);
        ime.showPanel(modes);
    }

    /** Opens the platform over the keyboard: the person-center bar above the grid of entries. */
    public static void showPlatformView(SogouIME ime) {
        com.sohu.inputmethod.platform.PlatformScrollView platform = (com.sohu.inputmethod.platform.PlatformScrollView)
                android.view.LayoutInflater.from(ime).inflate(R.layout.platform, null);
        platform.bindLoginView(R.id.platform_person_center);
        platform.bindPlatformView(R.id.platform_view);
        ((com.sohu.inputmethod.platform.PlatformView) platform.findViewById(R.id.platform_view)).setService(ime);
        platform.update(ThemeManager.getInstance(ime), null);
        // the grid draws its rows only while scrolling is on
        platform.setCanScrollVertical(true);
        ime.showPanel(platform);
    }

    /** Opens the more-candidates panel over the keyboard: the candidates in a grid. */
    public void showMoreCandidates() {
        MoreCandsSimpleContainer more = new MoreCandsSimpleContainer(this);
        more.setService(this);
        more.initViews();
        more.update(ThemeManager.getInstance(this), null);
        more.layoutChildren(keyboardView.getWidth(), keyboardView.getHeight(),
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        moreCandsPopup = new PopupWindow(more, keyboardView.getWidth(), keyboardView.getHeight());
        more.setPopup(moreCandsPopup);
        moreCandsPopup.setOnDismissListener(() -> {
            moreCandsPopup = null;
            moreCandidatesShown = false;
        });
        moreCandsPopup.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
    }

    public static void showPermissionDialog(SogouIME ime, Bundle a1) {
    }

    /** Opens the settings entrance over the keyboard. */
    public static void showSettingView(SogouIME ime) {
        settingsEntrance(ime).setService(ime);
        ime.showPanel(settingsEntrance(ime));
    }

    /** Message 124: the typed text's search line (1: its first text, 2: its second) goes in front of the candidates. */
    public void showSpecialCandidates(int line) {
        if (composing.length() > 0) {
            if (candidates.flxCount > 0) {
                // a later answer's line takes the earlier one's place
                candidates.candidates.remove(0);
            }
            candidates.flxCount = line;
            if (inputController.mSpecialSource.appendCandidateWords(candidates.candidates, candidateInfos, 0,
                    IMEInterface.MAX_CANDS) == 0) {
                candidates.flxCount = 0;
            }
            showCandidates();
        }
    }

    /** The small results panel of the typed text's search, made on first use. */
    unnamed.FanLingxiPanel2 flxCandidatePanel;

    /** The search line was picked: its results open over the keyboard, one panel for their kind. */
    private boolean showFlxCandidatePanel() {
        if (!inputController.isFlxCacheAvailable()) {
            return false;
        }
        if (flxCandidatePanel == null) {
            flxCandidatePanel = new unnamed.FanLingxiPanel2(this);
        }
        View view = flxCandidatePanel.getView();
        flxCandidatePanel.setKeyboardHeight(keyboardView.getHeight());
        flxCandidatePanel.showResults(inputController.getFlxInfoList(), "input");
        flxCandidatePanel.setVisible(true);
        showPanel(view);
        return true;
    }

    public static void showWritingWindow(SogouIME ime) {
    }

    /** Shows a recognition's words in the voice result panel over the keyboard, to be picked. */
    public void startVoiceRecognition(VoiceResult voiceResult) {
        com.sohu.inputmethod.voiceinput.VoiceInputResultContainer result =
                new com.sohu.inputmethod.voiceinput.VoiceInputResultContainer(this);
        result.setService(this);
        result.update(ThemeManager.getInstance(this), null);
        result.setData(keyboardView.getWidth(), keyboardView.getHeight(),
                voiceResult.words == null ? new ArrayList<>() : voiceResult.words, voiceResult);
        showPanel(result);
    }

    /**
     * Opens the voice panel over the keyboard and starts listening; without the microphone
     * permission, message 120 opens the screen that asks for it instead (and null is returned).
     */
    public com.sohu.inputmethod.voiceinput.VoiceInputViewContainer startVoiceInput() {
        if (checkPermission(android.Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(), android.os.Process.myUid())
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            messageHandler.sendEmptyMessage(120);
            return null;
        }
        com.sohu.inputmethod.voiceinput.VoiceInputViewContainer voice =
                new com.sohu.inputmethod.voiceinput.VoiceInputViewContainer(this);
        voice.setService(this);
        voice.update(ThemeManager.getInstance(this), null);
        voice.setData(keyboardView.getWidth(), keyboardView.getHeight(), 0);
        showPanel(voice);
        voice.resetSettings();
        voice.startRecognition();
        return voice;
    }

    public void stopCloudRequest() {
    }

    /** Voice input ends: its panel over the keyboard closes. */
    public static void stopVoiceInput(SogouIME ime) {
        ime.closePanel();
    }

    public void switchExpressionKeyboard(boolean a0, int a1) {
    }

    public static void syncData(SogouIME ime) {
    }

    public void toggleFilter(String a0) {
        isFilterMode = !isFilterMode;
    }

    /** Sends the typed input to the cloud (message 22) when cloud input is on and online. */
    public void triggerCloudRequest(boolean a0) {
        if (SettingManager.getInstance(this).isCloudInputOn() && Environment.isCloudAvailable(this)
                && inputController.getCloudStream()) {
            messageHandler.sendEmptyMessage(22);
        }
    }

    public static void updateCandidates(SogouIME ime, boolean a1) {
        ime.refreshInputView();
    }

    public static void updateCandidateState(SogouIME ime) {
        ime.refreshInputView();
    }

    public static void updateCandidateVisibility(SogouIME ime, boolean visible) {
        if (ime.candidateContainer != null) {
            ime.candidateContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void updateClipboard(SogouIME ime) {
    }

    /** The composing text's window and the candidate bar show the current input again. */
    public void updateComposingPopup() {
        showCandidates();
    }

    public void updateExpressionState() {
    }

    public void updateFloatPadding(int a0, int a1) {
    }

    public void updateInputViewState() {
    }

    public void updateKeyboard() {
    }

    public static void updateLayoutSize(SogouIME ime, int a1, int a2) {
    }

    public static void updateNotification(SogouIME ime) {
    }

    public void updateSlideInput() {
    }

    public static void updateSuggestion(SogouIME ime) {
    }

    public void updateToolbar() {
    }

    public static void updateWindowFlag(SogouIME ime, boolean a1) {
    }

    public void vibrateLong() {
        performKeyFeedback(1);
    }

    public static void voiceResult(SogouIME ime, boolean a1) {
    }

    // ---- The parts of the keyboard the candidate and key handlers reach ----

    /** Views and popups of panels this service does not show yet; the handlers skip them while null. */
    ComposingView composingView;
    PopupWindow inputHelper;
    PopupWindow handwritingPopup;
    android.widget.ImageView associationView;
    android.widget.ImageView currentLogType;
    com.sohu.inputmethod.gesture.GestureOverlayView handwritingStrokes;
    private com.sohu.inputmethod.ui.SettingsEntranceContainer settingsEntrance;
    /** The search results panel whose pages the candidate bar's tab row switches; not shown yet. */
    unnamed.FanLingxiPanel flxPanel;

    public static unnamed.FanLingxiPanel flxPanel(SogouIME ime) {
        return ime.flxPanel;
    }

    public static ComposingView composingView(SogouIME ime) {
        return ime.composingView;
    }

    public static PopupWindow inputHelper(SogouIME ime) {
        return ime.inputHelper;
    }

    public static PopupWindow handwritingPopup(SogouIME ime) {
        return ime.handwritingPopup;
    }

    public static android.widget.ImageView associationView(SogouIME ime) {
        return ime.associationView;
    }

    public static android.widget.ImageView currentLogType(SogouIME ime) {
        return ime.currentLogType;
    }

    /** The handwriting keyboard's stroke surface, cleared when a toolbar entry is used. */
    public static com.sohu.inputmethod.gesture.GestureOverlayView handwritingStrokes(SogouIME ime) {
        return ime.handwritingStrokes;
    }

    /** The settings entrance panel, made on first use; it takes the current keyboard and mode. */
    public static com.sohu.inputmethod.ui.SettingsEntranceContainer settingsEntrance(SogouIME ime) {
        if (ime.settingsEntrance == null) {
            ime.settingsEntrance = new com.sohu.inputmethod.ui.SettingsEntranceContainer(ime);
        }
        return ime.settingsEntrance;
    }

    /** Whether the candidate ad may show in an app: not in this app's own screens. */
    public static boolean checkPackageAllowed(SogouIME ime, String packageName) {
        return packageName != null && !packageName.equals(ime.getPackageName());
    }

    /** The engine's current status, read again; applyCandidateState shows it. */
    public static int candidateState(SogouIME ime) {
        return ime.inputController.refreshComposing(0);
    }

    public void applyCandidateState(int status) {
        updateInput(status);
    }

    public static InputCounters inputCounters(SogouIME ime) {
        return ime.inputCounters;
    }

    public static CandidateAdManager adManager(SogouIME ime) {
        return ime.adManager;
    }

    public static ComposingInput inputContainer(SogouIME ime) {
        return ime.inputContainer;
    }

    /** The input view: candidate bar and keyboard, whose layout the handlers reset and place popups by. */
    public static KeyboardContainer inputView(SogouIME ime) {
        return ime.inputView;
    }

    public KeyboardContainer getKeyboardContainer() {
        return inputView;
    }

    /** Fades a view of the keyboard; an absent view is left alone. */
    public static void setViewAlpha(SogouIME ime, View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /** Writes one event with its position numbers and texts to the usage log. */
    public void logEvent(String code, int x, int bottom, int y, String trace, String extra, String extra2) {
        pingbackLog.append(code).append(',').append(x).append(',').append(bottom).append(',').append(y)
                .append(',').append(trace);
        if (extra != null) {
            pingbackLog.append(',').append(extra);
        }
        if (extra2 != null) {
            pingbackLog.append(',').append(extra2);
        }
        pingbackLog.append(';');
    }

    /** The themed candidate area; popups over the candidates anchor on it. */
    public NewCandidateViewContainer getCandidateContainer() {
        return candidateContainer;
    }

    public static NewCandidateViewContainer candidateContainer(SogouIME ime) {
        return ime.candidateContainer;
    }

    /** The candidate area's toolbar row. */
    public static unnamed.FunctionCandidateView candidateFunctionView(SogouIME ime) {
        return ime.candidateContainer.getExpandButton();
    }

    /** The candidates shown. */
    public static CandidateList candidates(SogouIME ime) {
        return ime.candidates;
    }

    public static CandidateFilterState candidateFilter(SogouIME ime) {
        return ime.candidateFilter;
    }

    public static KeyCandidateSource candidateSource(SogouIME ime) {
        return ime.keyCandidates;
    }

    public static AssociationBar associationBar(SogouIME ime) {
        return ime.associationBar;
    }

    public static CandidateOffset floatCandidateOffset(SogouIME ime) {
        return ime.floatCandidateOffset;
    }

    public static CommonSymbolStore commonSymbols(SogouIME ime) {
        return ime.commonSymbols;
    }

    public static KeyMapping keyMapping(SogouIME ime) {
        return ime.keyMapping;
    }

    public static FlxInputPanel flxInputPanel(SogouIME ime) {
        return ime.flxInputPanel;
    }

    public static CandidateStore getCandidateStore(SogouIME ime) {
        return ime.candidateStore;
    }

    /** The WeChat client the share panels send through, made on first use. */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null, false);
        }
        return wxApi;
    }

    /** The figures sent with the next search request made from the keyboard. */
    public StatParams getSearchStats() {
        return searchStats;
    }

    /** The server notice the keyboard offers, or null. */
    public ResourceItem getNetNotice() {
        return netNotice;
    }

    /** Lets a dialog show over the keyboard: it takes the input view's window token. */
    public void attachDialogWindow(android.app.Dialog dialog, boolean dimBehind) {
        android.view.Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        if (inputView != null) {
            lp.token = inputView.getWindowToken();
        }
        lp.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        if (dimBehind) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
