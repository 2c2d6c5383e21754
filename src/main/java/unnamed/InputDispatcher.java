/*
 * Receives key, clear and select events, and marks each one as coming from the IME's own composing
 * source before acting on it. onClear and onSelect go to an optional listener when one is set, and
 * to the IME's own handling otherwise. onKey never consults the listener; it either clears input
 * or commits one character.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 键盘事件分发处理
 */
public class InputDispatcher implements InputListener {
    final SogouIME ime;
    public InputListener listener;

    private InputDispatcher(SogouIME sogouIME) {
        this.ime = sogouIME;
    }

    public InputDispatcher(SogouIME sogouIME, AccessMarker marker) {
        this(sogouIME);
    }

    /**
     * 设置监听
     *
     * @param inputListener
     * @return
     */
    public InputListener setListener(InputListener inputListener) {
        InputListener previous = this.listener;
        // An attempt to store this dispatcher as its own listener stores null instead, which keeps
        // onClear and onSelect from calling back into themselves.
        if (inputListener == this) {
            inputListener = null;
        }
        this.listener = inputListener;
        return previous;
    }

    @Override
    public void onKey(int primaryCode, int[] x, int y, int label) {
        SogouIME.inputController(ime).mComposingSource = SogouIME.inputController(ime).mSogouIMEComposingSource;
        SogouIME.inputController(ime).mSourceFromSougIME = true;

        // Code 10 clears input. The surrounding text is captured first, but only when both version
        // checks hold.
        if (primaryCode == 10) {
            if (SogouIME.wechatGifVersion(ime) && SogouIME.wechatNewVersion(ime)) {
                String textBefore = ime.getTextBeforeCursor(0);
                String textAfter = ime.getTextAfterCursor(0);
                int textLength = textBefore.length() + textAfter.length();
                // Combined lengths from 3 to 59 are kept. A length of 2 or of 60 empties the
                // buffer.
                if (textLength > 2 && textLength < 60) {
                    SogouIME.surroundingText(ime).setLength(0);
                    SogouIME.surroundingText(ime).append(textBefore).append(textAfter);
                } else {
                    SogouIME.surroundingText(ime).setLength(0);
                }
            }
            SogouIME.clearInput(ime);
        } else {
            boolean upperCase;
            // The upper-case decision comes from the shift lock under the first version check.
            // Otherwise it comes from the input view's popup state when the switch bar is not
            // active, and from caps in all remaining cases.
            if (SogouIME.qqExpressionVersion(ime)) {
                upperCase = SogouIME.shiftLocked(ime);
            } else if (!InputTypeHelper.isActive(SogouIME.keyboardSwitchBar(ime)) && SogouIME.inputView(ime) != null) {
                upperCase = SogouIME.inputView(ime).getPopupChar();
            } else {
                upperCase = SogouIME.capsOn(ime);
            }
            // Upper-casing works on the code, so 97 becomes 65. The cast to char then keeps only
            // the low 16 bits.
            int keyCodeChar = upperCase ? Character.toUpperCase(primaryCode) : primaryCode;

            char keyChar = (char) keyCodeChar;
            SogouIME.commitChar(ime, keyChar, 0);
            SogouIME.configureForStart(ime, ime.getCurrentInputEditorInfo());
            SogouIME.refreshView(ime);
        }
    }

    @Override
    public void onClear() {
        SogouIME.inputController(ime).mComposingSource = SogouIME.inputController(ime).mSogouIMEComposingSource;
        SogouIME.inputController(ime).mSourceFromSougIME = true;
        if (this.listener != null) {
            this.listener.onClear();
        } else {
            SogouIME.clearComposing(ime);
        }
    }

    @Override
    public void onSelect(int index) {
        SogouIME.inputController(ime).mComposingSource = SogouIME.inputController(ime).mSogouIMEComposingSource;
        SogouIME.inputController(ime).mSourceFromSougIME = true;
        if (this.listener != null) {
            this.listener.onSelect(index);
        } else {
            SogouIME.codeCandidates(ime, index);
        }
    }
}
