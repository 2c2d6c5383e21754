/*
 * Loads fifteen platform entries from an IniConfig into three parallel arrays, an icon, an image
 * and a label per entry, plus one press icon, and serves them by index. Index i names the same
 * entry in all three arrays, fixed by the order of the section names in the constructor. release
 * nulls every reference and sets the released flag, after which the indexed getters throw
 * NullPointerException, so callers check isReleased first.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class PlatformIcons {
	/**
	 * Indexed 0-14 in the constructor's entry order, the same order as images and labels.
	 */
	private Drawable[] icons;
	
	private Drawable[] images;
	
	private String[] labels;
	
	private Drawable spareIcon;
	
	private boolean released = false;
	
	private Drawable pressIcon;
	
	private static String TYPE_NAME = "PlatformImage";
	
	private static boolean ENABLED = true;
	
	public PlatformIcons(IniConfig config, SkinConfig skinConfig) {
		// Adding an entry means the same slot in all three arrays, a larger size for each, and a
		// new bound in the getters' asserts, which are fixed at 15.
		icons = new Drawable[15];
		
		icons[0] = DrawableLoader.loadIcon(config,
				"Platform_Portrait_Default",
				"ICON");
		
		icons[1] = DrawableLoader.loadIcon(config,
				"Platform_Theme",
				"ICON");
		
		icons[2] = DrawableLoader.loadIcon(config,
				"Platform_Hotdict",
				"ICON");
		
		icons[3] = DrawableLoader.loadIcon(config,
				"Platform_Lbsdict",
				"ICON");
		
		icons[4] = DrawableLoader.loadIcon(config,
				"Platform_Barcode",
				"ICON");
		
		icons[5] = DrawableLoader.loadIcon(config,
				"Platform_App_Recommend",
				"ICON");
		
		icons[6] = DrawableLoader.loadIcon(config,
				"Platform_Celldict",
				"ICON");
		
		icons[7] = DrawableLoader.loadIcon(config,
				"Platform_Dimcode",
				"ICON");
		
		icons[8] = DrawableLoader.loadIcon(config,
				"Platform_Text_Direction",
				"ICON");
		
		icons[9] = DrawableLoader.loadIcon(config,
				"Platform_OCR",
				"ICON");
		
		icons[10] = DrawableLoader.loadIcon(config,
				"Platform_Add",
				"ICON");
		
		icons[11] = DrawableLoader.loadIcon(config,
				"Platform_Shortcutphrases",
				"ICON");
		
		icons[12] = DrawableLoader.loadIcon(config,
				"Platform_Voice",
				"ICON");
		
		icons[13] = DrawableLoader.loadIcon(config,
				"Platform_Transfer_Pic",
				"ICON");
		
		icons[14] = DrawableLoader.loadIcon(config,
				"Platform_Camera",
				"ICON");
		
		// Same fifteen section names in the same order, so images[i] pairs with icons[i].
		images = new Drawable[15];
		
		images[0] = DrawableLoader.loadImage(config,
				"Platform_Portrait_Default",
				false);
		
		images[1] = DrawableLoader.loadImage(config,
				"Platform_Theme",
				false);
		
		images[2] = DrawableLoader.loadImage(config,
				"Platform_Hotdict",
				false);
		
		images[3] = DrawableLoader.loadImage(config,
				"Platform_Lbsdict",
				false);
		
		images[4] = DrawableLoader.loadImage(config,
				"Platform_Barcode",
				false);
		
		images[5] = DrawableLoader.loadImage(config,
				"Platform_App_Recommend",
				false);
		
		images[6] = DrawableLoader.loadImage(config,
				"Platform_Celldict",
				false);
		
		images[7] = DrawableLoader.loadImage(config,
				"Platform_Dimcode",
				false);
		
		images[8] = DrawableLoader.loadImage(config,
				"Platform_Text_Direction",
				false);
		
		images[9] = DrawableLoader.loadImage(config,
				"Platform_OCR",
				false);
		
		images[10] = DrawableLoader.loadImage(config,
				"Platform_Add",
				false);
		
		images[11] = DrawableLoader.loadImage(config,
				"Platform_Shortcutphrases",
				false);

		images[12] = DrawableLoader.loadImage(config,
				"Platform_Voice",
				false);

		images[13] = DrawableLoader.loadImage(config,
				"Platform_Transfer_Pic",
				false);

		images[14] = DrawableLoader.loadImage(config,
				"Platform_Camera",
				false);

		// Every label passes an empty string as its last argument to loadLabel.
		labels = new String[15];
		
		labels[0] = DrawableLoader.loadLabel(config,
				"Platform_Portrait_Default", "LABEL", "");
		
		labels[1] = DrawableLoader.loadLabel(config,
				"Platform_Theme", "LABEL", "");
		
		labels[2] = DrawableLoader.loadLabel(config,
				"Platform_Hotdict", "LABEL", "");
		
		labels[3] = DrawableLoader.loadLabel(config,
				"Platform_Lbsdict", "LABEL", "");
		
		labels[4] = DrawableLoader.loadLabel(config,
				"Platform_Barcode", "LABEL", "");
		
		labels[5] = DrawableLoader.loadLabel(config,
				"Platform_App_Recommend", "LABEL", "");
		
		labels[6] = DrawableLoader.loadLabel(config,
				"Platform_Celldict", "LABEL", "");
		
		labels[7] = DrawableLoader.loadLabel(config,
				"Platform_Dimcode", "LABEL", "");
		
		labels[8] = DrawableLoader.loadLabel(config,
				"Platform_Text_Direction", "LABEL", "");
		
		labels[9] = DrawableLoader.loadLabel(config,
				"Platform_OCR", "LABEL", "");
		
		labels[10] = DrawableLoader.loadLabel(config,
				"Platform_Add", "LABEL", "");
		
		labels[11] = DrawableLoader.loadLabel(config,
				"Platform_Shortcutphrases", "LABEL", "");
		
		labels[12] = DrawableLoader.loadLabel(config,
				"Platform_Voice", "LABEL", "");

		labels[13] = DrawableLoader.loadLabel(config,
				"Platform_Transfer_Pic", "LABEL", "");
		
		labels[14] = DrawableLoader.loadLabel(config,
				"Platform_Camera", "LABEL", "");
		
		// Kept outside the indexed arrays and the only value read from a section not shared with
		// the arrays.
		pressIcon = DrawableLoader.loadIcon(config, "IME_Function_Icon_Press", "ICON");
	}
	
	/**
	 * The assert runs only when assertions are enabled; otherwise an index outside 0..14 surfaces
	 * as ArrayIndexOutOfBoundsException from the array access.
	 */
	public final Drawable getImage(int which) {
		assert which >= 0 && which < 15;
		
		return images[which];
	}
	
	public final Drawable getIcon(int which) {
		assert which >= 0 && which < 15;
		
		return icons[which];
	}
	
	public final String getLabel(int which) {
		assert which >= 0 && which < 15;
		
		return labels[which];
	}
	
	/**
	 * Nothing in this class reloads the drawables, so once true a new PlatformIcons is needed to
	 * get them back.
	 */
	public final boolean isReleased() {
		return released;
	}

	public final Drawable getPressIcon() {
		return pressIcon;
	}
	
	/**
	 * Only drops references, so the Drawables are collected only once no other holder keeps them.
	 */
	public final void release() {
		icons = null;
		images = null;
		labels = null;
		spareIcon = null;
		pressIcon = null;
		
		released = true;
	}
}
