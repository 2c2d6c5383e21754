/*
 * Recolors PNG files named by fixed base-name lists. Each recolor loop decodes every listed file
 * that exists in a directory, copies it into a mutable ARGB_8888 bitmap, replaces the RGB of
 * non-transparent pixels with a target color, and writes the result back as a PNG. The four short
 * wrappers bind one of the static name arrays and use the same directory for input and output, so
 * their images are overwritten in place. The three loops differ only in the alpha they use (the
 * pixel's own or one given by the caller) and in whether a protected color is skipped. A fromColor
 * of 0 recolors every visible pixel; any other value recolors only exact matches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Holds no instance state. The public name arrays are static and not final, so replacing or
 * editing one changes what every later call using it processes.
 */
public class ImageRecolorer {
    /**
     * Recolors the images listed in keyIconNames, reading and writing the same directory. Returns
     * false only when imgDir is null.
     */
    public static boolean recolorKeyImages(String imgDir, int fromColor, int toColor) throws FileNotFoundException {
        return recolorImages(imgDir, imgDir, keyIconNames, fromColor, toColor);
    }

    /**
     * Same in-place recolor as recolorKeyImages, but over allIconNames.
     */
    public static boolean recolorAllIcons(String imgDir, int fromColor, int toColor) throws FileNotFoundException {
        return recolorImages(imgDir, imgDir, allIconNames, fromColor, toColor);
    }

    /**
     * Same in-place recolor over the shift and float-withdraw names in shiftFloatNames.
     */
    public static boolean recolorShiftFloatImages(String imgDir, int fromColor, int toColor) throws FileNotFoundException {
        return recolorImages(imgDir, imgDir, shiftFloatNames, fromColor, toColor);
    }

    // Replaces the RGB of visible pixels (only those matching fromColor unless it is 0), keeping each pixel's alpha.
    public static boolean recolorImages(String inImgDir, String outImgDir, String[] imgNames, int fromColor, int toColor) throws FileNotFoundException {
        // Stays false only when inImgDir is null. Once a directory is given, the method returns
        // true even if no listed file exists or decodes.
        boolean result = false;
        if (inImgDir != null) {
            BitmapFactory.Options inOpts = new BitmapFactory.Options();
            // One Options object, with a 16 KB (0x4000) scratch buffer, is reused for every decode
            // in the loop, so the buffer is allocated once per call rather than once per file.
            inOpts.inTempStorage = new byte[0x4000];
            for (String imgName : imgNames) {
                // The path is inImgDir, then Environment.SYSTEM_PATH_SPLIT, then the base name and
                // .png. An empty name yields a path ending in SYSTEM_PATH_SPLIT followed by .png,
                // which is skipped when no such file exists.
                File imgFile = new File(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                if (imgFile.exists()) {
                    int pixel;
                    int alpha;
                    Bitmap inBitmap = BitmapFactory.decodeFile(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png", inOpts);
                    // A file that exists but cannot be decoded is skipped, and no output is
                    // written for it.
                    if (inBitmap == null) continue;
                    // Decoded bitmaps are immutable by default and need not be ARGB_8888, so
                    // pixels are edited on a mutable ARGB_8888 copy. The decoded original is kept
                    // only so that it can be recycled.
                    Bitmap outBitmap = inBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int width = outBitmap.getWidth();
                    int height = outBitmap.getHeight();
                    // Walks column by column, with x outer and y inner. The order does not change
                    // the result because each pixel is decided from its own value alone.
                    for (int m = 0; m < width; m++) {
                        for (int k = 0; k < height; k++) {
                            pixel = outBitmap.getPixel(m, k);
                            alpha = Color.alpha(pixel);
                            // Fully transparent pixels are left untouched, so the image's outline
                            // and cut-outs survive the recolor.
                            if (alpha != 0) {
                                // The pixel's alpha goes back into the top byte and toColor is
                                // added below it, which assumes toColor holds only RGB with a zero
                                // top byte. For example, alpha 0x80 and toColor 0x00FF0000 give
                                // 0x80FF0000.
                                int newPixel = (alpha << 24) + toColor;
                                // A fromColor of 0 turns matching off and recolors every visible
                                // pixel, so black pixels cannot be targeted selectively.
                                if (fromColor != 0) {
                                    // The match is exact on all 32 bits, using the pixel's own
                                    // alpha, so a pixel of any opacity matches as long as its RGB
                                    // equals fromColor. Pixel 0x40123456 matches fromColor
                                    // 0x00123456; 0x40123457 does not.
                                    if (pixel == (alpha << 24) + fromColor) {
                                        outBitmap.setPixel(m, k, newPixel);
                                    }
                                } else {
                                    outBitmap.setPixel(m, k, newPixel);
                                }
                            }
                        }
                    }
                    // Output goes to outImgDir under the same name. If the file cannot be created
                    // this throws FileNotFoundException, which ends the whole call and leaves the
                    // remaining names unprocessed.
                    FileOutputStream out = new FileOutputStream(outImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                    // PNG is lossless, so the quality value of 100 is ignored. Compression must
                    // finish before the bitmaps are recycled on the next lines.
                    outBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // Recycling both bitmaps right after writing frees their pixel memory before
                    // the next file is decoded.
                    inBitmap.recycle();
                    outBitmap.recycle();
                    StreamUtil.closeStream(out);
                }
            }
            // Set after the loop, so true reports only that a directory was given, not that any
            // image was changed.
            result = true;
        }
        return result;
    }

    /**
     * The caller's alpha becomes aNum, so the three background images in composingBgNames are
     * recolored in place with that fixed alpha.
     */
    public static boolean recolorComposingBgImages(String imgDir, int fromColor, int toColor, int alpha) throws FileNotFoundException {
        return recolorImagesInDir(imgDir, composingBgNames, fromColor, toColor, alpha);
    }

    // Recolors in place, using the fixed alpha aNum for both matching and the written pixels.
    public static boolean recolorImagesInDir(String inImgDir, String[] imgNames, int fromColor, int toColor, int aNum) throws FileNotFoundException {
        // As in recolorImages, false is returned only for a null directory.
        boolean result = false;
        if (inImgDir != null) {
            BitmapFactory.Options inOpts = new BitmapFactory.Options();
            inOpts.inTempStorage = new byte[0x4000];
            for (String imgName : imgNames) {
                File imgFile = new File(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                if (imgFile.exists()) {
                    int pixel;
                    Bitmap inBitmap = BitmapFactory.decodeFile(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png", inOpts);
                    if (inBitmap == null) continue;
                    Bitmap outBitmap = inBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int width = outBitmap.getWidth();
                    int height = outBitmap.getHeight();
                    for (int m = 0; m < width; m++) {
                        for (int k = 0; k < height; k++) {
                            pixel = outBitmap.getPixel(m, k);
                            // Visibility is still judged by the pixel's own alpha, but both the
                            // value written and the value matched use aNum instead.
                            if (Color.alpha(pixel) != 0) {
                                // aNum is meant to be in 0–255 because it is shifted into the top
                                // byte. With aNum 0x80 and toColor 0x0000FF00, every written pixel
                                // becomes 0x8000FF00, whatever its original opacity.
                                int newPixel = (aNum << 24) + toColor;
                                if (fromColor != 0) {
                                    // With a nonzero fromColor, only pixels whose alpha already
                                    // equals aNum can match. With aNum 0x80, pixel 0xFF123456 is
                                    // not changed by fromColor 0x00123456.
                                    if (pixel == (aNum << 24) + fromColor) {
                                        outBitmap.setPixel(m, k, newPixel);
                                    }
                                } else {
                                    // With fromColor 0, every visible pixel takes the single alpha
                                    // aNum, which flattens any soft, partly transparent edges.
                                    outBitmap.setPixel(m, k, newPixel);
                                }
                            }
                        }
                    }
                    // Writes back over the file it was read from; this variant has no separate
                    // output directory.
                    FileOutputStream out = new FileOutputStream(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                    outBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    inBitmap.recycle();
                    outBitmap.recycle();
                    StreamUtil.closeStream(out);
                }
            }
            result = true;
        }
        return result;
    }

    // Like recolorImages, but leaves pixels whose RGB equals keepColor untouched.
    public static boolean recolorImagesExcludingColor(String inImgDir, String outImgDir, String[] imgNames, int fromColor, int toColor, int keepColor) throws FileNotFoundException {
        // Returns false only for a null directory, as the other loops do.
        boolean result = false;
        if (inImgDir != null) {
            BitmapFactory.Options inOpts = new BitmapFactory.Options();
            inOpts.inTempStorage = new byte[0x4000];
            for (String imgName : imgNames) {
                File imgFile = new File(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                if (imgFile.exists()) {
                    Bitmap inBitmap = BitmapFactory.decodeFile(inImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png", inOpts);
                    if (inBitmap == null) continue;
                    Bitmap outBitmap = inBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int width = outBitmap.getWidth();
                    int height = outBitmap.getHeight();
                    for (int i = 0; i < width; i++) {
                        for (int j = 0; j < height; j++) {
                            int pixel = outBitmap.getPixel(i, j);
                            int pixelAlpha = Color.alpha(pixel);
                            // keepColor is compared on RGB only through isSameRgb, so a protected
                            // color is kept at any opacity. With keepColor 0x00FFFFFF, both
                            // 0xFFFFFFFF and 0x20FFFFFF stay unchanged, even when fromColor is 0.
                            if (pixelAlpha != 0 && !isSameRgb(pixel, keepColor)) {
                                int newPixel = (pixelAlpha << 24) + toColor;
                                if (fromColor != 0) {
                                    // Matching uses the pixel's own alpha, exactly as in
                                    // recolorImages.
                                    if (pixel == (pixelAlpha << 24) + fromColor) {
                                        outBitmap.setPixel(i, j, newPixel);
                                    }
                                } else {
                                    outBitmap.setPixel(i, j, newPixel);
                                }
                            }
                        }
                    }
                    // Unlike recolorImagesInDir, the result can be written to a different
                    // directory from the source.
                    FileOutputStream out = new FileOutputStream(outImgDir + Environment.SYSTEM_PATH_SPLIT + imgName + ".png");
                    outBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    inBitmap.recycle();
                    outBitmap.recycle();
                    StreamUtil.closeStream(out);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Compares the blue byte (bits 0–7), the green byte (8–15) and the red byte (16–23), and
     * ignores the alpha byte. So 0x80FF0000 and 0xFFFF0000 count as the same RGB.
     */
    public static boolean isSameRgb(int color1, int color2) {
        return ((((color1 >>> 8) & 0xff) == ((color2 >>> 8) & 0xff)) && (((color1 >>> 16) & 0xff) == ((color2 >>> 16) & 0xff)) && ((color1 & 0xff) == (color2 & 0xff)));
    }

    /**
     * Base names, without .png, used by recolorKeyImages. Some names appear more than once
     * (ime_function_multimedia, popup_fg_rect, candidate_back, qwerty_digit_key_bg), and each
     * occurrence decodes and rewrites the file again. On that second in-place pass, pixels already
     * turned to toColor match a nonzero fromColor only if the two colors are equal. With fromColor
     * 0, they are simply set to the same value again.
     */
    public static String[] keyIconNames = {"back", "back_p", "backspace", "backspace_p", "return_p", "return", "backspace_more_cand_p", "backspace_more_cand",
            "close", "down", "down_p", "enter", "enter_p", "fullhwtohw", "hwtofullhw", "lock", "lock_s", "lock_n", "lock_s_p", "lock_p", "more",
            "num", "separator", "predict", "predict_p", "up", "up_p", "key_p", "key_qwerty_p", "separator_p", "shift", "shift_p", "shift_s", "shift_s_p",
            "space", "space_p", "space_digit", "space_digit_p", "space_hw", "space_hw_p", "space_voice", "space_voice_p", "space_voice_hw", "space_voice_hw_p",
            "ime_function_expression", "ime_function_edit", "ime_function_multimedia", "ime_function_fanlingxi", "ime_function_edit_down", "ime_function_settings",
            "ime_function_edit_left", "ime_function_edit_right", "ime_function_edit_up", "key", "key_grid", "key_func", "key_func_qwerty", "key_func_qwerty_p",
            "usersym", "usersym1", "usersym_p", "key_qwerty", "key_n", "key_sl1", "key_sl2", "key_sl3", "buttonbg_float_function_pressed",
            "horizontal_line_float_function", "switch_vertical_line_float_function", "vertical_line_float_function", "candidate_p", "candidate_switch_p", "no_back",
            "no_down", "no_predict", "no_up", "edit_copy", "edit_cut", "edit_paste", "edit_paste_s", "edit_select_all", "ime_switch_bihua", "ime_switch_day",
            "ime_switch_en9", "ime_switch_en26", "ime_switch_hw", "ime_switch_wubi", "ime_switch_night", "ime_switch_pinyin9", "ime_switch_pinyin26",
            "cloud_tip", "cloud_baby", "cloud_mother", "keyboard_switch_triangle", "keyboard_switch_select_mark", "keyboard_switch_horizontal_line", "key_grid_n",
            "key_grid_p", "grid_button", "grid_button_p", "filter", "filter_s", "candidate_tab", "candidate_tab_p", "candidate_tab_filter", "scroll_bar",
            "candidate_bg_tab", "button_more_bg", "close_association", "candidate_back", "grid_shadow_down", "grid_shadow_up", "contact_sign", "no_more", "bg_hw",
            "key_func_p", "ime_function_switch", "left", "right", "bg_edit_select", "ime_function_edit_right_s", "ime_function_edit_up_s", "ime_function_edit_left_s",
            "edit_select_s", "bg_edit_select_p", "edit_select", "ime_function_edit_down_s", "edit_delete", "ime_switch_bihua_s", "ime_switch_en9_s",
            "ime_switch_en26_s", "ime_switch_hw_s", "ime_switch_pinyin9_s", "ime_switch_pinyin26_s", "buttonbg_float_function_s", "candidate_notify_info",
            "buttonbg_float_function", "popup_overlay", "bg_composing_top", "bg_cloud_top", "keyboard_switch_off_left_press", "keyboard_switch_off_right_press",
            "float_withdraw", "float_withdraw_s", "bg_float_cand_code_item_pressed", "shift_up", "shift_up_p", "shift_down", "shift_down_p", "settings_cht_switch",
            "settings_cht_switch_p", "sym_pressed", "sym_grid_view_bg", "settings_darkmode_switch", "settings_darkmode_switch_p", "settings_lingxi_switch",
            "settings_lingxi_switch_p", "settings_slidinput_switch", "settings_slidinput_switch_p", "settings_candidate_textsize_enter", "settings_hw_enter",
            "settings_keyboard_adjust_enter", "settings_keyboard_feedback_enter", "settings_moreset_enter", "more_cands_bar_icon", "more_cands_filtercategory_n",
            "more_cands_filtercategory_p", "more_cands_filteritems_n", "more_cands_filteritems_p", "open", "more_cands_bar_bg", "more_cands_filteritems_bg",
            "correctmark", "ss_button_close", "ss_type_search", "ss_refresh_results", "qwerty_digit_key_bg", "popup_fg_rect", "popup_fg_triangle",
            "ime_function_float_mode", "cloud_same", "im_icon", "ss_label_app", "single_kb_change_disable_left", "single_kb_change_normal_left",
            "single_kb_reset_disable_left", "single_kb_reset_normal_left", "single_kb_change_disable_right", "single_kb_change_normal_right",
            "single_kb_reset_disable_right", "single_kb_reset_normal_right", "single_key_bg", "key_grid_topline", "more_cands_filtercategory_topLine",
            "settings_fanlingxi_switch", "settings_fanlingxi_switch_p", "key_active", "key_active_p", "key_qwerty_active", "key_qwerty_active_p",
            "ime_function_multimedia", "ime_function_expression", "ime_function_switch", "ime_function_edit", "ime_function_settings", "ime_function_float_mode",
            "ime_function_edit_p", "ime_function_expression_p", "ime_function_multimedia_p", "ime_function_settings_p", "ime_function_switch_p",
            "ime_switch_bihua_selected", "ime_switch_en9_selected", "ime_switch_en26_selected", "ime_switch_hw_selected", "ime_switch_pinyin9_selected",
            "ime_switch_pinyin26_selected", "ime_switch_wubi_selected", "platform_theme", "platform_hotdict", "platform_lbsdict", "platform_barcode",
            "platform_apprecommend", "platform_celldict", "platform_dimcode", "platform_textdirection", "platform_ocr", "platform_add",
            "platform_person_center_portrait_default", "platform_shortcutphrases", "platform_camera", "platform_transfer_pic", "platform_voice",
            "btn_platform_login_n", "btn_platform_login_p", "fanlingxi_mark", "platform_person_enter_right_arrow", "enterprise", "qwerty_digit_key_bg",
            "math_icon", "number_icon", "Chinese_icon", "popup_fg_rect", "popup_fg_triangle", "ime_function_float_mode", "cloud_same", "top_middle",
            "top_middle_p", "sym_back", "sym_back_p", "sym_delete", "sym_delete_p", "bg_symbol", "ime_switch_pinyin9_p", "ime_switch_pinyin26_p", "normal_icon",
            "en_icon", "web_icon", "sign_icon", "mail_icon", "ime_switch_bihua_p", "ime_switch_hw_p", "smile", "smile_p", "ime_switch_en26_p",
            "ime_function_switch_p", "ime_function_settings_moreset", "candidate_back", "candidate_back_p"};

    /**
     * Base names, without .png, for slip-button, day and night switch, shift and cloud images.
     * Like every list here, it can be passed as imgNames to any of the three recolor loops.
     */
    public static String[] slipAndCloudImageNames = {"slip_button_image", "slip_button_boundary", "ime_switch_day", "ime_switch_night", "shift_up", "shift_up_p",
            "shift_down", "shift_down_p", "horizontal_line_float_function", "switch_vertical_line_float_function", "vertical_line_float_function",
            "keyboard_switch_horizontal_line", "keyboard_switch_triangle", "cloud_mother", "cloud_same", "cloud_tip", "bg_cloud_top", "bg_composing_top"};

    /**
     * Function-bar, input-switch, platform, edit and settings image names. Contains one empty
     * entry and lists edit_select_s twice; both are handled like any other name.
     */
    public static String[] functionImageNames = {"ime_function_multimedia", "ime_function_expression", "ime_function_switch", "ime_function_edit",
            "ime_function_settings", "ime_function_float_mode", "ime_function_fanlingxi", "ime_function_fanlingxi_p", "ime_function_edit_p",
            "ime_function_expression_p", "ime_function_multimedia_p", "ime_function_settings_p", "ime_function_switch_p", "ime_switch_bihua_selected",
            "ime_switch_en9_selected", "ime_switch_en26_selected", "ime_switch_hw_selected", "ime_switch_pinyin9_selected", "ime_switch_pinyin26_selected",
            "ime_switch_wubi_selected", "platform_theme", "platform_hotdict", "platform_lbsdict", "platform_barcode", "platform_apprecommend", "btn_platform_login_n",
            "btn_platform_login_p", "platform_person_enter_right_arrow", "platform_celldict", "platform_dimcode", "platform_textdirection", "platform_ocr",
            "platform_add", "platform_person_center_portrait_default", "platform_shortcutphrases", "platform_camera", "platform_transfer_pic", "platform_voice",
            "more", "close", "close_association", "candidate_back", "button_more_bg", "left", "right", "im_icon", "ime_switch_bihua", "ime_switch_en9", "ime_switch_en26",
            "ime_switch_hw", "ime_switch_pinyin9", "ime_switch_pinyin26", "ime_switch_wubi", "ime_switch_bihua_s", "ime_switch_en9_s", "ime_switch_en26_s", "ime_switch_hw_s",
            "ime_switch_pinyin9_s", "ime_switch_pinyin26_s", "ime_function_edit_down", "ime_function_edit_left", "", "ime_function_edit_right", "ime_function_edit_up",
            "ime_function_edit_down_s", "ime_function_edit_left_s", "ime_function_edit_right_s", "ime_function_edit_up_s", "edit_copy", "edit_cut", "edit_paste", "edit_paste_s",
            "edit_select_all", "bg_edit_select", "bg_edit_select_p", "edit_delete", "edit_select_s", "edit_select_s", "edit_select", "float_withdraw", "float_withdraw_s",
            "settings_cht_switch", "settings_cht_switch_p", "keyboard_switch_select_mark", "settings_darkmode_switch", "settings_darkmode_switch_p", "settings_lingxi_switch",
            "settings_lingxi_switch_p", "settings_slidinput_switch", "settings_slidinput_switch_p", "settings_candidate_textsize_enter", "settings_hw_enter",
            "settings_keyboard_adjust_enter", "settings_keyboard_feedback_enter", "settings_moreset_enter", "settings_fanlingxi_switch", "settings_fanlingxi_switch_p"};

    /**
     * Candidate, grid and filter background names. The second entry is empty.
     */
    public static String[] candidateGridNames = {"candidate_p", "", "grid_button", "grid_button_p", "candidate_tab", "candidate_tab_p", "key_grid", "key_grid_p",
            "more_cands_filtercategory_n", "more_cands_filtercategory_p", "more_cands_filteritems_n", "more_cands_filteritems_p", "buttonbg_float_function_s",
            "candidate_switch_p", "ime_switch_p", "sym_pressed", "bg_symbol_bottom", "more_cands_filteritems_bg", "top_middle", "top_middle_p", "middle_middle", "middle_middle_p"};

    /**
     * Edit-mark image names. correctmarkh, ss_label_app_h and fanlingxi_mark_h also appear in
     * allIconNames.
     */
    public static String[] editActionNames = {"correctmarkh", "delete", "exchange", "insert", "instead", "ss_label_app_h", "fanlingxi_mark_h"};

    /**
     * Names recolored by recolorAllIcons. It overlaps keyIconNames heavily but adds entries such
     * as correctmarkh and ss_label_app_h. It also holds one empty entry and repeats the
     * ime_function_* group and edit_select_s.
     */
    public static String[] allIconNames = {"back", "back_p", "return_p", "return", "backspace", "backspace_p", "backspace_more_cand_p", "backspace_more_cand",
            "close", "down", "down_p", "enter", "enter_p", "fullhwtohw", "hwtofullhw", "lock", "lock_s", "lock_n", "lock_s_p", "lock_p", "more", "num",
            "separator", "predict", "predict_p", "up", "up_p", "separator_p", "shift", "shift_p", "shift_s", "shift_s_p", "space", "space_p", "space_digit",
            "space_digit_p", "space_hw", "space_hw_p", "no_back", "no_down", "no_predict", "no_up", "close_association", "candidate_back", "no_more",
            "ime_function_fanlingxi", "more_cands_bar_icon", "open", "correctmarkh", "ime_function_expression", "ime_function_switch", "ime_function_edit",
            "ime_function_multimedia", "ime_function_settings", "ime_function_float_mode", "cloud_same", "button_more_bg", "usersym1", "correctmark", "contact_sign",
            "im_icon", "ss_label_app", "ss_label_app_h", "single_kb_change_disable_left", "single_kb_change_normal_left", "single_kb_reset_disable_left",
            "single_kb_reset_normal_left", "single_kb_change_disable_right", "single_kb_change_normal_right", "single_kb_reset_disable_right",
            "single_kb_reset_normal_right", "single_key_bg", "ime_function_multimedia", "ime_function_expression", "ime_function_switch", "ime_function_edit",
            "ime_function_settings", "ime_function_float_mode", "keyboard_switch_select_mark", "ime_switch_bihua", "ime_switch_en9", "ime_switch_en26", "ime_switch_hw",
            "ime_switch_pinyin9", "ime_switch_pinyin26", "ime_switch_wubi", "ime_function_edit_p", "ime_function_expression_p", "ime_function_multimedia_p",
            "ime_function_settings_p", "ime_function_switch_p", "ime_switch_bihua_selected", "ime_switch_en9_selected", "ime_switch_en26_selected",
            "ime_switch_hw_selected", "ime_switch_pinyin9_selected", "ime_switch_pinyin26_selected", "ime_switch_wubi_selected", "platform_theme",
            "platform_hotdict", "platform_lbsdict", "platform_barcode", "platform_apprecommend", "btn_platform_login_n", "btn_platform_login_p",
            "platform_celldict", "platform_dimcode", "platform_textdirection", "platform_ocr", "platform_add", "platform_person_center_portrait_default",
            "platform_shortcutphrases", "platform_camera", "platform_transfer_pic", "platform_voice", "ime_function_edit_down", "ime_function_edit_left",
            "", "ime_function_edit_right", "ime_function_edit_up", "ime_function_edit_down_s", "ime_function_edit_left_s", "ime_function_edit_right_s",
            "ime_function_edit_up_s", "platform_person_enter_right_arrow", "edit_copy", "edit_cut", "edit_paste", "edit_paste_s", "edit_select_all",
            "bg_edit_select", "bg_edit_select_p", "edit_delete", "edit_select_s", "edit_select_s", "edit_select", "fanlingxi_mark", "fanlingxi_mark_h",
            "settings_cht_switch", "settings_cht_switch_p", "settings_darkmode_switch", "settings_darkmode_switch_p", "settings_lingxi_switch",
            "settings_lingxi_switch_p", "settings_slidinput_switch", "settings_slidinput_switch_p", "settings_candidate_textsize_enter", "settings_hw_enter",
            "settings_keyboard_adjust_enter", "settings_keyboard_feedback_enter", "settings_moreset_enter", "settings_fanlingxi_switch", "settings_fanlingxi_switch_p",
            "enterprise", "sym_back", "sym_back_p", "sym_delete", "sym_delete_p", "web_icon", "sign_icon", "number_icon", "normal_icon", "math_icon", "mail_icon",
            "Chinese_icon"};

    /**
     * The three background names that recolorComposingBgImages recolors with a fixed alpha.
     */
    public static String[] composingBgNames = {"bg_composing_top", "bg_cloud_bottom", "bg_composing_bottom"};

    /**
     * Popup background names, including the _slide variants.
     */
    public static String[] popupBgNames = {"popup_bg_rect", "popup_bg_triangle", "popup_bg_rect_slide", "popup_bg_triangle_slide"};

    /**
     * Names recolored in place by recolorShiftFloatImages.
     */
    public static String[] shiftFloatNames = {"shift_up", "shift_up_p", "shift_down", "shift_down_p", "float_withdraw", "float_withdraw_s"};
}
