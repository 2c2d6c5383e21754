/*
 * Stand-in for the engine's reading of a cell dictionary's head (getScelInfo) and for building
 * the extension dictionary from cell dictionaries (buildExtCellDict). The stand-in's
 * dictionary file is UTF-16LE text: its lines up to the first empty line are the head fields
 * (title, name, category, description, examples), the lines after it are the words. The fields
 * go into the char buffer, each after a char holding its length; the number of words is returned.
 * A file that can't be read gives no fields and 0.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

#define PATH_MAX_LEN 1024
#define INFO_MAX 2600

/* Takes one char of the file: a head line's or a word's (first: the line's first char). */
typedef void (*scel_sink)(void *ctx, jchar c, int first);

/*
 * Reads the dictionary file whose path is in pathBytes: each char of a head line goes to onHead,
 * each char of a word to onWord, followed by '\n' at the word's end. Answers the number of words,
 * or -1 when the file can't be opened.
 */
static int readScel(JNIEnv *env, jbyteArray pathBytes, scel_sink onHead, scel_sink onWord, void *ctx) {
    char path[PATH_MAX_LEN];
    unsigned char b[2];
    jsize n = pathBytes != NULL ? (*env)->GetArrayLength(env, pathBytes) : 0;
    int head = 1, lineLen = 0, words = 0;
    FILE *f;

    if (n <= 0 || n >= PATH_MAX_LEN) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, pathBytes, 0, n, (jbyte *) path);
    path[n] = 0;
    if ((f = fopen(path, "rb")) == NULL) {
        return -1;
    }
    while (fread(b, 1, 2, f) == 2) {
        jchar c = (jchar) (b[0] | b[1] << 8);
        if (c == '\r' || c == 0xfeff) {
            continue;
        }
        if (c == '\n') {
            if (head) {
                head = lineLen > 0;
            } else if (lineLen > 0) {
                words++;
                onWord(ctx, '\n', 0);
            }
            lineLen = 0;
            continue;
        }
        (head ? onHead : onWord)(ctx, c, lineLen == 0);
        lineLen++;
    }
    fclose(f);
    if (!head && lineLen > 0) {
        words++;
        onWord(ctx, '\n', 0);
    }
    return words;
}

static void skip(void *ctx, jchar c, int first) {
}

/* The head fields as getScelInfo hands them on. */
struct fields {
    jchar out[INFO_MAX];
    int len, field;
    jsize cap;
};

static void addField(void *ctx, jchar c, int first) {
    struct fields *h = ctx;
    if (first) {
        h->field = -1;
    }
    /* a field that doesn't fit is cut, leaving room for the closing 0 */
    if (h->len + (h->field < 0 ? 2 : 1) < h->cap) {
        if (h->field < 0) {
            h->field = h->len++;
            h->out[h->field] = 0;
        }
        h->out[h->len++] = c;
        h->out[h->field]++;
    }
}

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getScelInfo(JNIEnv *env, jobject thiz, jbyteArray headData, jcharArray name) {
    struct fields h;
    int words;

    h.len = 0;
    h.field = -1;
    h.cap = name != NULL ? (*env)->GetArrayLength(env, name) : 0;
    if (h.cap > INFO_MAX) {
        h.cap = INFO_MAX;
    }
    words = readScel(env, headData, addField, skip, &h);
    if (words < 0) {
        return 0;
    }
    if (h.cap > 0) {
        h.out[h.len] = 0;
        (*env)->SetCharArrayRegion(env, name, 0, h.len + 1, h.out);
    }
    return words;
}

static void writeChar(void *ctx, jchar c, int first) {
    fputc(c & 0xff, (FILE *) ctx);
    fputc(c >> 8, (FILE *) ctx);
}

/*
 * Writes the words of the cell dictionaries named in cellStrings (paths) one per line, UTF-16LE,
 * to <cellPath>sgim_ext.bin and puts their count into cellRes as a little-endian int. Answers 1
 * when every file was read and the bin written, else 0.
 */
JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_buildExtCellDict(JNIEnv *env, jobject thiz, jobjectArray cellStrings, jint numOfStressWord, jint filterCategories, jint type, jstring cellPath, jbyteArray cellRes) {
    char path[PATH_MAX_LEN];
    const char *dir;
    jsize count = cellStrings != NULL ? (*env)->GetArrayLength(env, cellStrings) : 0;
    int words = 0, ok = 1, i;
    FILE *out;

    if (cellPath == NULL) {
        return 0;
    }
    dir = (*env)->GetStringUTFChars(env, cellPath, NULL);
    mkdir(dir, 0700); /* the engine's data folder; there already on a device */
    snprintf(path, sizeof path, "%ssgim_ext.bin", dir);
    (*env)->ReleaseStringUTFChars(env, cellPath, dir);
    if ((out = fopen(path, "wb")) == NULL) {
        return 0;
    }
    for (i = 0; i < count && ok; i++) {
        int n = readScel(env, (jbyteArray) (*env)->GetObjectArrayElement(env, cellStrings, i), skip, writeChar, out);
        if (n < 0) {
            ok = 0;
        } else {
            words += n;
        }
    }
    if (fclose(out) != 0) {
        ok = 0;
    }
    if (cellRes != NULL && (*env)->GetArrayLength(env, cellRes) >= 4) {
        jbyte res[4] = { (jbyte) words, (jbyte) (words >> 8), (jbyte) (words >> 16), (jbyte) (words >> 24) };
        (*env)->SetByteArrayRegion(env, cellRes, 0, 4, res);
    }
    return ok;
}
