package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

/**
 * Brings the user dictionary up to the engine's current format when the engine asks for it
 * (the "modify dictionary" prompt): the engine writes the dictionary out again in its own format.
 */
public class DictUpgradeManager {

    private static final DictUpgradeManager instance = new DictUpgradeManager();

    public static DictUpgradeManager getInstance() {
        return instance;
    }

    public void upgrade() {
        IMEInterface.getInstance(SogouAppApplication.mAppContxet).saveUserDict();
    }
}
