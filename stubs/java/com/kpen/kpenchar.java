// Stand-in for the outside handwriting engine (com.kpen), which no registry serves.
package com.kpen;

/**
 * Stand-in for the handwriting recognition engine. Points come as x,y pairs; a pair with x = -1
 * ends a stroke. It knows two shapes only: one wide stroke gives "一", one tall stroke "丨".
 */
public class kpenchar {

    private boolean ready;

    public static Integer getVersion() {
        return 3;
    }

    /** Opens the engine; 0 means success. The dictionary path is not read by the stand-in. */
    public int KPenInit(byte[] dbPath) {
        ready = true;
        return 0;
    }

    public void KPenUnInit() {
        ready = false;
    }

    /** Writes up to {@code max} candidates to {@code result} and returns how many there are. */
    public int KPenRecognize(short[] points, int count, char[] result, char[] work, int max, int range) {
        if (!ready || max < 1) {
            return 0;
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        int strokes = 0;
        boolean open = false;
        for (int i = 0; i + 1 < count; i += 2) {
            if (points[i] == -1) {
                if (open) {
                    strokes++;
                }
                open = false;
                continue;
            }
            open = true;
            minX = Math.min(minX, points[i]);
            maxX = Math.max(maxX, points[i]);
            minY = Math.min(minY, points[i + 1]);
            maxY = Math.max(maxY, points[i + 1]);
        }
        if (open) {
            strokes++;
        }
        if (strokes != 1) {
            return 0;
        }
        int w = maxX - minX, h = maxY - minY;
        if (w > 2 * h) {
            result[0] = '一';
        } else if (h > 2 * w) {
            result[0] = '丨';
        } else {
            return 0;
        }
        return 1;
    }
}
