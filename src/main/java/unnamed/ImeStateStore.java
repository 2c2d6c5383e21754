/*
 * Keeps one value per IME in two parallel arrays, a normal set and a shared set, and sharedEnabled
 * chooses which one is read and written. Types 0 and 1 are tied, so a write to either slot goes to
 * both. setValue also copies the value into per-type backup fields for types 0, 1, 2 and 7, and
 * restoreValues later copies these back into both arrays.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

public class ImeStateStore {
    public boolean sharedMode;
    final InputTypeHelper owner;
    public boolean sharedEnabled;
    public boolean flagC;
    public boolean flagD;
    int[] normalValues;
    int[] sharedValues;
    int lastValue;
    int lastSharedValue;
    int defaultSelection;
    int defaultSharedSelection;
    int pinyinValue;
    int pinyinSharedValue;
    int firstImeValue;
    int firstImeSharedValue;
    int secondImeValue;
    int secondImeSharedValue;
    int symbolValue;
    int symbolSharedValue;

    ImeStateStore(InputTypeHelper helper) {
        owner = helper;
        // Both arrays are sized to the IME name list and start at zero, so any index passed in
        // must be below IME_NAMES.length.
        normalValues = new int[IMEInterface.IME_NAMES.length];
        sharedValues = new int[IMEInterface.IME_NAMES.length];
        defaultSelection = 1;
        defaultSharedSelection = 2;
    }

    final void setValue(int value, int index) {
        // The array written and the last value recorded follow owner.store.sharedEnabled.
        // owner.currentValue is set in either case.
        if (owner.store.sharedEnabled) {
            // For example, writing value 5 at the index for type 1 puts 5 in both the type 0 and
            // the type 1 slots.
            if (index != IMEInterface.getIMEIndexByType(0) && index != IMEInterface.getIMEIndexByType(1)) {
                owner.store.sharedValues[index] = value;
            } else {
                owner.store.sharedValues[IMEInterface.getIMEIndexByType(0)] = value;
                owner.store.sharedValues[IMEInterface.getIMEIndexByType(1)] = value;
            }
            owner.store.lastSharedValue = value;
            owner.currentValue = value;
        } else {
            if (index != IMEInterface.getIMEIndexByType(0) && index != IMEInterface.getIMEIndexByType(1)) {
                owner.store.normalValues[index] = value;
            } else {
                owner.store.normalValues[IMEInterface.getIMEIndexByType(0)] = value;
                owner.store.normalValues[IMEInterface.getIMEIndexByType(1)] = value;
            }
            owner.store.lastValue = value;
            owner.currentValue = value;
        }
        // The arrays are passed for saving only in sharedMode, and they are this instance's
        // arrays.
        if (sharedMode) {
            owner.callback.saveValues(normalValues, sharedValues);
        }
        // The backup field chosen follows this instance's sharedEnabled. IME types other than 0,
        // 1, 2 and 7 keep no backup.
        int imeType = IMEInterface.getIMETypeByIndex(index);
        switch (imeType) {
            case 0:
            case 1:
                if (sharedEnabled) {
                    owner.store.firstImeSharedValue = value;
                    owner.store.secondImeSharedValue = value;
                } else {
                    owner.store.firstImeValue = value;
                    owner.store.secondImeValue = value;
                }
                break;
            case 2:
                if (sharedEnabled) {
                    owner.store.pinyinSharedValue = value;
                } else {
                    owner.store.pinyinValue = value;
                }
                break;
            case 7:
                if (sharedEnabled) {
                    owner.store.symbolSharedValue = value;
                } else {
                    owner.store.symbolValue = value;
                }
                break;
        }
        // The callback is told of every write, whatever the type.
        owner.callback.notifyChange(sharedEnabled, value, imeType);
    }

    final int getValue(int index) {
        return sharedEnabled ? sharedValues[index] : normalValues[index];
    }

    /**
     * Types 4, 5 and 6 have no backup; they are reset to 1 in the normal set and 2 in the shared
     * set, the same numbers the constructor puts in defaultSelection and defaultSharedSelection.
     */
    final void restoreValues() {
        int idx = IMEInterface.getIMEIndexByType(2);
        normalValues[idx] = pinyinValue;
        sharedValues[idx] = pinyinSharedValue;

        idx = IMEInterface.getIMEIndexByType(0);
        normalValues[idx] = firstImeValue;
        sharedValues[idx] = firstImeSharedValue;

        idx = IMEInterface.getIMEIndexByType(1);
        normalValues[idx] = secondImeValue;
        sharedValues[idx] = secondImeSharedValue;

        idx = IMEInterface.getIMEIndexByType(7);
        normalValues[idx] = symbolValue;
        sharedValues[idx] = symbolSharedValue;

        idx = IMEInterface.getIMEIndexByType(4);
        normalValues[idx] = 1;
        sharedValues[idx] = 2;

        idx = IMEInterface.getIMEIndexByType(5);
        normalValues[idx] = 1;
        sharedValues[idx] = 2;

        idx = IMEInterface.getIMEIndexByType(6);
        normalValues[idx] = 1;
        sharedValues[idx] = 2;
    }
}
