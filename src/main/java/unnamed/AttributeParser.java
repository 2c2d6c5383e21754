/*
 * Converts attribute strings from a layout description into Android values: font sizes, typeface
 * styles, colors, orientations, numbers, flags and pixel sizes. Every method is static and keeps
 * no state. Null or unparsable input gives a fixed fallback instead of an exception, so callers
 * can pass raw attribute text straight in. The dimension parsers strip a trailing unit suffix and
 * treat the number as dp unless it ends in "px". They scale dp by the given density and round half
 * up.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;

public class AttributeParser {
    /**
     * 20dp of default value
     */
    private static final int DEFAULT_HEIGHT = 20;

    /**
     * Falls back to 18 on null or unparsable text. A trailing "sp" is cut off first, so "14sp"
     * gives 14.0, "14" gives 14.0 and "big" gives 18.0.
     */
    public static float parseFontSize(String fs) {
        float fontSize = 18.0f;
        if (fs != null) {
            if(fs.endsWith("sp")) {
                fs = fs.substring(0, fs.indexOf("sp"));
            }
            try {
                fontSize = Float.valueOf(fs);
            } catch (NumberFormatException nfe) {
            }
        }
        return fontSize;
    }

    /**
     * Returns 0 for null or for any parse failure, such as "12a" or "1.5". Every exception type is
     * swallowed.
     */
    public static int parseInt(String value) {
        int result = 0;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                // do nothing
            }
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive, so "Bold" or an unknown word falls through to NORMAL
     * just as null and "normal" do.
     */
    public static int parseFontStyle(String fontStyle) {
        if (fontStyle != null && !fontStyle.equals("normal")) {
            if (fontStyle.equals("bold")) {
                return Typeface.BOLD;
            } else if (fontStyle.equals("italic")) {
                return Typeface.ITALIC;
            } else if (fontStyle.equals("bold_italic")) {
                return Typeface.BOLD_ITALIC;
            }
        }
        return Typeface.NORMAL;
    }


    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read. Both that case
     * and null yield blue.
     */
    public static int parseColor(String color) {
        int result = Color.BLUE;
        if (color != null) {
            try {
                result = Color.parseColor(color);
            } catch (IllegalArgumentException iae) {
                result = Color.BLUE;
            }
        }
        return result;
    }

    /**
     * The digit forms match the LinearLayout constants (HORIZONTAL is 0, VERTICAL is 1).
     * "vertical" and "1" just keep the default, and any unknown value also stays VERTICAL.
     */
    public static int parseOrientation(String orientation) {
        int result = LinearLayout.VERTICAL;

        if (orientation != null) {
            if (orientation.equals("vertical") || orientation.equals("1")) {
            } else if (orientation.equals("horizontal") || orientation.equals("0")) {
                result = LinearLayout.HORIZONTAL;
            }
        }
        return result;
    }

    /**
     * NumberFormatException extends IllegalArgumentException, so "abc" or "2.5" is caught and
     * gives 0.
     */
    public static int parseInteger(String height) {
        int result = 0;
        if (height != null) {
            try {
                result = Integer.valueOf(height);
            } catch (IllegalArgumentException iae) {
            }
        }
        return result;
    }

    /**
     * Unparsable or null text gives 0.0. parseFourDimensions relies on this, so a malformed part
     * counts as zero.
     */
    public static float parseFloat(String weight) {
        float result = 0.0f;
        if (weight != null) {
            try {
                result = Float.valueOf(weight);
            } catch (IllegalArgumentException iae) {
            }
        }
        return result;
    }

    /**
     * Truth is encoded as -1 (all bits set) rather than 1. "-1" is accepted as true, and anything
     * unrecognised gives 0.
     */
    public static int parseBoolToFlag(String enabled) {
        int result = 0;
        if (enabled != null) {
            if (enabled.equals("true") || enabled.equals("1") || enabled.equals("-1")) {
                result = -1;
            } else if (enabled.equals("false") || enabled.equals("0")) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Only "true" and "1" give true. Every other value, including "TRUE" and null, gives false.
     */
    public static boolean parseBoolean(String enabled) {
        boolean result = false;
        if (enabled != null) {
            if (enabled.equals("true") || enabled.equals("1")) {
                result = true;
            } else if (enabled.equals("false") || enabled.equals("0")) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Suffix handling: "10px" is rounded without scaling, and "10dp", "10dip" and a bare "10" are
     * scaled by density. At density 2, "7.3dp" gives (int)(14.6 + 0.5) = 15. A value that fails to
     * parse, such as "wide" at density 2, returns the 40-pixel default.
     */
    public static int parseDimension(String value, float density) {
        int defPixels = (int) (DEFAULT_HEIGHT * density);
        String units = "dp";
        if (value != null) {
            if (value.endsWith("px")) {
                value = (String) value.subSequence(0, value.indexOf("px"));
                units = "px";
            } else if (value.endsWith("dp")) {
                value = (String) value.subSequence(0, value.indexOf("dp"));
            } else if (value.endsWith("dip")) {
                value = (String) value.subSequence(0, value.indexOf("dip"));
            }
            try {
                // For dp, the value is scaled and then rounded, so "10dp" at density 2 gives 20. For px,
                // the value is rounded unscaled, so "10px" gives 10.
                defPixels = (value != null) ? ((units.equals("dp")) 
                        ? (int) (Float.valueOf(value) * density + 0.5f)
                        : (int) (Float.valueOf(value) + 0.5f))
                        : defPixels;
            } catch (NumberFormatException nfe) {
            }
        }
        return defPixels;
    }

    /**
     * -2 and -1 are the ViewGroup.LayoutParams values WRAP_CONTENT and MATCH_PARENT. Null,
     * "wrap_content" and unparsable numbers give -2, while "match_parent" and "fill_parent" give
     * -1. Any other value becomes a pixel count, converted as in parseDimension.
     */
    public static int parseLayoutSize(String value, float density) {
        int result = -1;
        String units = "dp";
        if (value == null) {
            result = -2;
        } else if (value.equals("wrap_content")) {
            result = -2;
        } else if (value.equals("match_parent") || value.equals("fill_parent")) {
            result = -1;
        } else {
            if (value.endsWith("px")) {
                value = (String) value.subSequence(0, value.indexOf("px"));
                units = "px";
            } else if (value.endsWith("dp")) {
                value = (String) value.subSequence(0, value.indexOf("dp"));
            } else if (value.endsWith("dip")) {
                value = (String) value.subSequence(0, value.indexOf("dip"));
            }
            try {
                // For dp, the value is scaled and then rounded, so "10dp" at density 2 gives 20.
                result = (value != null) ? ((units.equals("dp")) 
                        ? (int) (Float.valueOf(value) * density + 0.5f) 
                        : (int) (Float.valueOf(value) + 0.5f)) 
                        : -2;
            } catch (NumberFormatException nfe) {
                // A bad number falls back to wrap-content, not to the -1 the result started with.
                result = -2;
            }
        }

        return result;
    }

    /**
     * Accepts exactly four comma-separated groups of digits and dots with no spaces or signs. Each
     * group is scaled by density and rounded, so "4,8,4,8" at density 2 gives {8,16,8,16}. Any
     * other shape returns all zeros. A group such as "1.2.3" passes the pattern, but parseFloat
     * turns it into 0.
     */
    public static int[] parseFourDimensions(String value, float density) {
        int[] result = {0,0,0,0};
        if (value != null) {
            if (value.matches("([\\d.]+),([\\d.]+),([\\d.]+),([\\d.]+)")) {
                String[] tmp = value.split(",");
                if (tmp.length == 4) {
                    result[0] = (int) (parseFloat(tmp[0]) * density + 0.5f);
                    result[1] = (int) (parseFloat(tmp[1]) * density + 0.5f);
                    result[2] = (int) (parseFloat(tmp[2]) * density + 0.5f);
                    result[3] = (int) (parseFloat(tmp[3]) * density + 0.5f);
                }
            }
        }
        return result;
    }
}
