/*
 * Singleton that records key touch positions and draws them as red dots. A long press of code -25
 * makes it active. While inactive, onTouch collects points in pinyin mode into pendingPoints, and
 * flushPoints moves them into points. While active, three consecutive presses of 0 or of -29
 * refresh the input view so draw paints the dots, and the next such press deactivates. Touching
 * -25 also schedules a vibration 3000 ms later, and most other key events cancel it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;

/**
 * 输入轨迹-绘制处理类
 *
 */
public class InputTrailDrawer {

    // -------------------------------------------------------
    // fields

    // 单例模式
    private static InputTrailDrawer instance = null;

    // 正在显示输入轨迹
    private boolean active = false;

    /**
     * Down time of the last touch; onLongPress measures the press length from it.
     */
    private long lastEventTime = 0;

    /**
     * Output code of the last touch or setKeyCode call; a long press activates only when it
     * matches.
     */
    private int lastKeyCode = -1;

    // 0键计数
    private int zeroCount = 0;

    // -29计数
    private int specialCount = 0;

    // -------------------------------------------------------
    // drawing contents

    private final int capacity = 64;

    /**
     * Last flushed batch, drawn when no pending points exist.
     */
    private final ArrayList<int[]> points;

    /**
     * Grows without a cap; capacity is only the starting size.
     */
    private final ArrayList<int[]> pendingPoints;

    private Paint paint = new Paint();

    private RectF rect = new RectF();

    private final Handler handler;
    private final VibrateRunnable vibrateRunnable;
    /**
     * Three density-independent pixels in pixels, for example density 2 gives a radius of 6.
     */
    private final float radius;

    // -------------------------------------------------------
    // constructor

    private InputTrailDrawer() {
        points = new ArrayList<int[]>(capacity);
        pendingPoints = new ArrayList<int[]>(capacity);
        handler = new Handler();
        vibrateRunnable = new VibrateRunnable();
        paint.setColor(0xFFFF0000);
        radius = SogouIME.getSogouIME().getResources()
                .getDisplayMetrics().density * 3;
    }

    public static InputTrailDrawer getInstance() {
        if (instance == null) {
            instance = new InputTrailDrawer();
        }
        return instance;
    }

    // -------------------------------------------------------
    // touch event

    /**
     * 软键盘点击接口
     *
     * @param outputCode
     *            输出字符
     * @param code
     *            Key code
     * @param downTime
     *            按压时间
     * @param x  x坐标
     * @param y  y坐标
     */
    public void onTouch(final int outputCode, final int code,
                        final long downTime, final int x, final int y) {
        // Recorded before branching so a later onLongPress compares against this touch.
        lastKeyCode = outputCode;
        lastEventTime = downTime;

        if (active) {
            // 当前正在显示输入轨迹
            if (code == 48) {
                // 0键
                zeroCount++;
                // The third consecutive 0 refreshes the view, so draw sees zeroCount equal to 3; a
                // fourth turns the trail off.
                if (zeroCount == 3) {
                    SogouIME.getSogouIME().refreshInputView();
                } else if (zeroCount > 3) {
                    active = false;
                    TrailInvalidator.invalidate();
                }
            } else {
                // 0键次数清零
                zeroCount = 0;
                // -29 follows the same three-then-off rule; any other code resets both counters
                // and deactivates.
                if (code == -29) {
                    specialCount++;
                    if (specialCount == 3) {
                        SogouIME.getSogouIME().refreshInputView();
                    } else if (specialCount > 3) {
                        active = false;
                        TrailInvalidator.invalidate();
                    }
                } else {
                    // -29次数清零
                    specialCount = 0;
                    active = false;
                    TrailInvalidator.invalidate();
                }
            }
        } else {
            // While inactive, both counters reset and the view is invalidated on every touch.
            zeroCount = 0;
            specialCount = 0;
            TrailInvalidator.invalidate();
            if (IMEInterface.isPinyinIME(SogouIME.getSogouIME().getCurrentIME())) {
                // A batch may only start on an ASCII digit or lowercase letter; after that, every
                // touch is appended.
                if (pendingPoints.size() == 0) {
                    if ((code >= 0x30 && code <= 0x39)
                            || (code >= 0x61 && code <= 0x7A)) {
                        pendingPoints.add(new int[] { x, y });
                    }
                } else {
                    pendingPoints.add(new int[] { x, y });
                }
            }
        }
        // Touching -25 queues a vibration in 3000 ms when the trail is allowed; any other touch
        // cancels it.
        if (code == -25) {
            if (canShowTrail()) {
                handler.postDelayed(vibrateRunnable, 3000);
            }
        } else {
            handler.removeCallbacks(vibrateRunnable);
        }
    }

    /**
     * 放手移动接口
     */
    public void setKeyCode(int keyCode) {
        lastKeyCode = keyCode;
        handler.removeCallbacks(vibrateRunnable);
    }

    /**
     * 长按动作
     */
    public void onLongPress(final int outputCode, final int code,
                            final long time) {
        if (code == -25) {
            // Activates only when the same key is pressed for more than 3000 ms since its touch,
            // for example down at 1000 and long press at 4500.
            if (outputCode == lastKeyCode && time
                    - lastEventTime > 3000) {
                if (canShowTrail()) {
                    active = true;
                }
            }
        }
        handler.removeCallbacks(vibrateRunnable);
    }

    /**
     * 取消振动
     */
    public void cancelVibrate() {
        handler.removeCallbacks(vibrateRunnable);
    }

    /**
     * 取消预备振动
     */
    public void cancelPendingVibrate() {
        handler.removeCallbacks(vibrateRunnable);
    }

    /**
     * 当前输入轨迹是否可见
     *
     * @return trail visibility
     */
    public boolean isActive() {
        return active;
    }

    // -------------------------------------------------------
    // draw method

    /**
     * 仅在拼音输入时显示
     */
    private boolean canShowTrail() {
        final SogouIME ime = SogouIME.getSogouIME();
        if (IMEInterface.isPinyinIME(ime.getCurrentIME())) {
            final int kbdType = ime.getKeyboardType();
            // && binds tighter than ||, so a qwerty keyboard always qualifies, while a phone
            // keyboard qualifies only outside restricted phone mode.
            return IMEInterface.isQwertyKeyboard(kbdType)
                    || IMEInterface.isPhoneKeyboard(kbdType) && !ime.isRestrictedPhoneMode();
        } else {
            return false;
        }
    }

    void draw(final Canvas canvas) {
        // Paints only while a counter is exactly 3, that is after the third press and before the
        // fourth.
        if (active && (zeroCount == 3 || specialCount == 3)) {
            // Pending points take priority over the flushed batch whenever any exist.
            final ArrayList<int[]> vector = pendingPoints.size() == 0 ? points
                    : pendingPoints;
            for (final int[] point : vector) {
                rect.left = point[0] - radius;
                rect.top = point[1] - radius;
                rect.right = point[0] + radius;
                rect.bottom = point[1] + radius;
                canvas.drawOval(rect, paint);
            }
        }
    }

    /**
     * Does nothing before the singleton exists or when nothing is pending, so points keeps the
     * previous batch.
     */
    static void flushPoints() {
        if (instance != null && instance.pendingPoints.size() > 0) {
            instance.points.clear();
            instance.points.addAll(instance.pendingPoints);
            instance.pendingPoints.clear();
        }
    }
}
