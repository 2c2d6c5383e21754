/*
 * Lazily created single holder of a SogouIME reference; getInstance builds it on the first call
 * and setIme replaces the stored IME.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public final class SogouImeHolder {
    private static SogouImeHolder instance;

    private SogouIME ime;

    public static SogouImeHolder getInstance() {
        if (instance == null) {
            instance = new SogouImeHolder();
        }
        return instance;
    }

    public void setIme(SogouIME ime) {
        this.ime = ime;
    }

    private SogouImeHolder() {
    }
}
