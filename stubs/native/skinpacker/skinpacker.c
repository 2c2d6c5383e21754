/*
 * Stand-in for the theme unpacker behind InstallThemeService.unpack(file, outPath). A theme
 * package is the theme's zip, possibly after a header of other data; this finds the zip by its
 * end record, and writes every stored or deflated entry under outPath. Returns false when the
 * file holds no zip, an entry is damaged, or an entry would leave outPath.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

typedef unsigned char u8;

static unsigned rd16(const u8 *p) { return p[0] | p[1] << 8; }
static unsigned long rd32(const u8 *p) { return rd16(p) | (unsigned long) rd16(p + 2) << 16; }

/* ---- inflate (RFC 1951) ---- */
typedef struct { const u8 *in, *end; unsigned bits, n; u8 *out; size_t len, cap; int bad; } St;
typedef struct { unsigned short cnt[16], sym[288]; } Huff;

static int bit(St *s) {
    if (!s->n) { if (s->in >= s->end) { s->bad = 1; return 0; } s->bits = *s->in++; s->n = 8; }
    int b = s->bits & 1; s->bits >>= 1; s->n--; return b;
}
static unsigned bitsn(St *s, int n) { unsigned v = 0; for (int i = 0; i < n; i++) v |= bit(s) << i; return v; }

static void build(Huff *h, const u8 *lens, int n) {
    unsigned short offs[16]; memset(h->cnt, 0, sizeof h->cnt);
    for (int i = 0; i < n; i++) h->cnt[lens[i]]++;
    h->cnt[0] = 0; offs[1] = 0;
    for (int i = 1; i < 15; i++) offs[i + 1] = offs[i] + h->cnt[i];
    for (int i = 0; i < n; i++) if (lens[i]) h->sym[offs[lens[i]]++] = i;
}
static int decode(St *s, Huff *h) {
    int code = 0, first = 0, idx = 0;
    for (int len = 1; len < 16; len++) {
        code |= bit(s); int c = h->cnt[len];
        if (code - first < c) return h->sym[idx + code - first];
        idx += c; first = (first + c) << 1; code <<= 1;
        if (s->bad) return -1;
    }
    s->bad = 1; return -1;
}
static void put(St *s, u8 c) {
    if (s->len == s->cap) { s->cap = s->cap ? s->cap * 2 : 65536; s->out = realloc(s->out, s->cap); }
    s->out[s->len++] = c;
}
static const unsigned short lbase[] = {3,4,5,6,7,8,9,10,11,13,15,17,19,23,27,31,35,43,51,59,67,83,99,115,131,163,195,227,258};
static const u8 lext[] = {0,0,0,0,0,0,0,0,1,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,0};
static const unsigned short dbase[] = {1,2,3,4,5,7,9,13,17,25,33,49,65,97,129,193,257,385,513,769,1025,1537,2049,3073,4097,6145,8193,12289,16385,24577};
static const u8 dext[] = {0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,11,11,12,12,13,13};

static void block(St *s, Huff *lt, Huff *dt) {
    for (;;) {
        int sym = decode(s, lt);
        if (s->bad || sym == 256) return;
        if (sym < 256) { put(s, sym); continue; }
        sym -= 257; if (sym >= 29) { s->bad = 1; return; }
        int len = lbase[sym] + bitsn(s, lext[sym]);
        int d = decode(s, dt); if (d < 0 || d >= 30) { s->bad = 1; return; }
        size_t dist = dbase[d] + bitsn(s, dext[d]);
        if (dist > s->len) { s->bad = 1; return; }
        while (len--) put(s, s->out[s->len - dist]);
    }
}
static int inflate_all(St *s) {
    int last;
    do {
        last = bit(s); int type = bitsn(s, 2);
        Huff lt, dt; u8 lens[320];
        if (type == 0) {
            s->n = 0;
            if (s->end - s->in < 4) return 0;
            unsigned len = rd16(s->in); s->in += 4;
            if ((size_t) (s->end - s->in) < len) return 0;
            while (len--) put(s, *s->in++);
            continue;
        } else if (type == 1) {
            for (int i = 0; i < 288; i++) lens[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
            build(&lt, lens, 288);
            for (int i = 0; i < 30; i++) lens[i] = 5;
            build(&dt, lens, 30);
        } else if (type == 2) {
            static const u8 ord[19] = {16,17,18,0,8,7,9,6,10,5,11,4,12,3,13,2,14,1,15};
            int hl = bitsn(s, 5) + 257, hd = bitsn(s, 5) + 1, hc = bitsn(s, 4) + 4;
            u8 cl[19] = {0};
            for (int i = 0; i < hc; i++) cl[ord[i]] = bitsn(s, 3);
            Huff ct; build(&ct, cl, 19);
            for (int i = 0; i < hl + hd;) {
                int sym = decode(s, &ct), rep = 0; u8 v = 0;
                if (s->bad) return 0;
                if (sym < 16) { lens[i++] = sym; continue; }
                if (sym == 16) { if (!i) return 0; v = lens[i - 1]; rep = 3 + bitsn(s, 2); }
                else if (sym == 17) rep = 3 + bitsn(s, 3);
                else rep = 11 + bitsn(s, 7);
                if (i + rep > hl + hd) return 0;
                while (rep--) lens[i++] = v;
            }
            build(&lt, lens, hl); build(&dt, lens + hl, hd);
        } else return 0;
        block(s, &lt, &dt);
        if (s->bad) return 0;
    } while (!last);
    return 1;
}

/* ---- zip ---- */
static void mkdirs(char *path) {
    for (char *p = path + 1; *p; p++) if (*p == '/') { *p = 0; mkdir(path, 0755); *p = '/'; }
}

static int unpack(const char *file, const char *outDir) {
    FILE *f = fopen(file, "rb"); if (!f) return 0;
    fseek(f, 0, SEEK_END); long size = ftell(f); fseek(f, 0, SEEK_SET);
    u8 *d = size > 0 ? malloc(size) : NULL;
    int ok = d && fread(d, 1, size, f) == (size_t) size;
    fclose(f);
    long e = size - 22;
    while (ok && e >= 0 && rd32(d + e) != 0x06054b50) e--;
    if (!ok || e < 0) { free(d); return 0; }
    unsigned count = rd16(d + e + 10);
    unsigned long cdSize = rd32(d + e + 12), cdOff = rd32(d + e + 16);
    long base = e - (long) cdSize - (long) cdOff;   /* length of the header before the zip */
    long p = e - (long) cdSize;
    if (base < 0) ok = 0;
    for (unsigned i = 0; ok && i < count; i++) {
        if (p + 46 > e || rd32(d + p) != 0x02014b50) { ok = 0; break; }
        unsigned method = rd16(d + p + 10), nlen = rd16(d + p + 28);
        unsigned long csize = rd32(d + p + 20), usize = rd32(d + p + 24), loc = base + rd32(d + p + 42);
        char name[1024];
        if (nlen >= sizeof name || p + 46 + nlen > e) { ok = 0; break; }
        memcpy(name, d + p + 46, nlen); name[nlen] = 0;
        p += 46 + nlen + rd16(d + p + 30) + rd16(d + p + 32);
        if (strstr(name, "..") || name[0] == '/') { ok = 0; break; }
        if (loc + 30 > (unsigned long) size) { ok = 0; break; }
        const u8 *data = d + loc + 30 + rd16(d + loc + 26) + rd16(d + loc + 28);
        if (data + csize > d + size) { ok = 0; break; }
        char out[2048];
        snprintf(out, sizeof out, "%s/%s", outDir, name);
        mkdirs(out);
        if (nlen && name[nlen - 1] == '/') continue;
        St s = {data, data + csize, 0, 0, NULL, 0, 0, 0};
        if (method == 0) { s.out = malloc(csize + 1); memcpy(s.out, data, csize); s.len = csize; }
        else if (method != 8 || !inflate_all(&s)) ok = 0;
        if (ok && s.len != usize) ok = 0;
        FILE *o = ok ? fopen(out, "wb") : NULL;
        if (ok && (!o || fwrite(s.out, 1, s.len, o) != s.len)) ok = 0;
        if (o) fclose(o);
        free(s.out);
    }
    free(d);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_sohu_inputmethod_settings_InstallThemeService_unpack(
        JNIEnv *env, jclass cls, jstring file, jstring outPath) {
    if (!file || !outPath) return JNI_FALSE;
    const char *f = (*env)->GetStringUTFChars(env, file, NULL);
    const char *o = (*env)->GetStringUTFChars(env, outPath, NULL);
    char dir[1024];
    snprintf(dir, sizeof dir, "%s/", o);
    mkdirs(dir);
    int ok = unpack(f, o);
    (*env)->ReleaseStringUTFChars(env, file, f);
    (*env)->ReleaseStringUTFChars(env, outPath, o);
    return ok ? JNI_TRUE : JNI_FALSE;
}
