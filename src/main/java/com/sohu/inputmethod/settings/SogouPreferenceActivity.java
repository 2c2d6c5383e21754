package com.sohu.inputmethod.settings;

import android.preference.PreferenceActivity;

/**
 * Common base of the preference screens of the settings; each screen loads its own preference xml
 * and sets up its action bar.
 */
public class SogouPreferenceActivity extends PreferenceActivity {
}
