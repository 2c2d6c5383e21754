package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * The code row over the candidates in hard keyboard and double-line mode: the letters typed so
 * far, the composing text of the input method, drawn in one row.
 */
public class CodeCandidateController extends BaseCandidateButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showCode;
    private boolean hardKeyboardMode;
    private int rowHeight;
    private int candidateHeight;

    public CodeCandidateController(Context context) {
        super(context);
    }

    public void setShowCode(boolean show) {
        showCode = show;
    }

    public void setHardKeyboardMode(boolean hardKeyboard) {
        hardKeyboardMode = hardKeyboard;
    }

    /** The height the row is laid out at: its row height, else the candidates' height. */
    public int getPreferredHeight() {
        return rowHeight > 0 ? rowHeight : candidateHeight;
    }

    /** The height of the candidate row under this one. */
    public void setCandidateHeight(int height) {
        candidateHeight = height;
    }

    /** The row's height; the text is sized to fit it. */
    public void setRowHeight(int height) {
        rowHeight = height;
        paint.setTextSize(height * 0.6f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The typed letters show only while a hard keyboard is in use.
        if (!showCode || !hardKeyboardMode || SogouIME.instance == null) {
            return;
        }
        int height = rowHeight > 0 ? rowHeight : viewHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(SogouIME.instance.getComposingText(), height * 0.2f, (height - fm.bottom - fm.top) / 2, paint);
    }
}
