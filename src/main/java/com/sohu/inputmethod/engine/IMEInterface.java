/*
 * Wraps a native input-method engine in one shared instance and converts between its char and byte
 * buffers and Java lists and strings. Static helpers pack and unpack an int mode, with the
 * keyboard kind in bits 16–23 and the IME type in the low byte, and sort IME types into families.
 * Instance methods send keys, touch points and slide points to handleInputNative and keep the
 * returned status bits in mStatus. Later calls test those bits to decide what composing text and
 * candidates to read back from reused scratch arrays such as mOutputChars. Candidate paging moves
 * a local window (mLocalOffset) over a cached list and fetches a new page from native when the
 * window runs past the cache. Cloud and commit-search helpers allocate their buffers on first use,
 * build or parse length-prefixed packets, and leave the parsed words in lists that callers read
 * through getters.
 */
package com.sohu.inputmethod.engine;

import android.content.Context;
import android.os.Debug;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CandidateInfo;
import unnamed.CandidateList;
import unnamed.CandidateCallback;
import unnamed.ImeCodeCandidateHandler;
import unnamed.ComposingTextSource;
import unnamed.ImeDigitCandidateHandler;
import unnamed.EmptyComposingHandler;
import unnamed.HandwritingComposingSource;
import unnamed.ImeLoader;
import unnamed.ResultItem;
import unnamed.UrlRequest;
import unnamed.ImeSettingsStore;
import unnamed.Logger;
import unnamed.ImeComposingHandler;
import unnamed.ImeSpecialCandidateHandler;
import unnamed.ImeStrokeCandidateHandler;
import unnamed.ImeCandidateHandler;

/**
 * Provides ability to communicate with input method engine.
 */
public class IMEInterface {

    /**
     * Size of the static buf array, which is allocated once when the class loads and shared by all
     * instances.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * {@value #CANDIDATES_CAPACITY} = 64
     */
    public static final int CANDIDATES_CAPACITY = 64;

    public static final String CLASS_NAME = "IMEInterface";
    private static final boolean DEBUG = false;
    /**
     * Inserted by the split methods when mStringPool.readString returns null, so every candidate
     * index still gets an entry.
     */
    private static final String EMPTY_TEXT = "";

    public static final int EXPRESSION_ASSOCIATION_MAX_NUM = 3;

    /**
     * Number of info chars that follow each zero-terminated word in a word-candidate buffer;
     * splitNewCandidates decodes them into a CandidateInfo.
     */
    public static final int EXTRA_CANDIDATE_INFO_LENGH = 6;

    /**
     * isAlphabetMode compares a value against FILTER_CATEGORY_PY, so any value of 0 or more counts
     * as alphabet.
     */
    public static final int FILTER_CATEGORY_BH = 1;
    public static final int FILTER_CATEGORY_DIGIT = 3;
    public static final int FILTER_CATEGORY_EN = 2;
    public static final int FILTER_CATEGORY_PY = 0;

    /**
     * Each HIT_ value is a different power of two, so any mix of them fits in one int without
     * overlap.
     */
    public static final int HIT_CORRECT_CACHE = 512;
    public static final int HIT_CORRECT_KEY = 4;
    public static final int HIT_CORRECT_PHONE_KEY = 65536;
    public static final int HIT_CORRECT_PLACE_FIRST = 256;
    public static final int HIT_CORRECT_POS = 128;
    public static final int HIT_PINYIN_ARC_END = 32;
    public static final int HIT_PINYIN_ARC_OTHER = 2;
    public static final int HIT_PINYIN_ARC_SYLLABLE = 1;

    public static final int IME_ARC_MATCH_TYPE = 0;

    /**
     * {@value #IME_ASSOCIATE_DONE} = 71 this is only for handle input.
     */
    public static final int IME_ASSOCIATE_DONE = 71;

    /**
     * Type codes passed to associateNative; associateBackspace always sends the BACKSPACE type
     * with empty data.
     */
    public static final int IME_ASSOCIATION_FUNC_TYPE_BACKSPACE = 2;
    public static final int IME_ASSOCIATION_FUNC_TYPE_EMAIL_SUFFIX = 1;
    public static final int IME_ASSOCIATION_FUNC_TYPE_HW = 0;
    public static final int IME_ASSOCIATION_FUNC_TYPE_TRIGRAM = 3;

    public static final int IME_BACKSPACE_COMPOSING_EDITOR_LONG_PRESS = 100;
    public static final int IME_BACKSPACE_SLIDE_INPUT_SLIDE_CURSOR = -1;

    /**
     * {@value #IME_CANDIDATE_CODE} = 4
     */
    public static final int IME_CANDIDATE_CODE = 1 << 2;

    /**
     * 16 is one of the two bits in IME_PAGE_CHANGED (18 = 16 | 2), so a status with this bit set
     * counts as a page change in the paging loops.
     */
    public static final int IME_CANDIDATE_PAGE = 16;

    /**
     * {@value #IME_CANDIDATE_WORD} = 2
     */
    public static final int IME_CANDIDATE_WORD = 1 << 1;

    /**
     * Dictionary kinds fit in 0..31 (IME_CAND_DICT_TYPE_MAX). splitNewCandidates reads them from
     * the high byte of each candidate's first info char, and convertDictTypeToAssociationType maps
     * six of them to association bits.
     */
    public static final int IME_CAND_DICT_TYPE_CELL = 7;
    public static final int IME_CAND_DICT_TYPE_CLOUD = 10;
    public static final int IME_CAND_DICT_TYPE_CONTACTS = 8;
    public static final int IME_CAND_DICT_TYPE_CORRECT = 6;
    public static final int IME_CAND_DICT_TYPE_EX_USER = 12;
    public static final int IME_CAND_DICT_TYPE_HYBRID = 4;
    public static final int IME_CAND_DICT_TYPE_MAX = 31;
    public static final int IME_CAND_DICT_TYPE_NONE = 0;
    public static final int IME_CAND_DICT_TYPE_OTHER_DEV_DICT = 30;
    public static final int IME_CAND_DICT_TYPE_PERSON_USER = 14;
    public static final int IME_CAND_DICT_TYPE_PIC = 24;
    public static final int IME_CAND_DICT_TYPE_PIC_ASSOC = 27;
    public static final int IME_CAND_DICT_TYPE_PIC_ASSOC_USER = 28;
    public static final int IME_CAND_DICT_TYPE_PIC_USER = 25;
    public static final int IME_CAND_DICT_TYPE_PY_SPLIT_INPUT = 20;
    public static final int IME_CAND_DICT_TYPE_PY_SYS_BIGRAM = 19;
    public static final int IME_CAND_DICT_TYPE_PY_SYS_PRED_BIGRAM = 23;
    public static final int IME_CAND_DICT_TYPE_PY_UM = 16;
    public static final int IME_CAND_DICT_TYPE_PY_UM_SYS_USR = 17;
    public static final int IME_CAND_DICT_TYPE_PY_UM_USR = 18;
    public static final int IME_CAND_DICT_TYPE_PY_USR_BIGRAM = 15;
    public static final int IME_CAND_DICT_TYPE_PY_USR_JP = 21;
    public static final int IME_CAND_DICT_TYPE_PY_USR_PRED_BIGRAM = 22;
    public static final int IME_CAND_DICT_TYPE_SENTENCE = 9;
    public static final int IME_CAND_DICT_TYPE_SMILE = 3;
    public static final int IME_CAND_DICT_TYPE_SMILE_ASSOC_USER_DICT = 29;
    public static final int IME_CAND_DICT_TYPE_SMILE_USER = 26;
    public static final int IME_CAND_DICT_TYPE_SYS = 1;
    public static final int IME_CAND_DICT_TYPE_SYS_USER = 2;
    public static final int IME_CAND_DICT_TYPE_TR_USER = 13;
    public static final int IME_CAND_DICT_TYPE_USER = 5;
    public static final int IME_CAND_DICT_TYPE_USER_USER = 11;

    /** ********* word candidate info ********** */
    public static final int IME_CAND_INFO_DICT_TYPE = 1;
    public static final int IME_CAND_INFO_IS_CHINESE_ASSOCIATION = 3;
    public static final int IME_CAND_INFO_IS_CORRECT_WORD = 6;
    public static final int IME_CAND_INFO_IS_HIGHLIGHT_WORD = 5;
    public static final int IME_CAND_INFO_IS_PERSON_NAME = 4;
    public static final int IME_CAND_INFO_LAST_COMMITED_WORD = 2;
    public static final int IME_CAND_INFO_NONE = 0;

    /**
     * {@value #IME_COMMITTED_DONE} = 15
     */
    public static final int IME_COMMITTED_DONE = 15;

    /**
     * {@value #IME_COMMITTED_TEXT} = 8
     */
    public static final int IME_COMMITTED_TEXT = 1 << 3;

    public static final int IME_COMMIT_DEFAULT = 1;
    public static final int IME_COMMIT_DIGITS = 2;
    public static final int IME_COMMIT_ORIGIN = 0;

    /**
     * {@value #IME_COMPOSING_DONE} = 71 this is only for handle input.
     */
    public static final int IME_COMPOSING_DONE = 71;

    /**
     * {@value #IME_COMPOSING_TEXT} = 1
     */
    public static final int IME_COMPOSING_TEXT = 1;

    /**
     * Selectors for getCoreInfo; haveCoreMijiInfo queries IME_CORE_INFO_HAVE_CORE_MIJI and treats
     * any positive answer as true.
     */
    public static final int IME_CORE_INFO_HAVE_BACKSPACE_ASSO = 5;
    public static final int IME_CORE_INFO_HAVE_CORE_MIJI = 4;
    public static final int IME_CORE_INFO_IS_SINGLE_WORD_USER = 0;
    public static final int IME_CORE_INFO_MAKE_BACKSPACE_ASSO = 6;
    public static final int IME_CORE_INFO_PSEUDO_TIME = 1;
    public static final int IME_CORE_INFO_SENTENCE_STATE = 3;
    public static final int IME_CORE_INFO_WORDCOUNTOFUSRDICT = 7;
    public static final int IME_CORE_INFO_WRITE_BACK_TIME = 2;
    public static final int IME_CORRECT_INFO_COMPOSING_MADE = 2;

    /**
     * {@value #IME_FIRST_PAGE} = 64
     */
    public static final int IME_FIRST_PAGE = 1 << 6;

    public static final int IME_INFO_ASSOCIATE_EMAIL_SUFFIX = 12;
    public static final int IME_INFO_CAN_SHOW_FLOAT_CANDIDATE_CODE = 13;
    public static final int IME_INFO_COMMITTED_LENGTH = 2;
    public static final int IME_INFO_COMPOSING_LENGTH = 7;
    public static final int IME_INFO_COMPOSING_TEXT_CURSOR_FLAG = 14;
    public static final int IME_INFO_CURSOR_LFET_CHAR = 3;
    public static final int IME_INFO_CURSOR_POSITION = 1;
    public static final int IME_INFO_FILTER_DETERMINED = 11;
    public static final int IME_INFO_INPUT_LENGTH = 4;
    public static final int IME_INFO_INPUT_SELECT_OFFSET_LENGTH = 8;
    public static final int IME_INFO_LAST_BACKSPACE_CHARACTER_INPUT_MODE = 9;
    public static final int IME_INFO_OFFSET_INPUT_LENGTH = 5;
    public static final int IME_INFO_SELECT_OFFSET_LENGTH = 6;
    public static final int IME_INFO_SLIDE_INPUT_LENGTH = 10;

    /**
     * Keyboard kinds sit in bits 16–23 of a packed mode, placed there by makeIMEMode and read back
     * by getKeyboardType.
     */
    public static final int IME_KEYBOARDS = 2;
    public static final int IME_KEYBOARD_ANY = 0;
    public static final int IME_KEYBOARD_COMPACT_QWERTY = 3;
    /**
     * Used together with IME_OFFSET_KEYBOARD: masking then shifting right by 16 gives the keyboard
     * kind, e.g. 327682 & 0x00FF0000 = 0x50000, shifted = 5 (IME_KEYBOARD_SP_PHONE).
     */
    public static final int IME_KEYBOARD_MASK = 0x00FF0000;
    public static final int IME_KEYBOARD_MIN = 1;
    public static final int IME_KEYBOARD_PHONE = 1;
    public static final int IME_KEYBOARD_QWERTY = 2;
    public static final int IME_KEYBOARD_SP_PHONE = 5;
    public static final int IME_KEYBOARD_SP_QWERTY = 4;

    /**
     * {@value #IME_LAST_PAGE} = 32
     */
    public static final int IME_LAST_PAGE = 1 << 5;

    /********************************************/
    /* IME Modes */
    public static final int IME_MODE_BIHUA_PHONE = 65539;
    /**
     * Each mode is makeIMEMode(keyboard, type): 65537 = (1 << 16) | 1, 131074 = (2 << 16) | 2,
     * 327682 = (5 << 16) | 2 and 131079 = (2 << 16) | 7. The value 131072 is the raw type on
     * QWERTY, so isPredictionOn returns false for it.
     */
    public static final int IME_MODE_EN_PHONE = 65537;
    public static final int IME_MODE_EN_QWERTY = 131073;
    public static final int IME_MODE_EN_QWERTY_WITHOUT_PREDICTION = 131072;
    public static final int IME_MODE_PY_PHONE = 65538;
    public static final int IME_MODE_PY_QWERTY = 131074;
    public static final int IME_MODE_RAW = 0;
    public static final int IME_MODE_SP_PHONE = 327682;
    public static final int IME_MODE_SP_QWERTY = 262146;
    public static final int IME_MODE_WUBI = 131079;

    /**
     * Shift that moves a keyboard kind into or out of bits 16–23 of a mode.
     */
    private static final int IME_OFFSET_KEYBOARD = 16;

    /**
     * {@value #IME_PAGE_CHANGED} = 18
     */
    public static final int IME_PAGE_CHANGED = 18;

    /**
     * {@value #IME_PARAM_CAPSLOCK} = 8
     */
    public static final int IME_PARAM_CAPSLOCK = 8;

    /**
     * {@value #IME_PARAM_CLOUD} = 10
     */
    public static final int IME_PARAM_CLOUD = 10;

    public static final int IME_PARAM_COMPOSING_EDIT_CURSOR = 33;
    public static final int IME_PARAM_CONTEXT_AWARE_ADJUST = 17;

    /**
     * {@value #IME_PARAM_EDITING} = 5
     */
    public static final int IME_PARAM_EDITING = 5;

    /**
     * {@value #IME_PARAM_ENABLE_CHT} = 6
     */
    public static final int IME_PARAM_ENABLE_CHT = 6;

    /**
     * {@value #IME_PARAM_ENCODING} = 1
     */
    public static final int IME_PARAM_ENCODING = 1;

    /**
     * {@value #IME_PARAM_FUZZY} = 2
     */
    public static final int IME_PARAM_FUZZY = 2;

    public static final int IME_PARAM_HYBRID_MODE = 14;
    public static final int IME_PARAM_INSTANT_MSG = 26;

    /**
     * {@value #IME_PARAM_JIANPIN} = 7
     */
    public static final int IME_PARAM_JIANPIN = 7;

    /**
     * {@value #IME_PARAM_LATIN_SORT} = 4
     */
    public static final int IME_PARAM_LATIN_SORT = 4;

    public static final int IME_PARAM_LOAD_DUALISTICDICT = 18;
    public static final int IME_PARAM_LOAD_EXT_DICT = 23;
    public static final int IME_PARAM_NAME_INDEFITY_SWITCH = 22;
    public static final int IME_PARAM_NONE = 0;
    public static final int IME_PARAM_PERSON_NAME_MODE = 16;
    public static final int IME_PARAM_PHONE_CORRECT = 20;
    public static final int IME_PARAM_PHONE_KEYBOARD_APOSTROPHE = 27;

    /**
     * {@value #IME_PARAM_PREDICTION} = 3
     */
    public static final int IME_PARAM_PREDICTION = 3;

    public static final int IME_PARAM_PREDICTION_PINYIN = 21;
    public static final int IME_PARAM_QQ_OR_WEIXIN = 25;
    public static final int IME_PARAM_QWERTY_CORRECT = 19;
    public static final int IME_PARAM_RARE_WORDS_SHOW = 15;
    public static final int IME_PARAM_RESET_BACKSPACE_ASSOCIATION = 32;

    /**
     * {@value #IME_PARAM_SENTENCE} = 9
     */
    public static final int IME_PARAM_SENTENCE = 9;

    public static final int IME_PARAM_SET_SENTENCE_START = 30;
    public static final int IME_PARAM_SET_WUBI = 31;
    public static final int IME_PARAM_SHUT_DOWN_USER_DATA = 29;
    public static final int IME_PARAM_URL_EMAIL_MODE = 24;
    public static final int IME_PARAM_ZHANLIAN_FIRST_SCREEN_CAND_NUM = 28;

    public static final int IME_PREDICTION_NONE = 0;
    public static final int IME_PREDICTION_ONCE = 1;
    public static final int IME_PREDICTION_UNLIMITED = -1;

    /**
     * Data kinds for storeSerializedData2File and isSerDataFileLegal. The PY and BH kinds each
     * require their files on disk before the native check runs.
     */
    public static final int IME_SER_DATA_BH = 1;
    public static final int IME_SER_DATA_BOTH = 2;
    public static final int IME_SER_DATA_PY = 0;

    /**
     * {@value #IME_SHIFT_OFF} = 1
     */
    public static final int IME_SHIFT_OFF = 1;

    /**
     * {@value #IME_SHIFT_ON} = 2
     */
    public static final int IME_SHIFT_ON = 2;

    /**
     * Values returned by getKeyboardStateOfIMEType; types it does not map give IME_SUPER_RAW_STATE
     * (-1).
     */
    public static final int IME_SUPER_CHINESE_STATE = 0;
    public static final int IME_SUPER_DIGIT_STATE = 2;
    public static final int IME_SUPER_ENGLISH_STATE = 1;
    public static final int IME_SUPER_RAW_STATE = -1;
    public static final int IME_SUPER_SLIDE_STATE = 4;
    public static final int IME_SUPER_SYMBOL_STATE = 3;

    /********************************************/
    /* IME types */
    /**
     * {@value #IME_TYPE_BIHUA} = 3.
     */
    public static final int IME_TYPE_BIHUA = 3;

    /**
     * Inclusive range 2..4 (pinyin, stroke, handwriting) that getNextIMEType cycles through and
     * isChineseIME accepts.
     */
    private static final int IME_TYPE_CHINESE_END = 4;
    private static final int IME_TYPE_CHINESE_START = 2;

    /**
     * {@value #IME_TYPE_DIGIT} = -1.
     */
    public static final int IME_TYPE_DIGIT = -1;

    /**
     * {@value #IME_TYPE_EDIT} = -2.
     */
    public static final int IME_TYPE_EDIT = -2;

    /**
     * {@value #IME_TYPE_ENGLISH} = 1.
     */
    public static final int IME_TYPE_ENGLISH = 1;

    /**
     * {@value #IME_TYPE_HANDWRITING} = 4.
     */
    public static final int IME_TYPE_HANDWRITING = 4;

    /**
     * {@value #IME_TYPE_HANDWRITING_FULLSCREEN} = 5.
     */
    public static final int IME_TYPE_HANDWRITING_FULLSCREEN = 5;

    /**
     * Inclusive range 0..1 (raw, English) that getNextIMEType cycles through and isLatinIME
     * accepts.
     */
    private static final int IME_TYPE_LATIN_END = 1;
    private static final int IME_TYPE_LATIN_START = 0;

    /**
     * IME_TYPE_MASK = 0x000000FF
     */
    public static final int IME_TYPE_MASK = 0x000000FF;

    /**
     * {@value #IME_TYPE_MIN} = -2.
     */
    public static final int IME_TYPE_MIN = IME_TYPE_EDIT;

    /**
     * {@value #IME_TYPE_NONE} = 255.
     */
    public static final int IME_TYPE_NONE = 255;

    /**
     * {@value #IME_TYPE_PINYIN} = 2.
     */
    public static final int IME_TYPE_PINYIN = 2;

    /**
     * IME type: raw keyboard
     */
    public static final int IME_TYPE_RAW = 0;

    /**
     * {@value #IME_TYPE_VOICE} = 6.
     */
    public static final int IME_TYPE_VOICE = 6;

    /**
     * Outside the Chinese range 2..4, so isChineseIME tests it separately and getNextIMEType maps
     * it to IME_TYPE_RAW.
     */
    public static final int IME_TYPE_WUBI = 7;

    public static final int IME_WUBI_4_CODE = 1;
    public static final int IME_WUBI_5_CODE = 2;
    public static final int IME_ZUCI_TYPE = 1;

    public static final int MAX_CANDS = 32;
    public static final int MAX_CODES = 32;
    public static final int MAX_CODE_LENGTH = 16;
    public static final int MAX_COMMITPINYIN_LENGTH = 1024;
    /**
     * Sizes for the commit-search buffers; initCommitSearch allocates 512 upload bytes, 1024
     * download bytes and 1024 parsed chars.
     */
    private static final int MAX_COMMIT_SEARCH_INPUT_LENGTH = 126;
    private static final int MAX_COMMIT_SEARCH_PARSED_LENGTH = 1024;
    private static final int MAX_COMMIT_SEARCH_RESULT_LENGTH = 1024;
    private static final int MAX_COMMIT_SEARCH_UPLOAD_LENGTH = 512;
    /**
     * Char limit passed to the native composing-text and commit-pinyin reads. It is below the
     * 2240-char length of mOutputChars, so those reads fit.
     */
    public static final int MAX_COMPOSING_LENGTH = 1024;
    /**
     * Both correction parsers stop at this many chars even if no zero terminator appears.
     */
    public static final int MAX_CORRECT_RESULT_LENGTH = 128;
    /**
     * getHWMarkedPinyinString keeps the native result only when its length is between 1 and this
     * value.
     */
    public static final int MAX_HW_MARKED_PINYIN_LENGTH = 37;
    public static final int MAX_SLIDE_INPUT_LENGTH = 8;
    public static final int MAX_TONE_LENGTH = 7;
    public static final int MAX_WORD_LENGTH = 64;

    /**
     * Tag for every Logger.log call in the handleInput overloads.
     */
    private static final String TAG = "SogouIME API";

    public static final int TOTAL_IME_NUM = 3;

    static {
        // Runs once when the class is first loaded, before any instance exists. Both loaders get
        // whatever application context SogouAppApplication holds at that moment.
        Environment.init(SogouAppApplication.mAppContxet);
        ImeLoader.init(SogouAppApplication.mAppContxet);
    }

    /**
     * Filled by loadStrokeTypes only when getInstance creates the first instance;
     * appendCandidateStroke reads it.
     */
    private static String[] mStrokeArray;
    /**
     * volatile so that the unlocked null check in getInstance sees a fully published instance set
     * by another thread.
     */
    private static volatile IMEInterface mIMEInterface = null;
    /**
     * Static and rewritten by every constructor call, so it reflects the crash-log check made by
     * the most recent instance.
     */
    public static boolean mCrashFileExist = false;
    protected static byte[] buf = new byte[BUFFER_SIZE];
    /**
     * Static, so the composing-editor flag set through enterComposingEditor is shared by all
     * instances and read by the static inComposingEditor.
     */
    private static boolean sInComposingEditor = false;

    /**
     * IME_NAMES is used by getIMETypeByName.
     */
    public static final CharSequence[] IME_NAMES = new CharSequence[] {
            "EDIT", "12", "AB", "EN", "PY",
            "BH",
            "HW", "HWFULL", "VOICE",
            "WUBI"
    };

    /**
     * Static lengths for cloud packets; -1 means none. getCloudStream and getFreedomCloudStream
     * set the upload length, callers set the download length, and resetCloudInput sets the
     * download length back to -1.
     */
    public static int mCloudUploadLen = -1;
    public static int mCloudDownLen = -1;

    /**
     * Null until initCommitSearch; getCommitSearchUploadData calls it again after
     * destroyCommitSearch has cleared these.
     */
    private byte[] mCommitSearchDownloadData;
    private byte[] mCommitSearchInputData;
    private char[] mCommitSearchParsedData;
    private byte[] mCommitSearchUploadData;
    public String mHWCommitedData;
    /**
     * Set together by setInstantMessageInfo and read by appendSpecialCandidateWords when the
     * composing buffer is in instant-message state.
     */
    private String mInstantMessageIconID;
    private String mInstantMessageInfo;
    private int mNativeContext;
    public boolean mSourceFromSougIME;

    /**
     * Status bits from the most recent engine call that updates them. updateComposingText,
     * appendCandidateCodes and appendCandidateWords read these bits without calling native again.
     */
    private int mStatus;

    /**
     * Must be set with setPool before any candidate split or page shift, because those paths call
     * readString and appendCandidates on it.
     */
    public ImeSettingsStore mStringPool;

    /**
     * (64 + 6) * 16 * 2 = 2240 chars. Many methods share this buffer, so each read overwrites the
     * text left by the previous one.
     */
    private char[] mOutputChars = new char[(IMEInterface.CANDIDATES_CAPACITY
            + IMEInterface.EXTRA_CANDIDATE_INFO_LENGH) * 16 * 2];
    public char[] mCursorFlags = new char[128];
    public short[] mOutputCorrectInfo = new short[2048];
    /**
     * 64-char scratch array shared by getFirstCandBeforeCaAdjust (native output) and
     * selectHWCandidate (native input), so one call overwrites the other's data.
     */
    private char[] mCaFirstWord = new char[64];
    /**
     * Filled by getWordData and returned to the caller as is, so the caller's view changes on the
     * next getWordData call.
     */
    private byte[] mOutputBytes = new byte[816];
    /**
     * Relative X and Y per input char for getInputTextWithPos, which uses them only when their
     * counts match the input text count.
     */
    private short[] mOutputPosX = new short[2048];
    private short[] mOutputPosY = new short[2048];
    private char[] mToneChars = new char[448];
    /**
     * Holds the ResultItems copied in by setFlxInfo; initCommitSearch recreates it only if null.
     */
    private ArrayList<ResultItem> mFlxInfoList = new ArrayList<>();
    /**
     * When set, appendSpecialCandidateWords builds a URL or summary candidate from it according to
     * the composing buffer's flxCount.
     */
    private UrlRequest mFlxCandidateInfo = null;
    /**
     * Size at which the cached candidate list counts as full; handlePageDown and handlePageUp
     * compare the list size with it to decide whether to shift a block out.
     */
    private int mCapacity = 64;
    /**
     * Start of the visible page inside the cached candidate list. The paging methods move it by
     * the page limit, and each key-level handleInput sets it to 0.
     */
    private int mLocalOffset = 0;
    /**
     * Value mLocalOffset had before the last key-level handleInput; resetLocalOffset and
     * restoreSourceState copy it back.
     */
    private int mLastLocalOffset = 0;
    /**
     * Created during field initialization, before the constructor body runs native_setup, each
     * with a reference to this engine wrapper.
     */
    public CandidateCallback mWordSource = new ImeCandidateHandler(this);
    public CandidateCallback mSpecialSource = new ImeSpecialCandidateHandler(this);
    public CandidateCallback mCodeSource = new ImeCodeCandidateHandler(this);
    public CandidateCallback mDigitSource = new ImeDigitCandidateHandler(this);
    public CandidateCallback mStrokeSource = new ImeStrokeCandidateHandler(this);
    /**
     * Three composing sources; the constructor selects the first as mComposingSource, and callers
     * may switch among them.
     */
    public ComposingTextSource mSogouIMEComposingSource = new ImeComposingHandler(this);
    public ComposingTextSource mComposingSourceDigits = new EmptyComposingHandler(this);
    public ComposingTextSource mHWComposingSource = new HandwritingComposingSource(this);
    public Map<String, String> mSmartSearchKeyValueMap = new HashMap<>();
    public Map<String, String> mSmartSearchPingbackKeyValueMap = new HashMap<>();
    /**
     * Sizes used by initCloudInput for the cloud upload and download byte arrays, and the limit
     * for the packed upload length.
     */
    public final int MAX_CLOUD_INPUT_LENGTH = 4096;
    public final int MAX_CLOUD_OUTPUT_LENGTH = 512;
    /**
     * Return codes compared against native results: IME_OK means success, IME_NO_CLOUD marks "no
     * cloud request" for getFreedomCloudStream, and IME_ERROR marks a failed association.
     */
    public final int IME_NO_CLOUD = -4;
    public final int IME_OK = 0;
    public final int IME_ERROR = -1;
    /**
     * Cloud buffers and lists stay null until initCloudInput. The getters return null until then,
     * and destroyCloudInput sets all but mCloudInputBytes back to null.
     */
    private byte[] mCloudInputBytes = null;
    public byte[] mCloudOutputBytes = null;
    private char[] mOutputCloudChars = null;
    private List<CharSequence> mCloudWord = null;
    private List<Boolean> mCloudCorrect = null;
    private List<CharSequence> mCloudAlternativeWord = null;
    /**
     * Composing source currently in use; the constructor sets it to mSogouIMEComposingSource.
     */
    public ComposingTextSource mComposingSource;

    /**
     * Private because getInstance is the only way to create one. If native setup fails, the object
     * is still built and only a Toast is shown.
     */
    private IMEInterface() {
        try {
            // Any exception while checking the crash log, such as a SecurityException, leaves the
            // flag false rather than stopping construction.
            File crashLogFile = new File(ErrorTrace.NATIVE_CRASH_LOG_PATH);
            if (crashLogFile.exists()) {
                mCrashFileExist = true;
            } else {
                mCrashFileExist = false;
            }
        } catch (Exception e) {
            mCrashFileExist = false;
        }

        // Shows a long Toast with a string resource when native setup reports failure; later
        // native calls still go through.
        if (!native_setup(SogouAppApplication.mAppContxet)) {
            Toast.makeText(SogouAppApplication.mAppContxet,
                    SogouAppApplication.mAppContxet.getString(2131492970), Toast.LENGTH_LONG)
                    .show();
        }
        // Starts with the main composing source, so the digit and handwriting sources are used
        // only when a caller switches to them.
        mComposingSource = mSogouIMEComposingSource;
    }

    /**
     * Maps six dictionary kinds to single-bit association flags and all others to 0. For example
     * IME_CAND_DICT_TYPE_PY_SYS_BIGRAM (19) gives 8 and IME_CAND_DICT_TYPE_CELL (7) gives 0.
     */
    public static int convertDictTypeToAssociationType(int dictTypeSrc) {
        switch (dictTypeSrc) {
            case IME_CAND_DICT_TYPE_SYS:
                return 4;
            case IME_CAND_DICT_TYPE_USER:
                return 2;
            case IME_CAND_DICT_TYPE_PY_USR_BIGRAM:
                return 32;
            case IME_CAND_DICT_TYPE_PY_SYS_BIGRAM:
                return 8;
            case IME_CAND_DICT_TYPE_PY_USR_PRED_BIGRAM:
                return 16;
            case IME_CAND_DICT_TYPE_PY_SYS_PRED_BIGRAM:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Generate IME MODE.
     */
    public static final int makeIMEMode(int keyboard, int imeType) {
        // Puts the keyboard in bits 16 and up and ORs in the type. For example makeIMEMode(2, 2) =
        // 131074; a negative type sets every high bit, so makeIMEMode(1, IME_TYPE_DIGIT) = -1,
        // whose getIMEType is 255.
        return (keyboard << 16) | imeType;
    }

    /**
     * Generate IME MODE when keep keyboard unchanged.
     */
    public static final int makeIMEModeByKeyboard(int keyboard, int imeIndex) {
        // The second argument goes through getIMEType, which keeps only its low 8 bits as the
        // type.
        return makeIMEMode(keyboard, getIMEType(imeIndex));
    }

    /**
     * Generate IME MODE when keep IME unchanged.
     */
    public static final int makeIMEModeByIME(int imeType, int keyboardIndex) {
        // The keyboard comes from bits 16–23 of the second argument via getKeyboardType, so
        // passing a full mode carries its keyboard kind over.
        return makeIMEMode(getKeyboardType(keyboardIndex), imeType);
    }

    /**
     * Extract KEYBOARD TYPE from IME MODE.
     */
    public static int getKeyboardType(int mode) {
        // For example 262146 (IME_MODE_SP_QWERTY) gives (0x40000) >> 16 = 4.
        return (mode & IME_KEYBOARD_MASK) >> IME_OFFSET_KEYBOARD;
    }

    /**
     * Takes a full packed mode, unlike the IME-type predicates below, which compare a bare type
     * value.
     */
    public static boolean isPhoneKeyboard(int mode) {
        return (getKeyboardType(mode) == IME_KEYBOARD_PHONE)
                || (getKeyboardType(mode) == IME_KEYBOARD_SP_PHONE);
    }

    public static boolean isQwertyKeyboard(int mode) {
        return (getKeyboardType(mode) == IME_KEYBOARD_QWERTY)
                || (getKeyboardType(mode) == IME_KEYBOARD_SP_QWERTY);
    }

    public static final boolean isSpKeyboard(int mode) {
        return (getKeyboardType(mode) == IME_KEYBOARD_SP_PHONE)
                || (getKeyboardType(mode) == IME_KEYBOARD_SP_QWERTY);
    }

    public static boolean isCompactQwertyKeyboard(int mode) {
        return getKeyboardType(mode) == IME_KEYBOARD_COMPACT_QWERTY;
    }

    public static boolean isAnyKeyboard(int mode) {
        return getKeyboardType(mode) == IME_KEYBOARD_ANY;
    }

    /**
     * Compares the argument directly with IME types, so it expects a bare type rather than a
     * packed mode; a packed mode with a non-zero keyboard never matches.
     */
    public static boolean isEnableSlideCursor(int mode) {
        return mode == IME_TYPE_PINYIN || mode == IME_TYPE_ENGLISH
                || mode == IME_TYPE_RAW || mode == IME_TYPE_BIHUA
                || mode == IME_TYPE_DIGIT
                || mode == IME_TYPE_WUBI;
    }

    /**
     * Takes a full mode: only pinyin on the plain QWERTY or phone keyboard qualifies, so 131074
     * gives true and the double-pinyin mode 262146 (keyboard 4) gives false.
     */
    public static boolean isEnableSlideInput(int mode) {
        return (getIMEType(mode) == IME_TYPE_PINYIN)
                && (getKeyboardType(mode) == IME_KEYBOARD_QWERTY || getKeyboardType(mode) == IME_KEYBOARD_PHONE);
    }

    /**
     * Extract IME TYPE from IME MODE.
     */
    public static final int getIMEType(int mode) {
        // Keeps the low byte, e.g. 65538 gives 2 (pinyin). A mode built from a negative type gives
        // 255 rather than the negative value.
        return mode & 0x000000FF;
    }

    /**
     * Masks off the keyboard and accepts types 1 to 7 except voice (6). For example 131073 gives n
     * = 1 and true, while 131072 gives n = 0 and false.
     */
    public static final boolean isPredictionOn(int mode) {
        int n = mode & 0x0000FFFF;
        return n > 0 && n <= 7 && n != IME_TYPE_VOICE;
    }

    /**
     * True for any value of 0 or more, because FILTER_CATEGORY_PY is 0.
     */
    public static final boolean isAlphabetMode(int mode) {
        return mode >= FILTER_CATEGORY_PY;
    }

    public static final boolean isVoiceInputType(int mode) {
        return mode == IME_TYPE_VOICE;
    }

    /**
     * The three types that getKeyboardStateOfIMEType maps to a super-keyboard state other than
     * raw.
     */
    public static final boolean isSuperMode(int mode) {
        return mode == IME_TYPE_PINYIN || mode == IME_TYPE_ENGLISH
                || mode == IME_TYPE_DIGIT;
    }

    public static final boolean isEnableGetCoreWhenDown(int mode) {
        return mode == IME_TYPE_PINYIN || mode == IME_TYPE_ENGLISH
                || mode == IME_TYPE_WUBI;
    }

    public static final boolean isLatinIME(int mode) {
        return mode >= IME_TYPE_LATIN_START && mode <= IME_TYPE_LATIN_END;
    }

    /**
     * Pinyin, stroke and handwriting come from the 2..4 range; wubi is added separately because
     * its value is 7.
     */
    public static final boolean isChineseIME(int mode) {
        return (mode >= IME_TYPE_CHINESE_START && mode <= IME_TYPE_CHINESE_END) || isWubiIME(mode);
    }

    public static final boolean isEnglishIME(int mode) {
        return mode == IME_TYPE_ENGLISH;
    }

    public static final boolean isPinyinIME(int mode) {
        return mode == IME_TYPE_PINYIN;
    }

    public static final boolean isBihuaIME(int mode) {
        return mode == IME_TYPE_BIHUA;
    }

    public static final boolean isHandwritingIME(int mode) {
        return (mode == IME_TYPE_HANDWRITING) || (mode == IME_TYPE_HANDWRITING_FULLSCREEN);
    }

    public static final boolean isDigitIME(int mode) {
        return mode == IME_TYPE_DIGIT;
    }

    public static final boolean isWubiIME(int mode) {
        return mode == IME_TYPE_WUBI;
    }

    public static final boolean supportHardKeyboard(int mode) {
        return mode == IME_TYPE_ENGLISH || mode == IME_TYPE_PINYIN || mode == IME_TYPE_BIHUA;
    }

    public static final boolean supportCloudInput(int mode) {
        return mode == IME_TYPE_PINYIN || mode == IME_TYPE_WUBI;
    }

    public static final boolean hasCandidateCodeViewIMEType(int mode) {
        return mode == IME_TYPE_PINYIN || mode == IME_TYPE_BIHUA
                || mode == IME_TYPE_ENGLISH || mode == IME_TYPE_RAW || mode == IME_TYPE_DIGIT;
    }

    public static final boolean needCoreActiveBH(int mode) {
        return isBihuaIME(mode) || isHandwritingIME(mode);
    }

    /**
     * Returns the position in IME_NAMES minus 2, or IME_TYPE_RAW (0) if no entry matches. Matching
     * uses String.equals, so name must be a String with the same characters.
     */
    public static final int getIMETypeByName(CharSequence name) {
        int type = IME_TYPE_RAW;
        for (int i = 0; i < IME_NAMES.length; i++) {
            if (IME_NAMES[i].equals(name)) {
                // For example "WUBI" is at index 9 and gives 7 (IME_TYPE_WUBI), and "EDIT" at
                // index 0 gives -2 (IME_TYPE_EDIT).
                type = i - 2;
                break;
            }
        }
        return type;
    }

    public static final boolean isChineseState(int mode) {
        return mode == IME_SUPER_CHINESE_STATE;
    }

    /**
     * Only pinyin, English and digit map to a state; every other type, including stroke and wubi,
     * returns IME_SUPER_RAW_STATE.
     */
    public static final int getKeyboardStateOfIMEType(int mode) {
        int state = IME_SUPER_RAW_STATE;
        switch (mode) {
            case IME_TYPE_PINYIN:
                state = IME_SUPER_CHINESE_STATE;
                break;
            case IME_TYPE_ENGLISH:
                state = IME_SUPER_ENGLISH_STATE;
                break;
            case IME_TYPE_DIGIT:
                state = IME_SUPER_DIGIT_STATE;
                break;
        }
        return state;
    }

    /**
     * Index and type differ by 2, matching IME_NAMES order: index 0 is type -2 and index 4 is type
     * 2.
     */
    public static final int getIMETypeByIndex(int index) {
        return index - 2;
    }

    public static final int getIMEIndexByType(int mode) {
        return mode + 2;
    }

    /**
     * Keyboard index 0 is IME_KEYBOARD_PHONE (1), because IME_KEYBOARD_MIN is 1.
     */
    public static final int getKeyboardTypeByIndex(int index) {
        return index + IME_KEYBOARD_MIN;
    }

    public static final int getKeyboardIndexByType(int mode) {
        return mode - IME_KEYBOARD_MIN;
    }

    /**
     * Cycles within the Latin or Chinese family; any type outside both ranges, such as digit or
     * wubi, gives IME_TYPE_RAW.
     */
    public static final int getNextIMEType(int mode) {
        int index = IME_TYPE_RAW;
        if (mode >= IME_TYPE_LATIN_START && mode <= IME_TYPE_LATIN_END) {
            index = getNextIMEType(mode, IME_TYPE_LATIN_START, IME_TYPE_LATIN_END);
        } else if (mode >= IME_TYPE_CHINESE_START && mode <= IME_TYPE_CHINESE_END) {
            index = getNextIMEType(mode, IME_TYPE_CHINESE_START, IME_TYPE_CHINESE_END);
        }
        return index;
    }

    public static final int getIMEEngineTypeByIndex(int index) {
        return index;
    }

    public static final int getNextIMEType(int mode, int min, int max) {
        // Wraps mode + 1 back to min past max. In the Chinese range 2..4, mode 4 gives (3 % 3) + 2
        // = 2 and mode 2 gives 3; in the Latin range 0..1, mode 1 gives 0.
        return ((mode + 1 - min) % (max - min + 1)) + min;
    }

    /**
     * Voice is QWERTY on any keyboard. Otherwise stroke, digit and both phone keyboards rule
     * QWERTY out.
     */
    public static final boolean isQwertyMode(int mode, int keyboard) {
        return (mode != IME_TYPE_BIHUA && mode != IME_TYPE_DIGIT
                && keyboard != IME_KEYBOARD_PHONE && keyboard != IME_KEYBOARD_SP_PHONE)
                || (mode == IME_TYPE_VOICE);
    }

    /**
     * Debug names for four modes only; every other mode, including SP and wubi, gets the fallback
     * text.
     */
    public static String getModeText(int mode) {
        String text;
        switch (mode) {
            case IME_MODE_EN_PHONE:
                text = "IME_MODE_EN_PHONE";
                break;
            case IME_MODE_PY_PHONE:
                text = "IME_MODE_PY_PHONE";
                break;
            case IME_MODE_EN_QWERTY:
                text = "IME_MODE_EN_QWERTY";
                break;
            case IME_MODE_PY_QWERTY:
                text = "IME_MODE_PY_QWERTY";
                break;
            default:
                text = "Oooooooooooooops!!!!!!!!!!";
                break;
        }
        return text;
    }

    /**
     * Voice and wubi have no case here, so they print as "UNKNOW".
     */
    public static String getIMETypeText(int type) {
        String text;
        switch (type) {
            case IME_TYPE_EDIT:
                text = "IME_TYPE_EDIT";
                break;
            case IME_TYPE_DIGIT:
                text = "IME_TYPE_DIGIT";
                break;
            case IME_TYPE_RAW:
                text = "IME_TYPE_RAW";
                break;
            case IME_TYPE_ENGLISH:
                text = "IME_TYPE_ENGLISH";
                break;
            case IME_TYPE_PINYIN:
                text = "IME_TYPE_PINYIN";
                break;
            case IME_TYPE_BIHUA:
                text = "IME_TYPE_BIHUA";
                break;
            case IME_TYPE_HANDWRITING:
                text = "IME_TYPE_HANDWRITING";
                break;
            case IME_TYPE_HANDWRITING_FULLSCREEN:
                text = "IME_TYPE_HANDWRITING_FULLSCREEN";
                break;
            default:
                text = "UNKNOW";
                break;
        }
        return text;
    }

    /**
     * Double-checked locking: the first check skips the lock once created, and the second check
     * inside the lock stops two threads from both constructing. The context is used only on that
     * first creation.
     */
    public static IMEInterface getInstance(Context context) {
        if (mIMEInterface == null) {
            synchronized (IMEInterface.class) {
                if (mIMEInterface == null) {
                    // The loader callback and stroke loading run inside the lock, right after
                    // construction, so no other thread gets the instance through this method
                    // before they finish.
                    mIMEInterface = new IMEInterface();
                    ImeLoader.onEngineCreated(context, mIMEInterface);
                    loadStrokeTypes(context);
                }
            }
        }
        return mIMEInterface;
    }

    private static void loadStrokeTypes(Context context) {
        mStrokeArray = context.getResources().getStringArray(R.array.stroke_type);
    }

    /**
     * Uses the same class lock as getInstance. After native release the field is cleared, so the
     * next getInstance builds a new instance and runs native setup again.
     */
    public static synchronized void releaseInstance() {
        if (mIMEInterface != null) {
            mIMEInterface.release();
        }
        mIMEInterface = null;
    }

    /**
     * The native side gets 1 for large-screen mode and 2 otherwise, not 0, plus the environment's
     * fraction base.
     */
    public void setDeviceParams() {
        int isLargeScreen = (Environment.LARGE_SCREEN_MODE_ENABLE) ? 1 : 2;
        int fractionBase = Environment.FRACTION_BASE;
        setDeviceParamsNative(isLargeScreen, fractionBase);
    }

    public void setPool(ImeSettingsStore pool) {
        mStringPool = pool;
    }

    /**
     * Sets the size at which the paging methods treat the cached candidate list as full.
     */
    public void setCapacity(int capacity) {
        mCapacity = capacity;
    }

    /**
     * Only modes that pass isPredictionOn reach the engine; raw, digit, edit and voice modes
     * return IME_OK without any native call.
     */
    public final int setMode(int mode) {
        if (isPredictionOn(mode)) {
            return setModeNative(mode);
        }
        return IME_OK;
    }

    public final int setSuperKeyboardState(int stateIndex, boolean isContinuousInput) {
        return setSuperKeyboardStateNative(stateIndex, isContinuousInput);
    }

    /**
     * Feeds the input value into the input method engine.
     */
    public int handleInput(int keyCode, int metaState, int keyStatus) {
        // Key-level entry point: stores the new status and moves the local page offset into
        // mLastLocalOffset before setting it to 0, because a key usually changes the candidate
        // set.
        Logger.log(TAG, "handleInput code=" + keyCode + "  textCodeOfKey=" + metaState + "  flag="
                + keyStatus);
        mStatus = handleInputNative(keyCode, metaState, keyStatus);
        // Keeping the old offset lets resetLocalOffset or restoreSourceState return to the same
        // page if the caller keeps its cached candidates.
        mLastLocalOffset = mLocalOffset;
        mLocalOffset = 0;
        return mStatus;
    }

    /**
     * Feeds the input value into the input method engine, with the touch position.
     */
    public int handleInput(int keyCode, int metaState, int keyStatus, int relativeX, int relativeY) {
        Logger.log(TAG, "handleInput code=" + keyCode + "  textCodeOfKey=" + metaState + "  flag="
                + keyStatus + "  relativeX=" + relativeX + "  relativeY=" + relativeY);
        // Coordinates are cast to short, so values outside -32768..32767 wrap before reaching
        // native.
        int status = handleInputNative(keyCode, metaState, keyStatus, (short) relativeX,
                (short) relativeY);
        // key code -221 does not update the status
        if (keyCode != -221) {
            mStatus = status;
        }
        mLastLocalOffset = mLocalOffset;
        mLocalOffset = 0;
        // Returns mStatus, not the native result, so for key code -221 the caller gets the status
        // from the previous call.
        return mStatus;
    }

    public boolean setSearchState(boolean isShowCandGroup) {
        return setSearchStateNative(isShowCandGroup);
    }

    public void handleShiftStatus(int index, boolean value) {
        handleShiftNative(index, value);
    }

    /**
     * Feeds a sequence of character codes into the input method engine.
     */
    public int handleInput(int keyCode, int[] text, int keyStatus) {
        // Each int is cast to char, keeping its low 16 bits, e.g. 0x1F600 becomes 0xF600.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length; i++) {
            sb.append((char) text[i]);
        }
        Logger.log(TAG, "handleInput code=" + keyCode + "  codes=" + sb + "  flag=" + keyStatus);
        // Unlike the key-level overloads, this one leaves mLocalOffset and mLastLocalOffset
        // unchanged.
        mStatus = handleInputNative(keyCode, sb.toString(), keyStatus);
        return mStatus;
    }

    public boolean inlcudeSlideInputChars() {
        return isSlideInput();
    }

    /**
     * Restores the page offset saved by the last key-level handleInput.
     */
    public void resetLocalOffset() {
        mLocalOffset = mLastLocalOffset;
    }

    /**
     * Refresh composing text and candidates, the status value would be updated.
     */
    public int refresh() {
        // Goes through the key-level handleInput, so it also updates mStatus and resets the local
        // page offset. IME_COMPOSING_DONE (71) is 64 | 4 | 2 | 1, the first-page, code, word and
        // composing bits.
        return handleInput(-254, 0, IME_COMPOSING_DONE);
    }

    /**
     * Call this API to get candidates, status value would not change. This API would always fetch
     * the candidates from native.
     * 
     * @return number of candidates.
     */
    public int refreshCandidates() {
        // Returns the native candidate count and does not touch mStatus or the page offsets.
        return refreshCandidatesNative();
    }

    public int refreshComposing(int status) {
        // Packs the caller's status into the high 16 bits and the composing bit into the low bits,
        // e.g. status 2 gives (2 << 16) | 1 = 131073; page offsets are left as they are.
        mStatus = handleInputNative(-254, 0, (status << 16) | IME_COMPOSING_TEXT);
        return mStatus;
    }

    public void refreshComposingWithoutStatus(int status) {
        // Same request as refreshComposing, but the result is discarded, so mStatus keeps its
        // value.
        handleInputNative(-254, 0, (status << 16) | IME_COMPOSING_TEXT);
    }

    /**
     * Rebuilds the engine's page position for a cached list. It restores the saved local offset,
     * then sends -222 (the code handlePageDown sends) once per limit step while localOffset is
     * positive and the engine reports a page change.
     */
    public void restoreSourceState(List<CharSequence> list, int limit, int localOffset) {
        mLocalOffset = mLastLocalOffset;
        // When the list holds more than one page, one extra page step is added before the loop
        // runs.
        if (list.size() > limit) {
            localOffset = localOffset + limit;
        }
        // Example: limit 8, list of 20, localOffset 8 becomes 16; two pages change it to 8 and
        // then 0, so the loop stops after two calls, or earlier if the engine stops reporting a
        // page change.
        for (; localOffset > 0 && (handleInputNative(-222, 0, 0) & IME_PAGE_CHANGED) != 0; localOffset -= limit) {
            // keep paging until the engine reports no page change
        }

        // If the saved offset was 0 but the list spans more than one page, the window is placed on
        // the second page.
        if (list.size() > limit && mLocalOffset == 0) {
            mLocalOffset += limit;
        }
    }

    /**
     * Pages the engine forward until the local window passes the end of the cached list (then
     * fetches one new page) or the engine stops reporting page changes. The return value is how
     * far the list was shifted.
     */
    public int handlePageDown(List<CharSequence> list, List<CandidateInfo> candInfoList, int limit) {
        // A shift is needed only when the cache is already at capacity at the start; the flag is
        // cleared if paging stops before a fetch.
        boolean shiftBeforFetch = list.size() >= mCapacity;
        boolean shouldFetch = false;
        int status;
        // Each page change moves the window by limit. The loop goes on while the window is still
        // inside the cached list, so several engine pages may be sent in one call.
        do {
            status = handleInputNative(-222, 0, 0);
            boolean pageChanged = ((status & IME_PAGE_CHANGED) != 0);

            if (pageChanged) {
                mLocalOffset += limit;
                // Example: limit 8, list of 64, offset 56: one page change gives 64, which is not
                // inside the list, so a fetch follows.
                if (mLocalOffset >= list.size()) {
                    shouldFetch = true;
                    break;
                }
            } else {
                shiftBeforFetch = false;
                break;
            }
        } while (true);

        int shift = 0;

        // With a full cache, the first limit entries are passed to mStringPool.appendCandidates
        // and the offset is pulled back by limit, so it points at the same page in the shifted
        // list.
        if (shiftBeforFetch) {
            shift = limit;
            mStringPool.appendCandidates(list, candInfoList, 0, shift);
            mLocalOffset -= shift;
        }

        if (shouldFetch) {
            // The new page is appended at the current end of the list, together with its
            // CandidateInfo entries.
            int size = getCandidatesNative(mOutputChars, 70, limit, IME_CANDIDATE_WORD);
            splitNewCandidates(mOutputChars, size, list, candInfoList, list.size());
        }

        // Tests the status from the last page-down call; on the last page a null end marker is
        // added to the word list only, not to candInfoList.
        if ((status & IME_LAST_PAGE) != 0) {
            addNullCand(list);
        }
        return shift;
    }

    /**
     * Pages the engine backward until the window moves before the start of the cache (then fetches
     * one page to the front) or the engine stops reporting page changes. Returns the shift
     * applied.
     */
    public int handlePageUp(List<CharSequence> list, List<CandidateInfo> candInfoList, int limit) {
        // A shift is needed when fewer than limit free slots remain below mCapacity; e.g. with 64
        // and 8, a list of 57 or more needs one.
        boolean shiftAfterFetch = list.size() > mCapacity - limit;
        boolean shouldFetch = false;
        do {
            int status = handleInputNative(-223, 0, 0);
            boolean pageChanged = ((status & IME_PAGE_CHANGED) != 0);

            if (pageChanged) {
                mLocalOffset -= limit;
                // A negative offset means the wanted page is before the cached list, so it has to
                // be fetched.
                if (mLocalOffset < 0) {
                    shouldFetch = true;
                    break;
                }
            } else {
                shiftAfterFetch = false;
                break;
            }
        } while (true);

        int shift = 0;

        if (shiftAfterFetch) {
            // start of the last limit-aligned block of the list
            int start = (((list.size() + limit) - 1) & ~(limit - 1)) - limit;
            mStringPool.appendCandidates(list, candInfoList, start, list.size());
            mLocalOffset += limit;
            shift = limit;
        }

        if (shouldFetch) {
            // Inserts the fetched page at index 0 in the engine's order. After the shift above, an
            // offset of -8 becomes 0 and points at it.
            int size = getCandidatesNative(mOutputChars, 70, limit, IME_CANDIDATE_WORD);
            splitNewCandidates(mOutputChars, size, list, candInfoList, 0);
        }

        return shift;
    }

    /**
     * @return buffer that contains the user defined words data.
     */
    public byte[] getWordData() {
        // Zero-fills first so bytes the native call does not write do not keep data from an
        // earlier call.
        Arrays.fill(mOutputBytes, (byte) 0);
        getWordData(mOutputBytes);

        return mOutputBytes;
    }

    /**
     * @param sb
     * @return number of characters, or -1 if there is none.
     */
    public int getInputText(StringBuilder sb) {
        // The builder is always cleared, so on a count of 0 or less it stays empty and -1 is
        // returned.
        sb.setLength(0);
        int n = getInputTextNative(mOutputChars);
        if (n <= 0) {
            n = -1;
        } else {
            sb.append(mOutputChars, 0, n);
        }

        return n;
    }

    /**
     * @param sb
     * @return number of characters, or -1 if there is none.
     */
    public int getCommittedAndChoosenInputText(StringBuilder sb) {
        sb.setLength(0);
        int n = getCommittedAndChoosenInputTextNative(mOutputChars);
        if (n <= 0) {
            n = -1;
        } else {
            sb.append(mOutputChars, 0, n);
        }

        return n;
    }

    /**
     * @param sb
     * @return number of characters.
     */
    public int getInputText(ArrayList<Short> sb) {
        // Appends without clearing the list; a non-positive native count adds nothing and is
        // returned unchanged.
        int ic, n;
        n = getInputTextNative(mOutputChars);
        for (ic = 0; ic < n; ic++) {
            sb.add((short) mOutputChars[ic]);
        }
        return n;
    }

    /**
     * @param sb
     * @return number of characters.
     */
    public int getInputTextWithPos(ArrayList<Short> sb) {

        int ic, n, nx, ny;
        // Three separate native reads must return the same count; any mismatch returns 0 and adds
        // nothing.
        n = getInputTextNative(mOutputChars);
        nx = getInputTextRelativeXNative(mOutputPosX);
        ny = getInputTextRelativeYNative(mOutputPosY);
        if ((n != nx) || (n != ny)) {
            return 0;
        }

        // Adds triples of char, X and Y; for example 2 input chars add 6 entries.
        for (ic = 0; ic < n; ic++) {
            sb.add((short) mOutputChars[ic]);
            sb.add(mOutputPosX[ic]);
            sb.add(mOutputPosY[ic]);
        }
        return n;
    }

    /**
     * Get uncommitted text.
     * 
     * @param sb
     * @return number of characters, or -1 if there is none.
     */
    public int getUnCommittedText(StringBuilder sb) {

        sb.setLength(0);
        // Same contract as getInputText: the builder is cleared, and -1 is returned when the
        // native count is 0 or less.
        int n = getUnCommittedText(mOutputChars);
        if (n <= 0) {
            n = -1;
        } else {
            sb.append(mOutputChars, 0, n);
        }
        return n;
    }

    /**
     * Get the text committed by the enter key.
     * 
     * @param sb
     * @return number of characters, or -1 if there is none.
     */
    public int getEnterCommittedText(StringBuilder sb) {
        // can get what committed text was choosen by user after handling a enter key
        sb.setLength(0);
        int n = getEnterCommittedText(mOutputChars);
        if (n <= 0) {
            n = -1;
        } else {
            sb.append(mOutputChars, 0, n);
        }
        return n;
    }

    public void getNextSuggestKey_EN(char[] keys) {
        getNextSuggestKeyEN(keys);
    }

    public int getNextSuggestKey_Pinyin(char[] keys, byte[] keysOffset) {
        // Loads the current input into mOutputChars and passes it to native as the preceding
        // input; with no input text the native lookup is skipped and -1 is returned.
        if (getInputTextNative(mOutputChars) <= 0) {
            return -1;
        }
        return getNextSuggestKeyPinyin(mOutputChars, keys, keysOffset);
    }

    public int getNextDigitCandidateCode(char[] chars) {
        return getNextDigitCandidateCodeNative(chars);
    }

    public int getFloatSelectedCode(char[] chars) {
        return getFloatSelectedCodeNative(chars);
    }

    public final int appendCandidateCodes(List<CharSequence> list, int limit) {
        // Code candidates are appended after the existing entries. Their buffer is split without
        // the per-candidate info block.
        int n = getCandidatesNative(mOutputChars, 16, limit, IME_CANDIDATE_CODE);
        splitCandidates(mOutputChars, n, list, list.size());
        // A null end marker goes in only when some codes came back and either fewer than limit
        // arrived or the last status has IME_LAST_PAGE. For example limit 8 and 5 codes add one; 0
        // codes add none.
        if (n > 0 && (n < limit || (mStatus & IME_LAST_PAGE) != 0)) {
            addNullCand(list);
        }

        return n;
    }

    public final int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> candInfoList, int limit) {
        // Word candidates carry info blocks, so each word also adds a CandidateInfo at the same
        // index in candInfoList.
        int n = getCandidatesNative(mOutputChars, 70, limit, IME_CANDIDATE_WORD);
        splitNewCandidates(mOutputChars, n, list, candInfoList, list.size());

        // Same end rule as for codes, but the marker pair keeps both lists the same length: a null
        // word and an empty CandidateInfo.
        if (n > 0 && (n < limit || (mStatus & IME_LAST_PAGE) != 0)) {
            addNullCand(list, candInfoList);
        }

        return n;
    }

    /**
     * Fills special candidates from the composing buffer of the running SogouIME: either
     * instant-message items or one flx item. Returns the number of items inserted at the front;
     * limit is not read.
     */
    public final int appendSpecialCandidateWords(List<CharSequence> list, int limit) {
        StringBuilder sb = new StringBuilder();

        int index = 1;
        // With no composing buffer the list is left unchanged and 0 is returned.
        if (SogouIME.instance.getComposingBuffer() != null) {
            CandidateList mCL = SogouIME.instance.getComposingBuffer();
            if (mCL.instantMessage) {
                // The icon ID is inserted at index 0 only if the current theme has an icon for it;
                // then index stays 1, so the message text goes after it.
                if (mInstantMessageIconID != null
                        && SogouIME.instance.getThemeIcon(mInstantMessageIconID) != null) {
                    sb.setLength(0);
                    list.add(0, sb.append(mInstantMessageIconID));
                } else {
                    // Without a usable icon the message text takes index 0.
                    index = 0;
                }

                sb = new StringBuilder();
                if (mInstantMessageInfo != null) {
                    sb.setLength(0);
                    list.add(index, sb.append(mInstantMessageInfo));
                    index++;
                }
                // An end marker is added even when neither icon nor message was present; in that
                // case 0 is returned. With both, 2 is returned.
                addNullCand(list);
                return index;
            }
            // The instant-message branch returns first, so flx candidates are used only when the
            // buffer is not in instant-message state.
            if (mCL.flxCount > 0) {
                if (mFlxCandidateInfo != null) {
                    if (mCL.flxCount == 1) {
                        sb.setLength(0);
                        list.add(0, sb.append(mFlxCandidateInfo.buildUrl()));
                    } else if (mCL.flxCount == 2) {
                        sb.setLength(0);
                        list.add(0, sb.append(mFlxCandidateInfo.buildSummary()));
                    } else {
                        index = 0;
                    }
                } else {
                    index = 0;
                }
                // flxCount 1 inserts the URL and flxCount 2 the summary, returning 1; any other
                // count, or no flx info, returns 0. The end marker is added in every case.
                addNullCand(list);
                return index;
            }

        }
        return 0;
    }

    public final int appendCandidateDigits(List<CharSequence> list, int limit) {
        StringBuilder sb = new StringBuilder();
        // The whole input text becomes one candidate at index 0 plus an end marker; with no input,
        // getInputText gives -1, which is returned with the list unchanged.
        int size = getInputText(sb);
        if (size > 0) {
            list.add(0, sb.toString());
            addNullCand(list);
        }
        return size;
    }

    public final int appendCandidateStroke(List<CharSequence> list, int limit) {
        // Needs mStrokeArray, which getInstance loads on first creation. The return value counts
        // the stroke types without the end marker.
        for (String itemStr : mStrokeArray) {
            list.add(itemStr);
        }
        addNullCand(list);
        return mStrokeArray.length;
    }

    public String getCellUpdateDate() {
        // Always returns an empty string.
        final String emptyData = "";
        return emptyData;
    }

    /**
     * @param composingText
     * @param commitText
     */
    public final void updateComposingText(StringBuilder composingText, StringBuilder commitText) {
        // A status of 0 with active composing still refreshes the composing text, so the display
        // does not go stale after a call that reported no bits.
        if (mStatus == 0) {
            if (SogouIME.instance != null && SogouIME.instance.isComposingActive()) {
                updateComposing(composingText);
                commitText.setLength(0);
            }
        }
        // The commit bit (8) is tested before the composing bit (1), so a status of 9 fills only
        // commitText and clears composingText. Both cases read the same native composing text.
        if ((mStatus & IME_COMMITTED_TEXT) != 0) {
            updateComposing(commitText);
            composingText.setLength(0);
        } else if ((mStatus & IME_COMPOSING_TEXT) != 0) {
            updateComposing(composingText);
            commitText.setLength(0);
        }
    }

    private void updateComposing(StringBuilder sb) {
        sb.setLength(0);
        // Reads at most MAX_COMPOSING_LENGTH chars; a count of 0 or less leaves the builder empty.
        int n = getComposingTextNative(mOutputChars, MAX_COMPOSING_LENGTH);
        if (n > 0) {
            sb.append(mOutputChars, 0, n);
        }
    }

    public int updateCommitWordPinyin(StringBuilder sb) {
        sb.setLength(0);
        // The raw native count is returned even when it is negative, while the builder is left
        // empty.
        int ret = getCommitWordPinyinNative(mOutputChars, MAX_COMPOSING_LENGTH);
        if (ret > 0) {
            sb.append(mOutputChars, 0, ret);
        }
        return ret;
    }

    /**
     * Resets the native engine and sets status to {@link #IME_OK}.
     */
    public void reset() {
        // The status is cleared before the native reset, so readers of mStatus see no pending bits
        // from the last input.
        mStatus = IME_OK;
        resetNative();
    }

    /**
     * Adds only a null word, with no CandidateInfo, for callers that keep a single list.
     */
    private void addNullCand(List<CharSequence> list) {
        list.add(null);
    }

    private void addNullCand(List<CharSequence> list, List<CandidateInfo> candInfoList) {
        // The empty CandidateInfo keeps candInfoList index-aligned with the word list.
        list.add(null);
        candInfoList.add(new CandidateInfo());
    }

    /**
     * Simply split the candidates in one string, the delimiter is [char 0]
     * 
     * @param buffer the source string that contains the formated candidate list.
     * @param maxLen the max count of candidates to split
     * @param list the dest list array
     * @param offset
     */
    private void splitCandidates(char[] buffer, int maxLen, List<CharSequence> list, int offset) {
        // len carries the length of the last non-null string plus its terminator, so ib steps from
        // entry to entry. Entries are inserted at offset + ie, which appends when offset is the
        // list size and prepends in order when offset is 0.
        int ib, ie;
        int len = 0;
        try {
            for (ib = 0, ie = 0; ie < maxLen; ie++) {
                // Example: buffer "ab\0c\0" with maxLen 2 reads "ab" (len 3, ib becomes 3), then
                // "c".
                StringBuilder sb = mStringPool.readString(buffer, ib);
                if (sb != null) {
                    len = sb.length() + 1;
                    list.add(ie + offset, sb);
                } else {
                    // A null read still fills the slot so later indexes do not move; ib then
                    // advances by the previous entry's len, or by 0 if no string has been read
                    // yet.
                    list.add(ie + offset, IMEInterface.EMPTY_TEXT);
                }
                // If an index runs past the buffer, the catch below ends the split and keeps the
                // candidates already added.
                ib += len;
            }
        } catch (IndexOutOfBoundsException e) {
            // stop splitting at the end of the buffer
        }
    }

    /**
     * Simply split the candidates in one string, the delimiter is [char 0]; each candidate is
     * followed by its extra info.
     * 
     * @param buffer the source string that contains the formated candidate list.
     * @param maxLen the max count of candidates to split
     * @param list the dest list array
     * @param candInfoList
     * @param offset
     */
    private void splitNewCandidates(char[] buffer, int maxLen,
            List<CharSequence> list, List<CandidateInfo> candInfoList, int offset) {
        int ib, ie;
        int len = 0;

        try {
            for (ib = 0, ie = 0; ie < maxLen; ie++) {
                // Layout per entry: zero-terminated word, then six info chars. For example "ab\0"
                // at 0 puts the info at 3..8 and the next word at 9.
                StringBuilder sb = mStringPool.readString(buffer, ib);

                if (sb != null) {
                    len = sb.length() + 1;
                    list.add(ie + offset, sb);
                } else {
                    list.add(ie + offset, IMEInterface.EMPTY_TEXT);
                }

                // pos is the first info char, right after the word's terminator.
                int pos = ib + len;
                CandidateInfo candInfo = new CandidateInfo();
                // The high byte of the first info char is the dictionary kind and its low three
                // bits are flags. For example 0x0105 gives dictType 1 (system), flagBit0 1,
                // flagBit1 0 and flagBit2 1.
                candInfo.dictType = buffer[pos] >> 8;
                candInfo.flagBit0 = buffer[pos] & 0x01;
                candInfo.flagBit1 = (buffer[pos] & 0x02) >> 1;
                candInfo.flagBit2 = (buffer[pos] & 0x04) >> 2;

                candInfo.rawInfo = buffer[pos + 1];
                // Each coordinate is split over two chars, low 16 bits first; chars are unsigned,
                // so 0x0001 and 0x0002 combine to 0x00020001.
                candInfo.posX = buffer[pos + 2] | (buffer[pos + 3] << 16);
                candInfo.posY = buffer[pos + 4] | (buffer[pos + 5] << 16);
                // Adds the six info chars to the step so ib skips past them to the next word.
                len += EXTRA_CANDIDATE_INFO_LENGH;
                candInfoList.add(ie + offset, candInfo);
                ib += len;
            }
        } catch (IndexOutOfBoundsException e) {
            // stop splitting at the end of the buffer
        }
    }

    public int getKeyCorrectResult(StringBuilder tmpData, StringBuilder outputBytes) {
        // Fills mOutputChars with at most 128 chars; a negative count returns -1 and leaves both
        // builders as they were.
        int ret = getKeyCorrectResultNative(mOutputChars, MAX_CORRECT_RESULT_LENGTH);
        if (ret < 0 || mOutputChars == null) {
            return -1;
        }
        splitCorrectResult(mOutputChars, tmpData, outputBytes);
        return ret;
    }

    public int getPosCorrectResult(StringBuilder tmpData, StringBuilder outputBytes) {
        int ret = getPosCorrectResultNative(mOutputChars, MAX_CORRECT_RESULT_LENGTH);
        if (ret < 0 || mOutputChars == null) {
            return -1;
        }
        splitCorrectResult(mOutputChars, tmpData, outputBytes);
        return ret;
    }

    /**
     * @param postData
     * @param pinyinData
     * @param pinyinStringData
     * @return number of correction indexes.
     */
    public int getPhoneKeyCorrectResult(short[] postData, String[] pinyinData,
            String[] pinyinStringData) {
        int indexNum;
        // Native fills postData with up to postData.length correction indexes and returns how
        // many; a negative count returns 0.
        indexNum = getPhoneKeyCorrectIndexNative(postData, postData.length);
        if (indexNum < 0 || postData == null) {
            return 0;
        }
        // For each index the native info overwrites mOutputChars and is split into slot i of both
        // arrays, so the arrays must have at least indexNum entries.
        for (int i = 0; i < indexNum && i < postData.length; i++) {
            getPhoneKeyCorrectInfoNative(mOutputChars, postData[i], MAX_CORRECT_RESULT_LENGTH);
            splitPhoneKeyCorrectResult(mOutputChars, pinyinData, pinyinStringData, i);
        }

        return indexNum;
    }

    /**
     * Text before the first comma goes to output and text after it to spell; later commas are
     * dropped. For example "ab,cd" gives "ab" and "cd", and "a,b,c" gives "a" and "bc".
     */
    private void splitCorrectResult(char[] buffer, StringBuilder output, StringBuilder spell) {
        boolean isCorrectPart = false;
        output.setLength(0);
        spell.setLength(0);
        for (int i = 0; i < MAX_CORRECT_RESULT_LENGTH; i++) {
            // A zero char ends the result; if none appears within 128 chars, both builders keep
            // what was read so far.
            if (buffer[i] == 0) {
                return;
            }
            if (buffer[i] == ',') {
                isCorrectPart = true;
            } else if (isCorrectPart) {
                spell.append(buffer[i]);
            } else {
                output.append(buffer[i]);
            }
        }
    }

    private void splitPhoneKeyCorrectResult(char[] input, String[] pinyinData,
            String[] pinyinStringData, int id) {
        // Each comma stores the text since the last comma into pinyinData[id]. The text after the
        // last comma goes to pinyinStringData[id] at the zero terminator, so "a,b,c" gives "b" and
        // "c".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        for (int i = 0; i < MAX_CORRECT_RESULT_LENGTH; i++) {
            // Without a zero char in the first 128 chars, pinyinStringData[id] is not assigned.
            if (input[i] == 0) {
                pinyinStringData[id] = stringBuilder.toString();
                return;
            }
            if (input[i] == ',') {
                pinyinData[id] = stringBuilder.toString();
                stringBuilder.setLength(0);
            } else {
                stringBuilder.append(input[i]);
            }
        }
    }

    public boolean haveCoreMijiInfo() {
        // Any positive value from the core info query counts as present.
        return getCoreInfo(IME_CORE_INFO_HAVE_CORE_MIJI) > 0;
    }

    /**
     * This method is invoked when GC happens.
     */
    @Override
    protected void finalize() {
        // Native cleanup runs when the garbage collector finalizes this object, in addition to any
        // explicit release.
        native_finalize();
    }

    public int getFirstCandBeforeCaAdjust(StringBuilder sb) {
        // Native fills the 64-char mCaFirstWord; the Java side then measures the word up to its
        // zero terminator.
        int ret = getFirstCandBeforeCaAdjust(mCaFirstWord);
        int len = 0;
        // If no terminator is found within 64 chars, the length becomes -1 and the call returns
        // -1.
        while (true) {
            if (len >= mCaFirstWord.length) {
                len = -1;
                break;
            }
            if (mCaFirstWord[len] == 0) {
                break;
            }
            len++;
        }
        // An empty word also returns -1 and leaves sb unchanged; otherwise the native return value
        // is passed through.
        if (len <= 0) {
            ret = -1;
        } else {
            sb.setLength(0);
            sb.append(mCaFirstWord, 0, len);
        }
        return ret;
    }

    public boolean isContextAwareAdjust(int index) {
        // Any non-zero native answer counts as adjusted; getContextAwareAdjustType returns that
        // raw value.
        return isContextAwareAdjustCandidate(index) != 0;
    }

    public boolean isTimeAwareAdjust(int index) {
        return isTimeAwareAdjustCandidate(index) != 0;
    }

    public int getContextAwareAdjustType(int index) {
        return isContextAwareAdjustCandidate(index);
    }

    public void initCloudInput() {
        // Runs only while a shared instance exists, and allocates only buffers that are still
        // null, so repeated calls keep existing data. It always enables the cloud parameter at the
        // end.
        if (mIMEInterface != null) {
            if (mCloudInputBytes == null) {
                mCloudInputBytes = new byte[MAX_CLOUD_INPUT_LENGTH];
            }
            if (mCloudOutputBytes == null) {
                mCloudOutputBytes = new byte[MAX_CLOUD_OUTPUT_LENGTH];
            }
            if (mOutputCloudChars == null) {
                mOutputCloudChars = new char[2048];
            }
            if (mCloudWord == null) {
                mCloudWord = new ArrayList<>();
            }
            if (mCloudCorrect == null) {
                mCloudCorrect = new ArrayList<>();
            }
            if (mCloudAlternativeWord == null) {
                mCloudAlternativeWord = new ArrayList<>();
            }
            // Sets the cloud parameter to 1 even if every buffer already existed.
            setParameter(IME_PARAM_CLOUD, 1);
        }
    }

    public void destroyCloudInput() {
        if (mIMEInterface != null) {
            // Drops the output buffers and lists but keeps mCloudInputBytes. Later cloud reads
            // call initCloudInput again when they find a null buffer.
            if (mCloudOutputBytes != null) {
                mCloudOutputBytes = null;
            }
            if (mOutputCloudChars != null) {
                mOutputCloudChars = null;
            }
            if (mCloudWord != null) {
                mCloudWord = null;
            }
            if (mCloudCorrect != null) {
                mCloudCorrect = null;
            }
            if (mCloudAlternativeWord != null) {
                mCloudAlternativeWord = null;
            }
            setParameter(IME_PARAM_CLOUD, 0);
        }
    }

    public boolean getCloudCacheResult() {
        boolean ok = false;
        // Needs an upload length from an earlier getCloudStream or getFreedomCloudStream; with 0
        // or -1 the cache lookup is skipped and false is returned.
        if (mIMEInterface != null && mOutputChars != null) {
            if (mOutputCloudChars == null) {
                initCloudInput();
            }
            if (mCloudUploadLen > 0
                    && getCloudCacheResult(mCloudInputBytes, mCloudUploadLen, mOutputCloudChars) == IME_OK) {
                // Result layout: char 0 is the count n, then n flag chars, then n zero-terminated
                // words. For n = 2, flags are at 1..2 and the words start at 3.
                char count = mOutputCloudChars[0];
                if (spitCloudCorrectData(mCloudCorrect, mOutputCloudChars, count, 1)
                        && spitCloudResult(mCloudWord, mOutputCloudChars, count, count + 1)) {
                    ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * Differs from getCloudStream: only IME_NO_CLOUD counts as failure, and on failure
     * mCloudUploadLen keeps its old value.
     */
    public boolean getFreedomCloudStream() {
        boolean ok;
        if (mIMEInterface == null) {
            ok = false;
        } else {
            if (mCloudInputBytes == null) {
                initCloudInput();
            }
            if (getCloudParameter(mCloudInputBytes, MAX_CLOUD_INPUT_LENGTH) == IME_NO_CLOUD) {
                ok = false;
            } else {
                // upload length is stored little-endian in the first two bytes
                mCloudUploadLen = (mCloudInputBytes[0] & 0xff) + ((mCloudInputBytes[1] & 0xff) << 8);
                // Clamps to the 4096-byte input buffer; success needs a positive length.
                mCloudUploadLen = mCloudUploadLen <= MAX_CLOUD_INPUT_LENGTH ? mCloudUploadLen
                        : MAX_CLOUD_INPUT_LENGTH;
                ok = mCloudUploadLen > 0;
            }
        }
        return ok;
    }

    public boolean getCloudResult() {
        // Runs only after the caller has set mCloudDownLen to 0 or more, normally after
        // downloading into mCloudOutputBytes.
        if (mIMEInterface != null && mCloudDownLen >= 0) {
            if (mCloudOutputBytes == null || mOutputCloudChars == null) {
                initCloudInput();
            }
            int len = MAX_CLOUD_OUTPUT_LENGTH;
            // Clamps the download length to 512 and writes the clamped value back, so 700 becomes
            // 512.
            if (mCloudDownLen <= MAX_CLOUD_OUTPUT_LENGTH) {
                len = mCloudDownLen;
            }
            mCloudDownLen = len;
            // Copies into a new array of exactly len bytes before the native prediction call.
            byte[] data = new byte[len];
            System.arraycopy(mCloudOutputBytes, 0, data, 0, len);
            if (cloudPredict(data, len, mOutputCloudChars) == IME_OK) {
                // Same count, flags, words layout as getCloudCacheResult; both parsers must
                // succeed, and the word parser needs at least one non-empty word.
                char count = mOutputCloudChars[0];
                if (!spitCloudCorrectData(mCloudCorrect, mOutputCloudChars, count, 1)) {
                    return false;
                }
                if (spitCloudResult(mCloudWord, mOutputCloudChars, count, count + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean spitCloudCorrectData(List<Boolean> list, char[] buffer, int count, int start) {
        boolean ok = true;
        // A null list or buffer, or a negative count, gives false and leaves the list untouched; a
        // count of 0 clears it and gives true.
        if (list != null && buffer != null && count >= 0) {
            list.clear();
            for (int i = 0; i < count; i++) {
                // Any positive flag char becomes true and 0 becomes false.
                if (buffer[start] > 0) {
                    list.add(true);
                } else {
                    list.add(false);
                }
                start++;
            }
        } else {
            ok = false;
        }
        return ok;
    }

    private boolean spitCloudResult(List<CharSequence> list, char[] buffer, int count, int start) {
        boolean ok;
        // Reads count zero-terminated words starting at start and never looks past absolute index
        // 512 of the buffer.
        if (list != null && buffer != null && count >= 0) {
            list.clear();
            for (int i = 0; i < count; i++) {
                StringBuilder sb = new StringBuilder(512);
                int len = 0;
                // Each word gets a new builder, so the list entries stay separate from one
                // another.
                for (int pos = start; pos < 512; pos++) {
                    if (buffer[pos] != 0) {
                        sb.append(buffer[pos]);
                        len++;
                        continue;
                    }
                    // Empty words are consumed but not added; for example "ab\0\0cd\0" with count
                    // 3 gives "ab" and "cd".
                    if (len > 0) {
                        list.add(sb);
                    }
                    start = pos + 1;
                    break;
                }
            }
            // Success means at least one word was added, so a count of 0 gives false.
            ok = list.size() > 0;
        } else {
            ok = false;
        }
        return ok;
    }

    public void resetCloudInput() {
        if (mIMEInterface != null) {
            // -1 makes getCloudResult decline until a new download length is set; the lists are
            // cleared but the buffers are kept.
            mCloudDownLen = -1;
            if (mCloudWord != null) {
                mCloudWord.clear();
            }
            if (mCloudCorrect != null) {
                mCloudCorrect.clear();
            }
        }
    }

    public boolean getCloudStream() {
        boolean ok;
        if (mIMEInterface == null) {
            ok = false;
        } else {
            if (mCloudInputBytes == null) {
                initCloudInput();
            }
            // Any result other than IME_OK is a failure here, and mCloudUploadLen is reset to -1
            // so getCloudCacheResult skips the cache.
            if (getCloudParameter(mCloudInputBytes, MAX_CLOUD_INPUT_LENGTH) != IME_OK) {
                mCloudUploadLen = -1;
                ok = false;
            } else {
                // upload length is stored little-endian in the first two bytes
                mCloudUploadLen = (mCloudInputBytes[0] & 0xff) + ((mCloudInputBytes[1] & 0xff) << 8);
                // For example header bytes 0x10, 0x02 give 16 + 512 = 528, which is below the 4096
                // clamp.
                mCloudUploadLen = mCloudUploadLen <= MAX_CLOUD_INPUT_LENGTH ? mCloudUploadLen
                        : MAX_CLOUD_INPUT_LENGTH;
                ok = mCloudUploadLen > 0;
            }
        }
        return ok;
    }

    public byte[] getmCloudInputBytes() {
        return mCloudInputBytes;
    }

    public byte[] getCloudOutputBytes() {
        return mCloudOutputBytes;
    }

    public List<CharSequence> getCloudWord() {
        return mCloudWord;
    }

    public List<Boolean> getCloudCorrect() {
        return mCloudCorrect;
    }

    public boolean getCloudAlternativeResult() {
        // Uses the shared mOutputChars. The layout has a count in char 0 and words from index 1,
        // with no flag chars.
        if (getCloudAlternative(mOutputChars) == IME_OK) {
            char count = mOutputChars[0];
            if (mCloudAlternativeWord == null) {
                mCloudAlternativeWord = new ArrayList<>();
            }
            mCloudAlternativeWord.clear();
            // The list is cleared just above, so a false result leaves it empty.
            if (spitCloudResult(mCloudAlternativeWord, mOutputChars, count, 1)) {
                return true;
            }
        }
        return false;
    }

    public List<CharSequence> getCloudAlternativeWord() {
        return mCloudAlternativeWord;
    }

    public boolean getCloudWhiteDogInfo(int index) {
        boolean ok = false;
        // Unlike the other cloud reads, this one does not allocate on demand; if initCloudInput
        // has not run, it returns false.
        if (mIMEInterface != null && mOutputCloudChars != null && index >= 0
                && getCloudWhiteDogInfo(index, mOutputCloudChars) == IME_OK) {
            // id is stored as low and high 16-bit halves
            int id = mOutputCloudChars[0] + ((mOutputCloudChars[1] << 16) & ~0xffff);
            // Clears mCloudWord and reads one word from index 2.
            boolean hasResult = spitCloudResult(mCloudWord, mOutputCloudChars, 1, 2);
            // The id becomes the first entry, e.g. chars 0x0001 and 0x0002 give 0x00020001 =
            // 131073, so a full result has exactly two entries.
            mCloudWord.add(0, String.valueOf(id));
            if (hasResult && mCloudWord.size() == 2) {
                ok = true;
            }
        }
        return ok;
    }

    public void getHWMarkedPinyinString(char markedPinyin, boolean startYunMu, StringBuilder sb) {
        // Clears the whole shared buffer so no earlier text follows the marked pinyin.
        Arrays.fill(mOutputChars, (char) 0);
        sb.setLength(0);
        int n = getHWMarkedPinyin(markedPinyin, startYunMu, mOutputChars);
        // Counts above MAX_HW_MARKED_PINYIN_LENGTH or of 0 or less leave sb empty.
        if (n > 0 && n <= MAX_HW_MARKED_PINYIN_LENGTH) {
            sb.append(mOutputChars, 0, n);
        }
    }

    public void addSlideInputPoint(int flag, short x, short y, boolean isDown, boolean isMove,
            boolean isUp) {
        // Every point goes to native, but the returned status is kept only for a down, move or up
        // event.
        int status = addSlideInputPointNative(flag, x, y, isDown, isMove, isUp);
        if (isDown || isMove || isUp) {
            mStatus = status;
        }
    }

    private static void LOGD(String msg) {
    }

    /**
     * @param type
     */
    public void setStatus(int type) {
        // Replaces the status bits that updateComposingText and the append methods test next,
        // without calling the engine.
        mStatus = type;
    }

    public static void dumpFile(String file) {
        try {
            // Writes a heap dump to the given path; an IOException is printed and not passed on.
            Debug.dumpHprofData(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the mSmartSearchKeyValueMap
     */
    public Map<String, String> getSmartSearchKeyValueMap() {
        return mSmartSearchKeyValueMap;
    }

    /**
     * @return the mSmartSearchPingbackKeyValueMap
     */
    public Map<String, String> getSmartSearchPingbackKeyValueMap() {
        return mSmartSearchPingbackKeyValueMap;
    }

    /**
     * @param message
     * @param iconRes
     */
    public void setInstantMessageInfo(String message, String iconRes) {
        // Both values are read together on the next appendSpecialCandidateWords call in
        // instant-message state.
        mInstantMessageInfo = message;
        mInstantMessageIconID = iconRes;

    }

    public void selectHWCandidate(CharSequence selectCand) {
        // Null or empty text is ignored. Otherwise the text is copied into the 64-char shared
        // buffer with a zero terminator, so it can hold at most 63 chars.
        if (selectCand != null && selectCand.length() > 0) {
            Arrays.fill(mCaFirstWord, (char) 0);
            for (int i = 0; i < selectCand.length(); i++) {
                mCaFirstWord[i] = selectCand.charAt(i);
            }
            mCaFirstWord[selectCand.length()] = 0;
            selectHWCandidate(mCaFirstWord);
        }
    }

    /**
     * Builds an upload packet in mCommitSearchUploadData from the last 63 chars of text, encoded
     * as UTF-16 with its two-byte byte-order mark. Returns false for null text, an encoding
     * failure or an unknown type.
     */
    public boolean getCommitSearchUploadData(String type, String text) {
        boolean ok = false;
        if (text != null) {
            // Allocates any missing buffer first, which lets this method run after
            // destroyCommitSearch.
            if (mCommitSearchUploadData == null || mCommitSearchInputData == null || mFlxInfoList == null) {
                initCommitSearch();
            }
            Arrays.fill(mCommitSearchUploadData, (byte) 0);
            Arrays.fill(mCommitSearchInputData, (byte) 0);
            byte[] bytes;
            try {
                // Keeping at most 63 chars keeps the UTF-16 text (2 bytes per char for most text)
                // within the 128-byte input buffer once the mark is removed.
                if (text.length() > 63) {
                    bytes = text.substring(text.length() - 63, text.length()).getBytes("utf16");
                } else {
                    bytes = text.getBytes("utf16");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if ("input".equals(type)) {
                // skip the two byte-order-mark bytes
                for (int i = 2; i < bytes.length; i++) {
                    // The input buffer holds the text bytes without the mark, and native builds
                    // the upload stream from them; a return of 0 means success.
                    mCommitSearchInputData[i - 2] = bytes[i];
                }
                ok = getCommitSearchUploadDataStream(mCommitSearchUploadData, MAX_COMMIT_SEARCH_UPLOAD_LENGTH,
                        mCommitSearchInputData, bytes.length - 2) == 0;
            } else if ("input1".equals(type) || "input3".equals(type)) {
                // When encoding yields no bytes, the header alone is written: total length 2, low
                // byte first.
                if (bytes.length == 0) {
                    mCommitSearchUploadData[1] = 0;
                    mCommitSearchUploadData[0] = 2;
                } else {
                    // header: total length, then text length, then text, then xor checksum
                    int total = bytes.length + 2 + 1;
                    // Total = encoded bytes + 3, stored little-endian in bytes 0–1. The encoded
                    // bytes, mark included, are then copied from index 2.
                    mCommitSearchUploadData[1] = (byte) (total >> 8);
                    mCommitSearchUploadData[0] = (byte) (total - (mCommitSearchUploadData[1] << 8));
                    for (int i = 0; i < bytes.length && i < MAX_COMMIT_SEARCH_UPLOAD_LENGTH; i++) {
                        mCommitSearchUploadData[i + 2] = bytes[i];
                    }
                    // The two mark bytes at indexes 2–3 are overwritten with the text length
                    // (encoded length minus the mark), also low byte first.
                    int textLen = bytes.length - 2;
                    mCommitSearchUploadData[3] = (byte) (textLen >> 8);
                    mCommitSearchUploadData[2] = (byte) (textLen - (mCommitSearchUploadData[3] << 8));
                    // XOR of bytes 0 to total - 2 is written in the last byte. For "a": 07 00 02
                    // 00 00 61, checksum 0x64.
                    byte checksum = 0;
                    for (int i = 0; i < total - 1; i++) {
                        checksum ^= mCommitSearchUploadData[i];
                    }
                    mCommitSearchUploadData[bytes.length + 2] = checksum;
                }
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Allocates each commit-search buffer only if it is null, so existing contents are kept.
     */
    public void initCommitSearch() {
        if (mCommitSearchUploadData == null) {
            mCommitSearchUploadData = new byte[MAX_COMMIT_SEARCH_UPLOAD_LENGTH];
        }
        if (mCommitSearchInputData == null) {
            mCommitSearchInputData = new byte[128];
        }
        if (mCommitSearchDownloadData == null) {
            mCommitSearchDownloadData = new byte[MAX_COMMIT_SEARCH_RESULT_LENGTH];
        }
        if (mCommitSearchParsedData == null) {
            mCommitSearchParsedData = new char[MAX_COMMIT_SEARCH_PARSED_LENGTH];
        }
        if (mFlxInfoList == null) {
            mFlxInfoList = new ArrayList<>();
        }
    }

    /**
     * Clears the byte and char buffers but keeps mFlxInfoList; the getters return null until
     * initCommitSearch runs again.
     */
    public void destroyCommitSearch() {
        mCommitSearchUploadData = null;
        mCommitSearchInputData = null;
        mCommitSearchDownloadData = null;
        mCommitSearchParsedData = null;
    }

    public byte[] getCommitSearchUploadData() {
        return mCommitSearchUploadData;
    }

    public byte[] getCommitSearchDownloadBytes() {
        return mCommitSearchDownloadData;
    }

    /**
     * Writes to Environment.SER_DATA_FILE_PATH; any positive native count means success.
     */
    public boolean storeSerializedData2File(int type) {
        return storeSerData2File(Environment.SER_DATA_FILE_PATH, type) > 0;
    }

    /**
     * For pinyin both data files must exist and for stroke its file must exist; otherwise false is
     * returned without the native check. IME_SER_DATA_BOTH goes straight to the native check.
     */
    public boolean isSerDataFileLegal(int type) {
        boolean legal = false;
        if (type == IME_SER_DATA_PY) {
            File file1 = new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_PY_FILE_NAME1);
            File file2 = new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_PY_FILE_NAME2);
            if (!file1.exists() || !file2.exists()) {
                return legal;
            }
        }
        if (type != IME_SER_DATA_BH
                || new File(Environment.SER_DATA_FILE_PATH + Environment.SER_DATA_BH_FILE_NAME).exists()) {
            legal = isSerDataFileLegal(Environment.SER_DATA_FILE_PATH, type) > 0;
        }
        return legal;
    }

    /**
     * Copies the item references into the list this object owns, so later changes to the caller's
     * list do not affect it.
     */
    public void setFlxInfo(ArrayList<ResultItem> list) {
        mFlxInfoList.clear();
        for (int i = 0; i < list.size(); i++) {
            mFlxInfoList.add(list.get(i));
        }
    }

    public ArrayList<ResultItem> getFlxInfoList() {
        return mFlxInfoList;
    }

    public void setFlxCandidateInfo(UrlRequest info) {
        mFlxCandidateInfo = info;
    }

    /**
     * Needs both a candidate info and at least one flx item.
     */
    public boolean isFlxCacheAvailable() {
        return mFlxCandidateInfo != null && mFlxInfoList != null && mFlxInfoList.size() > 0;
    }

    /**
     * Clears each item before emptying the list, so callers still holding those items see them
     * cleared.
     */
    public void recycleFlxInfo() {
        if (mFlxInfoList != null) {
            for (int i = 0; i < mFlxInfoList.size(); i++) {
                ResultItem info = mFlxInfoList.get(i);
                if (info != null) {
                    info.clear();
                }
            }
            mFlxInfoList.clear();
        }
        mFlxCandidateInfo = null;
    }

    public UrlRequest getFlxCandidateInfo() {
        return mFlxCandidateInfo;
    }

    public boolean associateBackspace() {
        // The status is stored in mStatus; only exactly IME_ERROR (-1) counts as failure, so other
        // negative codes return true.
        mStatus = associateNative("", IME_ASSOCIATION_FUNC_TYPE_BACKSPACE);
        return mStatus != IME_ERROR;
    }

    public boolean associate(String data, int type) {
        mStatus = associateNative(data, type);
        return mStatus != IME_ERROR;
    }

    public void enterComposingEditor(boolean inComposingEditor) {
        setParameter(IME_PARAM_EDITING, inComposingEditor ? 1 : 0);
        // Also sets the static flag, which inComposingEditor reports for all instances.
        sInComposingEditor = inComposingEditor;
    }

    public static boolean inComposingEditor() {
        return sInComposingEditor;
    }

    /**
     * Fills output with zero-terminated candidates, using the per-word info layout when putCode is
     * IME_CANDIDATE_WORD, and returns how many.
     */
    private native int getCandidatesNative(char[] output, int offset, int maxLen, int putCode);

    private native int getCommitWordPinyinNative(char[] output, int limit);

    private native int getCommittedAndChoosenInputTextNative(char[] output);

    public final native int getComposingTextCursorFlagNative(char[] output, int limit);

    private native int getComposingTextNative(char[] output, int limit);

    private native int getFloatSelectedCodeNative(char[] softKeymap);

    private native int getInputTextNative(char[] output);

    private native int getInputTextRelativeXNative(short[] outData);

    private native int getInputTextRelativeYNative(short[] outData);

    private native int getKeyCorrectResultNative(char[] output, int limit);

    private native int getNextDigitCandidateCodeNative(char[] nextDigCode);

    private native void getNextSuggestKeyEN(char[] suggestK);

    private native int getNextSuggestKeyPinyin(char[] preInput, char[] nextKey, byte[] nextKeyNo);

    private native int getPhoneKeyCorrectIndexNative(short[] determineIndex, int size);

    private native int getPhoneKeyCorrectInfoNative(char[] output, int index, int limit);

    private native int getPosCorrectResultNative(char[] output, int limit);

    private native void getWordData(byte[] output);

    /**
     * Returns the status bits that callers test against IME_COMPOSING_TEXT, IME_COMMITTED_TEXT,
     * IME_PAGE_CHANGED and IME_LAST_PAGE.
     */
    private native int handleInputNative(int i, int j, int status);

    private native int handleInputNative(int i, int j, int status, short x, short y);

    private native int handleInputNative(int i, String j, int status);

    private native int handleShiftNative(int i, boolean state);

    /**
     * Called from finalize when this object is garbage-collected.
     */
    private final native void native_finalize();

    /**
     * Its boolean result decides whether the constructor shows the failure Toast.
     */
    private final native boolean native_setup(Context context);

    private native int refreshCandidatesNative();

    private native void resetNative();

    private native int setModeNative(int mode);

    private native boolean setSearchStateNative(boolean state);

    private native int setSuperKeyboardStateNative(int i, boolean state);

    public native int addSlideInputPointNative(int flag, short x, short y, boolean isDown,
            boolean isMove, boolean isUp);

    public native int associateNative(String data, int type);

    public native int buildCellDict(byte[][] cellStrings,
            int numOfCategories, int filterCategories, int type, String cellPath,
            byte[] cellRes, boolean expression);

    public native int buildExtCellDict(byte[][] cellStrings, int numOfStressWord,
            int filterCategories, int type, String cellPath, byte[] cellRes);

    public native int buildUpdateApp(byte[] cellString, byte[] pversion, byte[] newpath);

    public native boolean changeCmDict2UUD(String path);

    public native int changeUUDs2UsrDict(String path);

    public native int changeUsrDict2UUD(String path);

    public native void clearUserInputNative();

    public native void clearWriteBackTimeNative();

    /**
     * getCloudResult parses the output as a count, then flags, then zero-terminated words.
     */
    public native int cloudPredict(byte[] cloudStreamData, int len, char[] output);

    public native int decideAddressType(String address);

    public native int deleteExpressionWord(String expression, String inputSrt, short index);

    public native int deleteExpressionWordById(short nId);

    public native int deleteWord(int status);

    public native int getAllExpressionIdList(char[] idList);

    public native int getCandidateInfo(int index, int status);

    public native int getCandidateProbableNumNative();

    public native int getCloudAlternative(char[] output);

    public native int getCloudCacheResult(byte[] input, int len, char[] output);

    /**
     * The first two bytes of output hold the upload length, low byte first, as read by the two
     * cloud-stream methods.
     */
    public native int getCloudParameter(byte[] output, int limit);

    public native int getCloudWhiteDogInfo(int associationCode, char[] output);

    /**
     * getCommitSearchUploadData treats a return of 0 as success.
     */
    public native int getCommitSearchUploadDataStream(byte[] commitSearchUpbytes, int packDataSize,
            byte[] externData, int dataLen);

    public native int getCommittedLengthNative();

    public native int getComposingInfo(int type);

    public native int getCoreInfo(int information);

    public native String getCoreVersion();

    public native int getCorrectInfo(int attr, int index, short[] outData);

    public native int getEnterCommittedText(char[] output);

    public native int getExpressionWordCount();

    public native int getFirstCandBeforeCaAdjust(char[] output);

    public native int getHWMarkedPinyin(char markedPinyin, boolean startYunMu,
            char[] pinyinCandBack);

    public native boolean getHistoryInputStatis(int[] arr);

    public native int getPostDataForPrivilegeDictNative(char[] output, int limit);

    public native String getRecommendDataName();

    public native String getResultElementInfo(int ind);

    public native int getScelInfo(byte[] headData, char[] name);

    public native boolean getShutDownUsrData();

    public native String getTargetReferName();

    public native String getTargetReferName2();

    public native String getTargetURLName();

    public native String getTargetURLName2();

    public native String getTextPinyin(String inSrt);

    public native float getTotalWordLearnNum();

    public native int getUnCommittedLengthNative();

    public native int getUnCommittedText(char[] output);

    public native void handleUserInputNative(int type, char[] input);

    public native int hitInstantMsgWord(String input);

    public native boolean importPosCorrectUsrInfoNative(short[] posData, int dataLen, int dofftype,
            int lfftype, int mlstype);

    public synchronized native void init();

    public native boolean inputStatisAddWord(int debugType, int dictType, int status);

    public native int invalidateCommitWordPinyinNative();

    public native int isComposingFullNative();

    public native int isContextAwareAdjustCandidate(int ind);

    public native int isExistExpressionWord(String expression, short index);

    public native int isSerDataFileLegal(String xmlFilePath, int type);

    /**
     * inlcudeSlideInputChars forwards to this query.
     */
    public native boolean isSlideInput();

    public native int isTimeAwareAdjustCandidate(int ind);

    public native int learnBaseFormatWord(byte[] data);

    public native int learnExpressionWord(String expression, String inputSrt,
            short wordAttr, boolean insertTail);

    public native int learnExpressionWordUser(String expression, String inputSrt,
            short wordAttr, boolean insertTail);

    public native int learnInstantMsgWord(char[] input, boolean isQQ,
            int maxInstantWordNum);

    public native int learnOldVersionWord(byte[] data);

    public native int learnSmileWordUser(String smile, int limit);

    public native int learnWord(String word, String pinyin, int flag);

    public native void loadExtDict(String path);

    public native int mergeUUD2UsrDict(String path);

    public native int open(String fileName, String altIn, String pass);

    public native int postKeyboardShownStateToNative(int state);

    public native int postVersionInfoToNative(char[] outputInfo, int versionInfoLen);

    public native boolean profileNameForSpeechRecognition(String text, char[] pinyinCode);

    public native void recordSlideInput();

    /**
     * releaseInstance calls this before clearing the shared instance.
     */
    public native void release();

    public synchronized native void release(boolean isTimer);

    public native void releaseExtDict();

    public native boolean resetInputStatis();

    public native boolean restoreLastWord();

    public synchronized native void saveUserDict();

    public synchronized native void saveUserDictOnlyTr();

    public native void selectDoubleInputSchemeNative(int index);

    /**
     * Receives the zero-terminated copy built in mCaFirstWord by the CharSequence overload.
     */
    public native void selectHWCandidate(char[] selectCand);

    public native void setClientPackageName(String clientName);

    public native void setDeviceParamsNative(int isLargeScreen, int fractionBase);

    public native int setExpressionEmojiEnable(boolean enable);

    public native int setExpressionPicEnable(boolean enable);

    public native int setFloatCandCodeWindowShown(boolean state);

    public native int setHardHBEnable(boolean status);

    public native int setNativeCollectSwitch(int index, boolean state);

    /**
     * Used with IME_PARAM_CLOUD by the cloud init and destroy methods and with IME_PARAM_EDITING
     * by enterComposingEditor.
     */
    public native int setParameter(int i, int status);

    public native void setSentenceStart();

    public native void setSlideInput(int[][] soleInputOption, boolean isInput);

    public native void setTime(char time);

    public native int storeSerData2File(String xmlFilePath, int type);

    public native void uninstallObserver(String xmlFilePath);

    /**
     * Sends a position value to the engine; nothing in this class calls it.
     */
    public native void updateSelectionNative(int pos);

}
