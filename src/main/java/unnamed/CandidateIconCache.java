/*
 * Caches candidate icons in two steps: an integer id maps to an icon name in idToName, and the
 * name maps to a drawable in iconMap. getIcon answers from iconMap. On a miss it asks ImageLoader
 * to fetch iconPathPrefix plus the name. The loader reports through IconLoadCallback into putIcon,
 * which stores the bitmap, recoloured unless the system theme is active. clear resets chosen maps
 * by bitmask. reload refreshes the default icon and drops cached drawables so they are fetched
 * again.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SmartSearchCandidateContainer;

import java.util.HashMap;
import java.util.Set;

public class CandidateIconCache {

	private HashMap<String, Drawable> iconMap;
	private SparseArray<String> idToName;
	public HashMap<String, CandidateItem> candidates;

	private Drawable defaultIcon;
	
	private Context context;
	
	private String iconPathPrefix;

	/**
	 * Only ever reset to zero here, by clear with bit 0x80.
	 */
	private int generation;
	
	private ImageLoader imageLoader;
	private PageListener loadCallback;
	private boolean loaded;
	/**
	 * Created lazily by getInstance, which keeps the first Context it is given.
	 */
	private static CandidateIconCache instance;
	public static CandidateIconCache getInstance(Context context) {		
		if(instance == null) {
			instance = new CandidateIconCache(context);
		}
		return instance;
	}
	public CandidateIconCache(Context context) {
		idToName = new SparseArray<String>();
		iconMap = new HashMap<String, Drawable>();
		candidates = new HashMap<String, CandidateItem>();
		loadCallback = new IconLoadCallback(this);
		// 84 is 0x54 = 0x40 | 0x10 | 0x4, so this empties idToName, candidates and iconMap but
		// leaves generation alone.
		clear(84);
		loaded = false;
		imageLoader = new ImageLoader();
		imageLoader.setMemoryCacheEnabled(false);
		imageLoader.setSampleSize(60);
		imageLoader.setCacheDir(Environment.INSTANT_MSG_PATH + Environment.INSTANT_MSG_ICON_PATH);
		imageLoader.setThreadCount(4);
		this.context = context;
		iconPathPrefix = this.context.getString(R.string.url_host);
	}

	// returns a cached icon, otherwise starts loading it and falls back to the default icon when requested
	public final Drawable getIcon(String iconValue, boolean isPhiz) {
		// Integer.decode accepts decimal, "0x"/"#" hex or leading-zero octal, and throws on text
		// that is none of these.
		int value = Integer.decode(iconValue).intValue();
		String iconName = idToName.get(value);
		Drawable d;
		if(iconName != null) {
			d = iconMap.get(iconName);
			if (d != null) return d;
			
			// The loaded bitmap comes back through loadCallback into putIcon; this call still
			// returns the fallback below.
			imageLoader.loadImage(Integer.valueOf(value), iconPathPrefix + iconName, iconName, loadCallback);
		}
		// Ids with no known name also land here, and they start no load.
		if(isPhiz) {
			d = defaultIcon;
		} else {
			d = null;
		}
		return d;
	}

	public final CandidateItem getCandidate(String candidateId) {
		return candidateId != null ? candidates.get(candidateId) : null;
	}

	
	public void reload() {
		// The default icon comes from the current theme's cands.ini. Each named icon is then
		// removed and its callback detached, so the next getIcon fetches it again.
		defaultIcon = DrawableLoader.readDrawable(UserThemeManager.getInstance().getImageResource((CharSequence) "cands.ini", context), "IM_Icon", "ICON");
		for(int i = 0, l = idToName.size(); i < l; ++ i) {
			String iconName = idToName.valueAt(i);
			if(iconName != null) {
				Drawable icon = iconMap.remove(iconName);
				if(icon != null)
					icon.setCallback(null);
			}
		}
	}
	
	public void putIcon(int key, Bitmap bitmap) {
		Drawable d = null;
		String s = idToName.get(key);
		// Bitmaps for ids no longer in idToName are dropped.
		if (s != null) {
			if (UserThemeManager.getInstance().isSystemThemeActive()) {
				d = new BitmapDrawable(context.getResources(), bitmap);
				iconMap.put(s, d);
			} else {
				try {
					int color = SmartSearchCandidateContainer.candidateTextColor;
					
					// 调色 ,可变
					Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);  
				    int w = b.getWidth(), h = b.getHeight();  
				    for (int i = 0; i < w; i++) {  
				        for (int j = 0; j < h; j++) {  
				          int pixel = b.getPixel(i, j);  
				          // Keeps each pixel's alpha and replaces its RGB with the candidate text
				          // colour. For example, pixel 0x80123456 with colour 0xFF00FF00 becomes
				          // 0x8000FF00.
				          b.setPixel(i, j, (Color.alpha(pixel) << 24) + (0x00FFFFFF & color));  
				        }  
				    }
				    // The incoming bitmap is recycled after copying, so the loader's bitmap must
				    // not be used again.
				    bitmap.recycle();
				    d = new BitmapDrawable(context.getResources(), b);
				    iconMap.put(s, d);
				}catch (Exception e) {
				}
			}

		}
	}

	public void onIconRecycled(int code) {
	}

	/**
	 * Bit 0x10 clears candidates, 0x40 clears idToName, 0x80 zeroes generation and 0x4 empties
	 * iconMap. Bits can be combined.
	 */
	public void clear(int targets) {
		log("***********************************clear*************************************");
		
		int bit = 0x10 & targets;
		try {
			if(bit > 0) {
			candidates.clear();
			}
			
			if((targets & 0x40) > 0) {
				idToName.clear();
			}
			
			if((targets & 0x80) > 0) {
				generation = 0;
			}
			
			if((targets & 4) > 0) {
				Set<String> set = iconMap.keySet();
				for(String i: set)
				{
					Drawable icon = iconMap.get(i);
					// Detaches each drawable's callback before the map is cleared.
					if(icon != null)
						icon.setCallback(null);
				}
				iconMap.clear();

			}}
		catch (Exception e) {
		}
	}
	
	private static String logTag = "devuser";
	private static boolean debug = false;
	private void log(String msg) {
		if(debug) {
			Log.d(logTag, msg);
		}
	}
}
