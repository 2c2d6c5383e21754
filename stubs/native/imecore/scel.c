/*
 * Stand-in for the engine's reading of a cell dictionary's head (getScelInfo). The stand-in's
 * dictionary file is UTF-16LE text: its lines up to the first empty line are the head fields
 * (title, name, category, description, examples), the lines after it are the words. The fields
 * go into the char buffer, each after a char holding its length; the number of words is returned.
 * A file that can't be read gives no fields and 0.
 */
#include <jni.h>
#include <stdio.h>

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
