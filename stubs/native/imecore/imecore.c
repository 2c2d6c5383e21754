/*
 * Stand-in for the input engine behind IMEInterface's native methods. It keeps the typed
 * characters and offers them back as candidates: the text as typed and, for a lower-case start,
 * the text with a capital first letter. Picking a candidate (code -255), space or enter commits;
 * delete (-5) removes the last character. A cloud request carries the typed letters, and the
 * cloud's answer is read back as one word. A search request frames the text it is given.
 * Everything else answers "nothing".
 */
#include <jni.h>
#include <string.h>

#define MAX 64
#define COMPOSING 1
#define WORDS 2
#define COMMITTED 8
#define LAST_PAGE 32
#define FIRST_PAGE 64

static jchar typed[MAX], committed[MAX], cand[2][MAX];
static int typedLen, committedLen, committedShown, state;

static void reset(void) {
    typedLen = committedLen = committedShown = state = 0;
}

static int count(void) {
    memcpy(cand[0], typed, typedLen * sizeof(jchar));
    if (typedLen > 0 && typed[0] >= 'a' && typed[0] <= 'z') {
        memcpy(cand[1], typed, typedLen * sizeof(jchar));
        cand[1][0] = typed[0] - 'a' + 'A';
        return 2;
    }
    return typedLen > 0 ? 1 : 0;
}

static int commit(const jchar *text, int len) {
    memcpy(committed, text, len * sizeof(jchar));
    committedLen = len;
    typedLen = 0;
    committedShown = 1;
    return state = COMMITTED;
}

static int composing(void) {
    committedShown = 0;
    return state = typedLen > 0 ? COMPOSING | WORDS | FIRST_PAGE | LAST_PAGE : 0;
}

static int input(int code, int flags) {
    if (code == -255) {
        int index = flags & 0xffff;
        return index < count() ? commit(cand[index], typedLen) : 0;
    }
    if (code == -5 || code == 8) {
        if (typedLen == 0) {
            return state = 0;
        }
        typedLen--;
        return composing();
    }
    if (code == ' ' || code == '\n') {
        return typedLen > 0 ? commit(typed, typedLen) : (state = 0);
    }
    if (code > ' ' && code < 0xffff) {
        if (typedLen < MAX - 1) {
            typed[typedLen++] = (jchar) code;
        }
        return composing();
    }
    return typedLen > 0 && code == -254 ? composing() : (state = 0);
}

static int put(JNIEnv *env, jcharArray out, const jchar *text, int len) {
    if (len > 0) {
        (*env)->SetCharArrayRegion(env, out, 0, len, text);
    }
    return len;
}

/* Records are text, a zero char and, for words, six zero info chars. */
static int candidates(JNIEnv *env, jcharArray out, int limit, int words) {
    static const jchar zeros[8];
    int n = count(), i, pos = 0;
    if (n > limit) {
        n = limit;
    }
    for (i = 0; i < n; i++) {
        (*env)->SetCharArrayRegion(env, out, pos, typedLen, cand[i]);
        pos += typedLen;
        (*env)->SetCharArrayRegion(env, out, pos, words ? 7 : 1, zeros);
        pos += words ? 7 : 1;
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCandidatesNative(JNIEnv *env, jobject thiz, jcharArray output, jint offset, jint maxLen, jint putCode) {
    return candidates(env, output, maxLen, putCode == 2);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCommittedAndChoosenInputTextNative(JNIEnv *env, jobject thiz, jcharArray output) {
    return put(env, output, typed, typedLen);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getComposingTextNative(JNIEnv *env, jobject thiz, jcharArray output, jint limit) {
    return put(env, output, committedShown ? committed : typed, committedShown ? committedLen : typedLen);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getInputTextNative(JNIEnv *env, jobject thiz, jcharArray output) {
    return put(env, output, typed, typedLen);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_handleInputNative__III(JNIEnv *env, jobject thiz, jint i, jint j, jint status) {
    return input(i, status);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_handleInputNative__IIISS(JNIEnv *env, jobject thiz, jint i, jint j, jint status, jshort x, jshort y) {
    return input(i, status);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_handleInputNative__ILjava_lang_String_2I(JNIEnv *env, jobject thiz, jint i, jstring j, jint status) {
    const jchar *s = (*env)->GetStringChars(env, j, NULL);
    int n = (*env)->GetStringLength(env, j), k;
    for (k = 0; k < n; k++) input(s[k], status);
    (*env)->ReleaseStringChars(env, j, s);
    return state;
}

JNIEXPORT jboolean JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_native_1setup(JNIEnv *env, jobject thiz, jobject context) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_resetNative(JNIEnv *env, jobject thiz) {
    reset();
}

/* The cloud's answer is one word in plain bytes: count 1, one flag, the word and a zero. */
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_cloudPredict(JNIEnv *env, jobject thiz, jbyteArray cloudStreamData, jint len, jcharArray output) {
    jbyte b[MAX];
    jchar out[MAX + 3];
    int i;
    if (len <= 0 || len > MAX) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, cloudStreamData, 0, len, b);
    out[0] = 1;
    out[1] = 1;
    for (i = 0; i < len; i++) out[i + 2] = (jchar) (b[i] & 0xff);
    out[len + 2] = 0;
    (*env)->SetCharArrayRegion(env, output, 0, len + 3, out);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCloudCacheResult(JNIEnv *env, jobject thiz, jbyteArray input, jint len, jcharArray output) {
    return -1;
}

/* The cloud request: its length (two bytes, low first, counting themselves) and the typed letters. */
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCloudParameter(JNIEnv *env, jobject thiz, jbyteArray output, jint limit) {
    jbyte b[MAX + 2];
    int i;
    if (typedLen == 0 || typedLen + 2 > limit) {
        return -4;
    }
    b[0] = (jbyte) (typedLen + 2);
    b[1] = 0;
    for (i = 0; i < typedLen; i++) b[i + 2] = (jbyte) typed[i];
    (*env)->SetByteArrayRegion(env, output, 0, typedLen + 2, b);
    return 0;
}

/* The search frame of a text: its length and the text's (two bytes each, low first), the text, an xor of all before. */
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCommitSearchUploadDataStream(JNIEnv *env, jobject thiz, jbyteArray commitSearchUpbytes, jint packDataSize, jbyteArray externData, jint dataLen) {
    jbyte b[512];
    int i, total = dataLen + 5;
    if (dataLen <= 0 || total > packDataSize || total > (int) sizeof b) {
        return -1;
    }
    b[0] = (jbyte) total;
    b[1] = (jbyte) (total >> 8);
    b[2] = (jbyte) dataLen;
    b[3] = (jbyte) (dataLen >> 8);
    (*env)->GetByteArrayRegion(env, externData, 0, dataLen, b + 4);
    b[total - 1] = 0;
    for (i = 0; i < total - 1; i++) b[total - 1] ^= b[i];
    (*env)->SetByteArrayRegion(env, commitSearchUpbytes, 0, total, b);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getComposingInfo(JNIEnv *env, jobject thiz, jint type) {
    return (type == 1 || type == 4 || type == 7 || type == 14) ? typedLen : 0;
}

JNIEXPORT jstring JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCoreVersion(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getUnCommittedText(JNIEnv *env, jobject thiz, jcharArray output) {
    return put(env, output, typed, typedLen);
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_isComposingFullNative(JNIEnv *env, jobject thiz) {
    return typedLen >= MAX - 1;
}

/* The engine's other calls: nothing to do, nothing found. */
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getComposingTextCursorFlagNative(JNIEnv *env, jobject thiz, jcharArray output, jint limit) { return 0; }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_native_1finalize(JNIEnv *env, jobject thiz) {  }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_setModeNative(JNIEnv *env, jobject thiz, jint mode) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_setSuperKeyboardStateNative(JNIEnv *env, jobject thiz, jint i, jboolean state) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_buildCellDict(JNIEnv *env, jobject thiz, jobjectArray cellStrings, jint numOfCategories, jint filterCategories, jint type, jstring cellPath, jbyteArray cellRes, jboolean expression) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_changeCmDict2UUD(JNIEnv *env, jobject thiz, jstring path) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_changeUUDs2UsrDict(JNIEnv *env, jobject thiz, jstring path) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_changeUsrDict2UUD(JNIEnv *env, jobject thiz, jstring path) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCandidateInfo(JNIEnv *env, jobject thiz, jint index, jint status) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCandidateProbableNumNative(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCoreInfo(JNIEnv *env, jobject thiz, jint information) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getCorrectInfo(JNIEnv *env, jobject thiz, jint attr, jint index, jshortArray outData) { return 0; }
JNIEXPORT jfloat JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getTotalWordLearnNum(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_init(JNIEnv *env, jobject thiz) {  }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_isSerDataFileLegal(JNIEnv *env, jobject thiz, jstring xmlFilePath, jint type) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_isSlideInput(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_learnWord(JNIEnv *env, jobject thiz, jstring word, jstring pinyin, jint flag) { return 0; }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_loadExtDict(JNIEnv *env, jobject thiz, jstring path) {  }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_mergeUUD2UsrDict(JNIEnv *env, jobject thiz, jstring path) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_profileNameForSpeechRecognition(JNIEnv *env, jobject thiz, jstring text, jcharArray pinyinCode) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_release__(JNIEnv *env, jobject thiz) {  }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_release__Z(JNIEnv *env, jobject thiz, jboolean isTimer) {  }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_saveUserDict(JNIEnv *env, jobject thiz) {  }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_saveUserDictOnlyTr(JNIEnv *env, jobject thiz) {  }
JNIEXPORT void JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_setDeviceParamsNative(JNIEnv *env, jobject thiz, jint isLargeScreen, jint fractionBase) {  }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_setParameter(JNIEnv *env, jobject thiz, jint i, jint status) { return 0; }
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_storeSerData2File(JNIEnv *env, jobject thiz, jstring xmlFilePath, jint type) { return 0; }
