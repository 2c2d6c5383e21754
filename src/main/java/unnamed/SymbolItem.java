package unnamed;

import android.graphics.Rect;

import com.sohu.inputmethod.expression.SymbolExpressionView;

/** One cell of a {@link SymbolExpressionView}: its symbol text, where it sits and how it is drawn. */
public class SymbolItem {
    public String text;
    public Rect bounds;
    public boolean pressed;
    public float textSize;
    public float textWidth;
    public float textHeight;
    /** 0: one cell wide, 1: wider text, 2: several lines. */
    public int layoutType;

    public SymbolItem(SymbolExpressionView owner) {
    }
}
