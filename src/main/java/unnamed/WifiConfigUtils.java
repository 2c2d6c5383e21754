/*
 * Builds Wi-Fi configuration strings: it quotes SSIDs and passphrases and recognises raw hex WEP
 * keys.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class WifiConfigUtils 
{
	public static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]+");
	
	public static String quote(String value)
    {
		Object result;
		if(value == null)
		{
			result = null;
		}
		else if(TextUtils.isEmpty(value))
		{
			result = "";
		}
		else
		{
			
			int lastIndex = value.length() - 1;
	        if (lastIndex >= 0)
	        {
	        	// Quotes are added unless the value already starts and ends with one: abc becomes
	        	// "abc", while "abc" is left as it is.
	        	if (value.charAt(0) != '"' || value.charAt(lastIndex) != '"')
	            	value = "\"" + value + "\"";
	        }
	        return value;
		}
		return (String)(result);
		 
    }
	
	public static boolean isWepKey(CharSequence key)
	{
	    boolean isHex = false; 
	    if(key != null)
	    {
	        int length = key.length();
	        // Only 10, 26 or 58 characters that are all hex digits count as a key.
	        if ((length == 10) || (length == 26) || (length == 58))
	        {
	        	isHex = HEX_PATTERN.matcher(key).matches();
	        }
	    }
	    return isHex;
	}
}
