package com.sohu.inputmethod.settings.internet;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's usage statistics: one public counter per counted event, raised in place by the screens
 * and views that see the event. The values live in memory and are written to the "statistics"
 * preferences by {@link #flush}; {@link #buildUploadData} turns every value that differs from its
 * start value into the upload payload, and {@link #resetData} sets the sent values back after a
 * successful upload. Flags and the two settings {@code intervalDays} and {@code imeType} describe
 * the current state rather than events, so they are sent but survive the reset.
 */
public class StatisticsData {

    private static final String PREFS = "statistics";

    /** Times of the current run and of the last cloud request; kept for this process only. */
    public static long startTime, endTime, cloudRequestStartTime, cloudRequestEndTime;
    /** Priority of the last request queued in the background service. */
    public static int requestSequence;

    private static StatisticsData instance;

    private final Context context;

    // Launcher, setup guide, home, tab and person center screens
    public int abBarClickTimes, ActivityNotifier, appRecommendPopShowCount, appRecommendShowCount,
            appRecommendShowCountTab0, appRecommendShowCountTab1, appRecommendShowCountTab2,
            appRecommendTabShowCount, appRecommendTipShowCount, backFirstRunCount,
            backgroundSettingsCount, backKeyCount, bannerClickTimes,
            clickTipTextviewTimesInCaptureActivity, createBackgroundPopup, createVoiceInputView,
            dictBarClickTimes, expressionBarClickTimes, expressionSearchTabClickCount, extraCount,
            fanLingxiCount, firstTabShowTimes, flxInput3HotwordClicks, flxInput3ShareClicks,
            flxInputHotwordClicks, flxInputShareClicks, guideMode, input3ShareCount,
            inputPickerCount, inputShareCount, intervalDays, invalidateEditView, keyCount,
            launchCount, launcherHomeTimes, launcherStartTimes, medalListExpandCount,
            notificationClickCount, oR, oT, personCenterAdPromptClickTimes,
            personCenterDictClickTimes, personCenterExpressionClickTimes,
            personCenterGradeClickTimes, personCenterInputStatisClickTimes,
            personCenterMedalClickTimes, personCenterSettingsClickTimes,
            personCenterThemeClickTimes, previewPageCount, qh, qqExpressionTabClickCount,
            qqRecommendTabClickCount, recentTabClickCount, recentTabClickTimes,
            recommendItemShownTimes, recommendItemViewedTimes, recommendShowTimes,
            recommendTab0SelectTimes, recommendTab1SelectTimes, recommendTab2SelectTimes,
            recommendTabClickCount, recommendType0ClickTimes, recommendType1ClickTimes,
            recommendType2ClickTimes, scheduleDailyTask, searchBarClickTimes, secondTabShowTimes,
            StatEvent, tF, tg, themeBarClickTimes, themeTabLandscapeCount, themeTabShowCount, tx,
            uF, virtualRecoTabClickCount;

    // Input method: keys, keyboards, candidates and composing
    public int adCandidateCommitCount, alternateModeScrollCount, candidateButtonClickTimes,
            candidateClickCount, candidateDragCount, candidateLimitChangeCount, clearClickTimes,
            clickCount, colorSwitchChangeCount, composingButtonIdleClicks,
            composingButtonPendingClicks, composingTouchSelectCount, copyCount, cutCount, db, dc,
            deleteCount, dg, directionDownCount, directionLeftCount, directionRightCount,
            directionUpCount, dismissClickTimes, englishActiveClickCount, englishSwitchCount,
            entertainmentCategoryClickTimes, expressionPathCommitCount, expressionTextCommitCount,
            flxInput3ShareTimes, flxInputShareTimes, flxSelectCount, fontSizeChangeCount,
            foodCategoryClickTimes, functionCandidateScrollCount, functionFlagBadgeShownCount,
            functionTipBadgeShownCount, gridEnterCount, gW, handwritingKeyClickTimes,
            handwritingSwitchCount, hh, hideKeyboardClickTimes, hm, hotelCategoryClickTimes,
            hotwordItemClickTimes, hr, hs, input3ShareClickCount, inputShareClickCount,
            kbSwitchCancelClickCount, kbSwitchKey1ActiveClickCount, kbSwitchKey2ClickCount,
            kbSwitchKey3ClickCount, kbSwitchKey5ActiveClickCount, lU, moreCandsBackspaceTimes,
            moreCandsBarExpandTimes, moreCandsClickTimes, moreCandsFilterTimes, moreClickCount,
            moreClickTimes, musicCardPlayFromInput3Times, musicCardPlayFromInputTimes,
            musicPlayCountFromInput, musicPlayCountFromInput3, musicShareCountFromInput,
            musicShareCountFromInput3, normalModeScrollCount, offlineInitCount,
            offlineSeamlessInitCount, oh, ok, ol, om, pasteCount, phoneKeyboardDeleteCount,
            pinyin26SwitchCount, pinyin9ActiveClickCount, pinyin9SwitchCount, qi, qj,
            quickEntryFeedbackClickCount, quickEntryLoginClickCount, quickEntryMyCenterClickCount,
            quickEntrySettingsClickCount, qwertyKeyboardDeleteCount, scrollCount, selectAllCount,
            selectCount, shoppingCategoryClickTimes, shortcutPhraseEditCount,
            strokeColorChangeCount, strokeLevelChangeCount, strokeSwitchCount,
            supermarketCategoryClickTimes, superModeOffCount, superModeOnCount,
            superModeRefreshCount, superModeShortCount, tc, td, ti, touchCount,
            travelingCategoryClickTimes, voiceInputCount, wallpaperRandomColorTimes,
            wordCommitFailCount;

    // Voice input, handwriting, shortcut phrases and the search panel
    public int flxSearchEmptyCount, flxSearchRequestCount, flxSearchResultCount, jo, ms, mt, sG, sH,
            shortcutPhraseAddTimes, shortcutPhraseDeletedCount, shortcutPhraseDeleteTimes,
            shortcutPhraseUsedCount, sI, sJ, speechResponseCount, speechResponseTimeTotal,
            voiceCount, voiceInputClicks, voiceInputEndTimes, voiceInputStartTimes,
            voiceResultFirstButtonClickCount, voiceResultFirstCandidateClickCount,
            voiceResultFourthCandidateClickCount, voiceResultSecondButtonClickCount,
            voiceResultSecondCandidateClickCount, voiceResultThirdButtonClickCount,
            voiceResultThirdCandidateClickCount;

    // Settings screens
    public int bigramOpenCount, clickCancelTioIconTimesInCaptureActivity, crashCount,
            expressionPreviewTimes, feedbackCommitClickTimes, feedbackPageShownTimes,
            feedbackWechatTipShownTimes, imeType, nullPointerCrashCount, outOfMemoryCrashCount,
            repeatKeyTouchDownTimes;

    // Network, background service, upgrade and downloads
    public int adClickCount, buttonDownloadRequestCount, cellDictRemoveCount, cloudUploadFailCount,
            defaultTypeButtonDownloadClickCount, defaultTypeDownloadCancelCount,
            defaultTypeDownloadClickCount, defaultTypeDownloadConfirmCount, downloadConfirmCount,
            downloadCount, gs, gw, namedThemeInstallCount, nL, pseudoDownloadCompleteTimes,
            queuedRequestCount, se, tC, themeDetailShareCount, themeInstallRequestCount, tj,
            todayCountA, todayCountB, todayCountC, ty, type1ButtonDownloadClickCount,
            type1DownloadCancelCount, type1DownloadClickCount, type1DownloadConfirmCount,
            type2DownloadCancelCount, type2DownloadClickCount, type2DownloadConfirmCount,
            type3DownloadCancelCount, type3DownloadClickCount, type3DownloadConfirmCount,
            type4DownloadCancelCount, type4DownloadClickCount, type4DownloadConfirmCount,
            type5DownloadCancelCount, type5DownloadClickCount, type5DownloadConfirmCount, uH,
            yesterdayCountA, yesterdayCountB, yesterdayCountC;

    // Account login and registration
    public int isDirectAudioSupported, loginStartCount, loginSuccessCount, loginTipsLoginClickTimes,
            openRegisterClickTimes, otherLoginClickCount, qqLoginClickCount,
            recentExpressionCommitTimes, registerClickCount, weixinLoginClickCount,
            xiaomiLoginClickCount;

    // Themes and wallpaper
    public int accountLoginClickCount, customThemeSwitchCount, dimCodeShareCount,
            firstPageLeaveCount, firstThemeTabSelectedTimes, flxShareInput3Count,
            flxShareInputCount, galleryPickClickTimes, groupPageLeaveCount, ix,
            launcherDialogShowCount, launcherTipShowCount, localThemeFileCount,
            localThemeTabShowCount, mainPageThemeApplyCount, markedShareCount, oS, pB, pC,
            previewBackKeyCount, pu, pv, pw, px, py, qA, qB, qW, qx, qY, qZ, qz, ra,
            recommendBannerShowCount, recommendLauncherClickCount, recommendThemeShowCount,
            secondThemeTabSelectedTimes, themeApplyCount, themeNetResRequestCount,
            themePreviewCount, themePreviewShowCount, themeShareClickCount, themeSwitchCount,
            thirdPartyWallpaperClickTimes, ub, uc, ud, ue, uf, wallpaperColorSeekBarTouchCount,
            wallpaperKeyStyleFirstTimes, wallpaperKeyStyleSecondTimes, wallpaperKeyStyleThirdTimes,
            wallpaperPreviewClickTimes;

    // Expressions
    public int baseImageClicks, expressionAddCount, expressionConfirmClickTimes,
            expressionDeleteTouchCount, expressionDownloadCount, expressionDownloadSource1Count,
            expressionDownloadSource2Count, expressionNewBadgeShowTimes,
            expressionPackageDeleteTimes, expressionPackageMoveTimes, expressionPackageSelectTimes,
            expressionPreviewFailCount, expressionRepoPopShowTimes, expressionResumeDownloadCount,
            expressionRetryDownloadCount, expressionShopBadgeClickCount, expressionShopClickCount,
            expressionShopFromTabClickCount, expressionShopNewClickCount, go, gp, gV,
            hongrenSiteClickTimes, imageClicks, ke, lr, moreClicks, mr, myCenterLoginClickCount, ng,
            pK, pZ, qa, qqAccountChangedTimes, qqAccountMissingOpenTimes, qqAccountSwitchTimes,
            qqExpressionButtonClickCount, qqPackageMoveTimes, us, ut;
    /** Web expression previews closed without a download. */
    public int expressionPopupNoOperationTimes;

    // Dictionaries
    public int hotdictAdDownloadClickTimes, hotdictAdDownloadStartTimes, hotdictDialogAdShowTimes,
            hotdictShowTimes, personCenterHomeShowTimes, personInfoClickTimes, promptCount, sO, sP,
            sT, sU, sV, sX, syncDictClickTimes, syncQqExpClickTimes, upgradeCount, uploadCounter;

    // Browser and hotwords web views, notifications and downloads
    public int expressionSiteClickCount, flxInput3OpenUrlTimes, flxInputOpenUrlTimes,
            flxOpenDetailCount, hotdictClickTimes, hotwordsListClickTimes,
            hotwordsStartUrlOpenCount, input3ItemClickCount, input3OpenCount,
            input3SourceClickTimes, inputItemClickCount, inputOpenCount, inputSourceClickTimes,
            musicCardHotwordsClickTimes, musicCardHotwordsFromInput3Times,
            musicListHotwordsClickTimes, musicOpenCountFromInput, musicOpenCountFromInput3, qr, tE,
            th, tw;

    // OCR, barcode result, multimedia transfer and platform apps
    public int adDialogDownloadTimes, apkResultShowCountsByQrcode, aU, aV, cropApplyClickTimes,
            cropSaveClickTimes, decodeQRPicByClickingButton, dS, dT, dU, dV, dW, dX, dY, dZ, ea, eb,
            ec, ed, fe, hO, ib, il, im, in, io, ip, jP, jS, kT, multimediaUploadFailCount,
            multimediaUploadSuccessCount, ocrApplyCropCount, ocrBackToCameraCount, ocrCaptureCount,
            ocrCloseCount, ocrEmptyResultCount, ocrFlashOnCount, ocrPickPhotoCount,
            ocrResetCropCount, ocrResultShownCount, ocrRetakeCount, ocrRotateCount,
            ocrShowResultCount, personCenterHomeClickTimes, personCenterLoginClickTimes,
            personCenterWordStatLoginClickTimes, qQ, ri, rj, rk, rn, ro, rP, rp, rs, rt, ru, sA, sb,
            sc, shortcutPhraseCloseCount, shortcutPhraseManageCount, uE, uploadFailCount,
            uploadSuccessCount, wallpaperCropClickTimes;

    // Other panels and listeners
    public int alphaAdjustTimes, blurAdjustTimes, expressionAuthorClickCount, ld,
            loginPageSwipeCount, medalShareClickCount, ql, qm, qn, qo, sM, sN, wallpaperCancelTimes,
            wallpaperColorTabTimes, wallpaperConfirmTimes, wallpaperCustomBgSaveTimes,
            wallpaperImageTabTimes, wallpaperOperationTimes;

    // Times in milliseconds
    public long firstKeptTime, secondKeptTime, thirdKeptTime, appRecommendTabMaxStayTime,
            cellDictTabMaxStayTime, hotDictTabMaxStayTime, themeTabMaxStayTime;

    // State flags
    public boolean alarmScheduled, buildIdSaved, contactDictDisabledFlag, contactDictEnabled;
    public boolean promptEnabled = true;

    // Collected texts
    public String cellDictNames = "", composingBuffer = "", extraInfo = "", todayTextA = "",
            todayTextB = "", yesterdayTextA = "", yesterdayTextB = "", uploadFailNetworkInfo = "",
            uploadSuccessNetworkInfo = "";

    private int imeCrashCount;
    private boolean uploadSucceeded;

    private StatisticsData(Context context) {
        this.context = context;
    }

    /**
     * Returns the app-wide instance, read from storage on first use. A different application
     * context (a new app instance, as under test) starts a fresh one.
     */
    public static synchronized StatisticsData getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new StatisticsData(app);
            instance.load();
        }
        return instance;
    }

    /** Writes all values to storage, at once when {@code sync} (the process is about to end). */
    public synchronized void flush(boolean sync) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Field f : fields()) {
            Object value = get(f, this);
            String name = f.getName();
            if (value instanceof Integer) {
                editor.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(name, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(name, (Boolean) value);
            } else {
                editor.putString(name, (String) value);
            }
        }
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** Counts a crash (an engine link failure is not one of the app's own) and saves at once. */
    public synchronized void recordCrash(boolean imeCrash) {
        if (imeCrash) {
            imeCrashCount++;
        }
        flush(true);
    }

    /** The upload payload: a JSON object of every value that differs from its start value. */
    public synchronized String buildUploadData() {
        StatisticsData start = new StatisticsData(null);
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields()) {
                Object value = get(f, this);
                if (!value.equals(get(f, start))) {
                    json.put(f.getName(), value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Sets every sent event value back to its start value and saves; state values stay. */
    public synchronized void resetData() {
        StatisticsData start = new StatisticsData(null);
        for (Field f : fields()) {
            String name = f.getName();
            if (f.getType() != boolean.class && !name.equals("intervalDays") && !name.equals("imeType")) {
                set(f, this, get(f, start));
            }
        }
        flush(false);
    }

    /** Records how the last upload ended and saves. */
    public synchronized void setUploadSucceeded(boolean succeeded) {
        uploadSucceeded = succeeded;
        flush(false);
    }

    private void load() {
        Map<String, ?> saved = prefs().getAll();
        for (Field f : fields()) {
            Object value = saved.get(f.getName());
            if (value != null) {
                set(f, this, value);
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored values: every instance field but the context. */
    private static List<Field> fields() {
        List<Field> list = new ArrayList<>();
        for (Field f : StatisticsData.class.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0 && !f.isSynthetic()) {
                list.add(f);
            }
        }
        return list;
    }

    private static Object get(Field f, StatisticsData data) {
        try {
            return f.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, StatisticsData data, Object value) {
        try {
            f.set(data, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // A value stored under another type by an older version is left at its default.
        }
    }
}
