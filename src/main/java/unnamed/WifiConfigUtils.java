package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class WifiConfigUtils 
{
	public static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]+");
	
	/**
	 * Wraps the string in double quotes unless it already starts and ends with one. Null and empty
	 * input come back unchanged. Example: abc becomes "abc".
	 */
	public static String quote(String paramString)
    {
		Object result;
		if(paramString == null)
		{
			result = null;
		}
		else if(TextUtils.isEmpty(paramString))
		{
			result = "";
		}
		else
		{
			
			int i = paramString.length() - 1;
	        if (i >= 0)
	        {
	        	if (paramString.charAt(0) != '"' || paramString.charAt(i) != '"')
	            	paramString = "\"" + paramString + "\"";
	        }
	        return paramString;
		}
		return (String)(result);
		 
    }
	
	/**
	 * True only for exactly 10, 26 or 58 hex digits. connectWep passes such keys unquoted.
	 */
	public static boolean isWepKey(CharSequence paramCharSequence)
	{
	    boolean b = false; 
	    if(paramCharSequence != null)
	    {
	        int i = paramCharSequence.length();
	        if ((i == 10) || (i == 26) || (i == 58))
	        {
	        	b = HEX_PATTERN.matcher(paramCharSequence).matches();
	        }
	    }
	    return b;
	}
}
