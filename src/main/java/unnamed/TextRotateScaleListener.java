package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lormetec.expression.TglAddTextActivity;
import com.sg.lormetec.widget.edit.SGTextView;

/**
 * Drag on a corner handle of a text box in the picture editor: the box turns with the finger
 * around its centre and grows or shrinks with the finger's distance from the centre. The angle is
 * kept as the text view's scale value, which EditView and the picture renderer read as degrees.
 */
public class TextRotateScaleListener implements View.OnTouchListener {

    /** The box never gets narrower or lower than this many pixels. */
    private static final int MIN_SIZE = 40;

    private final View editLayout;
    private final SGTextView editText;

    private float centerX;
    private float centerY;
    private float startAngle;
    private float startDistance;
    private float startRotation;
    private int startWidth;
    private int startHeight;
    private int startTextWidth;
    private int startTextHeight;
    private boolean turned;
    private boolean resized;

    public TextRotateScaleListener(Context context, View editLayout, View whirlingView, View pushView,
            SGTextView editText) {
        this.editLayout = editLayout;
        this.editText = editText;
    }

    /** Turns point about center by angle degrees, clockwise on screen. */
    public static LocationPoint rotatePoint(LocationPoint center, LocationPoint point, float angle) {
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        return new LocationPoint((float) (center.x + dx * cos - dy * sin), (float) (center.y + dx * sin + dy * cos));
    }

    /** The same turn as rotatePoint, written through the point's angle and distance. */
    public static LocationPoint rotatePointAlt(LocationPoint center, LocationPoint point, float angle) {
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        double r = Math.sqrt(dx * dx + dy * dy);
        double a = Math.atan2(dy, dx) + Math.toRadians(angle);
        return new LocationPoint((float) (center.x + r * Math.cos(a)), (float) (center.y + r * Math.sin(a)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            // The centre in the coordinates of the box's parent, which the handles share.
            centerX = editLayout.getLeft() + editLayout.getWidth() / 2f;
            centerY = editLayout.getTop() + editLayout.getHeight() / 2f;
            float[] p = toParent(event);
            startAngle = angleOf(p[0], p[1]);
            startDistance = distanceOf(p[0], p[1]);
            startRotation = editText.getTextScale();
            startWidth = editLayout.getWidth();
            startHeight = editLayout.getHeight();
            startTextWidth = editText.getWidth();
            startTextHeight = editText.getHeight();
            turned = false;
            resized = false;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            float[] p = toParent(event);
            float rotation = startRotation + angleOf(p[0], p[1]) - startAngle;
            rotation = ((rotation % 360) + 360) % 360;
            if (startDistance > 0) {
                float ratio = distanceOf(p[0], p[1]) / startDistance;
                resize(ratio);
            }
            editLayout.setRotation(rotation);
            if (editText.updateTextScale(rotation)) {
                turned = true;
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (turned) {
                TglAddTextActivity.whirlCount++;
            }
            if (resized) {
                TglAddTextActivity.scalingCount++;
            }
            break;
        default:
            break;
        }
        return true;
    }

    /** Sizes box and text by ratio of their size at the touch, keeping the centre in place. */
    private void resize(float ratio) {
        int width = Math.max(MIN_SIZE, Math.round(startWidth * ratio));
        int height = Math.max(MIN_SIZE, Math.round(startHeight * ratio));
        if (width == editLayout.getWidth() && height == editLayout.getHeight()) {
            return;
        }
        resized = true;
        ViewGroup.LayoutParams textParams = editText.getLayoutParams();
        textParams.width = Math.max(1, Math.round(startTextWidth * width / (float) startWidth));
        textParams.height = Math.max(1, Math.round(startTextHeight * height / (float) startHeight));
        editText.setLayoutParams(textParams);
        ViewGroup.LayoutParams params = editLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).leftMargin = Math.round(centerX - width / 2f);
            ((FrameLayout.LayoutParams) params).topMargin = Math.round(centerY - height / 2f);
        }
        editLayout.setLayoutParams(params);
        // The handles follow the corners once the new size is laid out.
        editLayout.post(new Runnable() {
            @Override
            public void run() {
                EditViewCallback owner = findOwner();
                if (owner != null) {
                    owner.setTextSize(0);
                }
            }
        });
    }

    private EditViewCallback findOwner() {
        ViewParent parent = editLayout.getParent();
        while (parent != null && !(parent instanceof EditViewCallback)) {
            parent = parent.getParent();
        }
        return (EditViewCallback) parent;
    }

    /** The touch in the coordinates of the box's parent. */
    private float[] toParent(MotionEvent event) {
        View parent = (View) editLayout.getParent();
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        return new float[] { event.getRawX() - origin[0], event.getRawY() - origin[1] };
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private float distanceOf(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
