/*
 * Forwards commit callbacks to a single delegate, and plays a key sound for the first character of
 * styled commits on the way. With no delegate every callback returns false, and cursor commits are
 * never forwarded.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 文本过滤
 * <p>
 */
public class TextFilterHandler implements TextCommitListener {
    final SogouIME ime;
    private TextCommitListener delegate;
    private boolean forwardsText;

    public TextFilterHandler(SogouIME sogouIME) {
        this.ime = sogouIME;
        this.delegate = null;
        this.forwardsText = true;
    }

    /**
     * 设置代理监听器
     *
     * @param listener
     */
    public void setDelegate(TextCommitListener listener) {
        // A CandidateIndexTracker delegate turns the sound off here, since that tracker plays its
        // own sound for non-negative coordinates. Any other delegate, or null, turns it back on.
        if (listener != null && listener instanceof CandidateIndexTracker) {
            this.forwardsText = false;
        } else {
            this.forwardsText = true;
        }
        this.delegate = listener;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        boolean result = false;
        // Empty or null text plays no sound but is still forwarded.
        if (!TextUtils.isEmpty(text) && this.forwardsText) {
            ime.playKeySound(text.charAt(0), label);
        }
        if (this.delegate != null) {
            result = this.delegate.onCommitTextWithStyle(primaryCode, text, x, y, label);
        }
        return result;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        return this.delegate != null ? this.delegate.onCommitText(primaryCode, text) : false;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        return this.delegate != null ? this.delegate.onPreviewText(primaryCode, text) : false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }
}
