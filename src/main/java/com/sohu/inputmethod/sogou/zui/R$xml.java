/*
 * Names XML resources by int id, so code can load a resource through one of these constants
 * instead of a file path. The values run consecutively in name order, from cloud_input_settings to
 * voice_type_select, with no shared state.
 */
package com.sohu.inputmethod.sogou.zui;

public final class R$xml {
    /**
     * Each constant is just a resource id handed to the platform resource APIs. Nothing here
     * checks which kind of XML the id points to.
     */
    public static final int cloud_input_settings = 2131099648;
    public static final int dict_contact_settings_prefs = 2131099649;
    public static final int double_input_settings = 2131099650;
    public static final int emoji = 2131099651;
    public static final int extra_symbols = 2131099652;
    public static final int fuzzycodesettings = 2131099653;
    public static final int handwriting_effect = 2131099654;
    public static final int handwriting_settings_prefs = 2131099655;
    public static final int hotwords_cloud_favorites_action_items = 2131099656;
    public static final int hotwords_cloud_favorites_edit_items = 2131099657;
    public static final int hotwords_cloud_historys_action_items = 2131099658;
    public static final int hotwords_cloud_historys_edit_items = 2131099659;
    public static final int hotwords_download_action_item = 2131099660;
    public static final int input_settings_prefs = 2131099661;
    public static final int keyboard_mode_settings_prefs = 2131099662;
    public static final int keyboard_settings_prefs = 2131099663;
    public static final int keypad_preview = 2131099664;
    public static final int method = 2131099665;
    public static final int prefs = 2131099666;
    public static final int sogou_symbols = 2131099667;
    public static final int user_symbols = 2131099668;
    public static final int voice_offline = 2131099669;
    public static final int voice_type_select = 2131099670;
}
