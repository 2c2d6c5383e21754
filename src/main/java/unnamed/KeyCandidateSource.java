package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices a held key offers (its symbols or letters) while they show; a tap commits the
 * first one.
 */
public class KeyCandidateSource {
    private final List<CharSequence> texts = new ArrayList<>();
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void reset() {
        texts.clear();
        enabled = false;
    }

    public CharSequence getText(int index) {
        return enabled && index >= 0 && index < texts.size() ? texts.get(index) : null;
    }

    public boolean isValidKey(int code) {
        return Character.isLetter(code);
    }

    public boolean isSymbolKey(int code) {
        return code > ' ' && !Character.isLetterOrDigit(code);
    }
}
