/*
 * Single-choice dialog preference: entries are the shown labels and entryValues the stored
 * strings, both read from XML attributes. onPrepareDialogBuilder computes selectedIndex from the
 * current value and installs an adapter and a click listener that reach back into this object
 * through the static accessors. The listener writes selectedIndex through setSelectedIndex, and
 * onDialogClosed maps that index back to a value, asks the change listener and persists it.
 * Instance state is saved only when the preference is not persistent.
 */
package com.sohu.inputmethod.settings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.sohu.inputmethod.sogou.zui.R;

import unnamed.PixelPreferenceAdapter;
import unnamed.PixelPreferenceClickListener;

public class PixelPreference extends DialogPreference{
	
	private CharSequence[] entries;
    private CharSequence[] entryValues;
    private int selectedIndex;
    private String value;

    /**
     * Static accessors let the separate adapter and click-listener classes read and write private
     * fields; setSelectedIndex returns the index it stored.
     */
    public static int setSelectedIndex(PixelPreference preference, int index) {
        preference.selectedIndex = index;
        return index;
    }

    public static String getValue(PixelPreference preference) {
        return preference.value;
    }

    public static CharSequence[] getEntries(PixelPreference preference) {
        return preference.entries;
    }

    public static CharSequence[] getEntryValues(PixelPreference preference) {
        return preference.entryValues;
    }
    
    public PixelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PixelPreference, 0, 0);
        entries = a.getTextArray(R.styleable.PixelPreference_entries);
        entryValues = a.getTextArray(R.styleable.PixelPreference_entryValues);
        a.recycle();
    }

    public void setValue(String value) {
        this.value = value;
        persistString(value);
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Searches from the end, so a duplicated value resolves to its last position: for
     * ["a","b","a"] and "a" the result is 2. Returns -1 when value or entryValues is null or
     * nothing matches.
     */
    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    private int getValueIndex() {
        return findIndexOfValue(value);
    }
    
    @Override  
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {  
        super.onPrepareDialogBuilder(builder);  
        
        if (entries == null || entryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }
        
        // A value that is not in entryValues gives -1, which shows the list with no item checked.
        selectedIndex = getValueIndex();
        builder.setSingleChoiceItems(
            new PixelPreferenceAdapter(this, null), 
            selectedIndex,
            new PixelPreferenceClickListener(this)
        );
        // A null text and listener remove the OK button that DialogPreference set up before
        // calling this method.
        builder.setPositiveButton(null, null);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A negative index or missing values leave the stored value unchanged, and
        // callChangeListener can still veto the change.
        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the current field value is the fallback when nothing is stored. Otherwise
        // the XML default from onGetDefaultValue is taken, and setValue also persists it.
        setValue(restoreValue ? getPersistedString(value) : (String) defaultValue);
    }    
    
    @Override  
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }
        final PixelPreference$SavedState myState = new PixelPreference$SavedState(superState);
        myState.value = getValue();
        return myState;
    }
	
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class comparison rather than instanceof, so only that exact state type is
        // unpacked; anything else goes to super unchanged.
        if (state == null || !state.getClass().equals(PixelPreference$SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        PixelPreference$SavedState myState = (PixelPreference$SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }
}
