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

JNIEXPORT jint JNICALL Java_com_sohu_inputmethod_engine_IMEInterface_getScelInfo(JNIEnv *env, jobject thiz, jbyteArray headData, jcharArray name) {
    char path[PATH_MAX_LEN];
    jchar out[INFO_MAX];
    unsigned char b[2];
    jsize n = headData != NULL ? (*env)->GetArrayLength(env, headData) : 0;
    jsize cap = name != NULL ? (*env)->GetArrayLength(env, name) : 0;
    int len = 0, field = -1, head = 1, lineLen = 0, words = 0;
    FILE *f;

    if (n <= 0 || n >= PATH_MAX_LEN) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, headData, 0, n, (jbyte *) path);
    path[n] = 0;
    if ((f = fopen(path, "rb")) == NULL) {
        return 0;
    }
    if (cap > INFO_MAX) {
        cap = INFO_MAX;
    }
    while (fread(b, 1, 2, f) == 2) {
        jchar c = (jchar) (b[0] | b[1] << 8);
        if (c == '\r' || c == 0xfeff) {
            continue;
        }
        if (c == '\n') {
            if (head) {
                head = lineLen > 0;
                field = -1;
            } else if (lineLen > 0) {
                words++;
            }
            lineLen = 0;
            continue;
        }
        lineLen++;
        /* a field that doesn't fit is cut, leaving room for the closing 0 */
        if (head && len + (field < 0 ? 2 : 1) < cap) {
            if (field < 0) {
                field = len++;
                out[field] = 0;
            }
            out[len++] = c;
            out[field]++;
        }
    }
    fclose(f);
    if (!head && lineLen > 0) {
        words++;
    }
    if (cap > 0) {
        out[len] = 0;
        (*env)->SetCharArrayRegion(env, name, 0, len + 1, out);
    }
    return words;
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
        jbyteArray name = (jbyteArray) (*env)->GetObjectArrayElement(env, cellStrings, i);
        jsize n = name != NULL ? (*env)->GetArrayLength(env, name) : 0;
        unsigned char b[2];
        int head = 1, lineLen = 0;
        FILE *f;

        if (n <= 0 || n >= PATH_MAX_LEN) {
            ok = 0;
            break;
        }
        (*env)->GetByteArrayRegion(env, name, 0, n, (jbyte *) path);
        path[n] = 0;
        if ((f = fopen(path, "rb")) == NULL) {
            ok = 0;
            break;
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
                    fwrite(b, 1, 2, out);
                }
                lineLen = 0;
                continue;
            }
            lineLen++;
            if (!head) {
                fwrite(b, 1, 2, out);
            }
        }
        if (!head && lineLen > 0) {
            words++;
            fputc('\n', out);
            fputc(0, out);
        }
        fclose(f);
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
