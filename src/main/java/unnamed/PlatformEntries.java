/*
 * Static table of the built-in platform entries. Most use the seven-argument PlatformEntry
 * constructor, have no package or logo name, and are disabled. AUDIO, IMAGE and PHOTO use the
 * nine-argument form with a package and a logo name and are enabled. PERSON_CENTER alone uses the
 * alternate-logo constructor, so its entry id stays -1 and isPersonCenter returns true for it.
 */
package unnamed;

public class PlatformEntries
{
  /**
   * sortOrder runs AUDIO 1, IMAGE 2, PHOTO 3, then QRCODE 4 upward. AUDIO and IMAGE are set before
   * the static block, since Java runs static initializers in text order.
   */
  public static PlatformEntry AUDIO = new PlatformEntry(12, "com.sohu.inputmethod.sogou.zui", "openplatform_audio", "platform_voice_logo", null, true, 1, null, true);
  public static PlatformEntry ADD_APP;
  public static PlatformEntry APP_RECOMMEND;
  public static PlatformEntry BARCODE;
  public static PlatformEntry CELL_DICT;
  public static PlatformEntry HOT_DICT;
  
  public static PlatformEntry IMAGE = new PlatformEntry(13, "com.sohu.inputmethod.sogou.zui", "openplatform_image", "platform_transfer_pic_logo", null, true, 2, null, true);
  public static PlatformEntry LBS_DICT;
  public static PlatformEntry OCR;
  public static PlatformEntry PERSON_CENTER;
  public static PlatformEntry PHOTO;
  public static PlatformEntry QRCODE;
  public static PlatformEntry SHORTCUT_PHRASES;
  public static PlatformEntry TEXT_DIRECTION;
  public static PlatformEntry THEME;

  static {
	  // All fields are public and non-final, so other code can replace an entry after this block
	  // runs.
	  QRCODE = new PlatformEntry(7, "openplatform_qrcode", null, true, 4, null, false);
	  BARCODE = new PlatformEntry(4, "openplatform_barcode", null, true, 5, null, false);
	  THEME = new PlatformEntry(1, "openplatform_theme", null, true, 6, null, false);
	  HOT_DICT = new PlatformEntry(2, "openplatform_hotdict", null, true, 7, null, false);
	  CELL_DICT = new PlatformEntry(6, "openplatform_celldict", null, true, 8, null, false);
	  LBS_DICT = new PlatformEntry(3, "openplatform_lbsdict", null, true, 9, null, false);
	  ADD_APP = new PlatformEntry(10, "openplatform_add", null, true, 10, null, false);
	  APP_RECOMMEND = new PlatformEntry(5, "openplatform_apprecommend", null, true, 13, null, false);
	  PERSON_CENTER = new PlatformEntry("com.sohu.inputmethod.sogou.zui", "openplatform_personcenter", "platform_personcenter", null, true, 14, null, false);
	  TEXT_DIRECTION = new PlatformEntry(8, "openplatform_textdirection", null, true, 18, null, false);
	  SHORTCUT_PHRASES = new PlatformEntry(11, "openplatform_shortcutphrases", null, true, 19, null, false);
	  OCR = new PlatformEntry(9, "openplatform_ocr", null, true, 20, null, false);
	  PHOTO = new PlatformEntry(14, "com.sohu.inputmethod.sogou.zui", "openplatform_photo", "platform_camera_logo", null, true, 3, null, true);
  }
}
