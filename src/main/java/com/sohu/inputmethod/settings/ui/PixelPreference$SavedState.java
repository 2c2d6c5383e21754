package com.sohu.inputmethod.settings.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved instance state of a PixelPreference: the chosen value.
 */
public class PixelPreference$SavedState extends Preference.BaseSavedState {
    public String value;

    public PixelPreference$SavedState(Parcel source) {
        super(source);
        value = source.readString();
    }

    public PixelPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }
}
