/*
 * Carries a PixelPreference's chosen value across state saving: the superclass state is written
 * first, then the value string, and the parcel constructor reads them back in the same order.
 */
package com.sohu.inputmethod.settings.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved instance state of a PixelPreference: the chosen value.
 */
public class PixelPreference$SavedState extends Preference.BaseSavedState {
    public String value;

    public static final Parcelable.Creator<PixelPreference$SavedState> CREATOR =
            new Parcelable.Creator<PixelPreference$SavedState>() {
        @Override
        public PixelPreference$SavedState createFromParcel(Parcel in) {
            return new PixelPreference$SavedState(in);
        }

        @Override
        public PixelPreference$SavedState[] newArray(int size) {
            return new PixelPreference$SavedState[size];
        }
    };

    /**
     * Reading must mirror writeToParcel; reading the string before the super state would misread
     * the parcel.
     */
    public PixelPreference$SavedState(Parcel source) {
        super(source);
        value = source.readString();
    }

    /**
     * Leaves value null until the preference sets it.
     */
    public PixelPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }
}
