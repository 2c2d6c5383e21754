/*
 * Strips the trailing "|t=0,..." name-span marker from recognized text and, when name profiling is
 * enabled, rewrites each marked name in place. parseNameSpans reads the marker into start and end
 * GBK byte offsets. applyProfiledNames sends each span's name to the input engine and splices the
 * returned name back into the text's GBK bytes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceInputUtil {
	
	private static boolean debug = false;
	
	/**
	 * Returns null for null input, no marker, an odd number of offsets, any zero offset, or an
	 * encoding or range error. For example, "abc|t=0,1,2" splits into [|t=0, 1, 2], which has two
	 * commas and gives one span with start 1, end 2 and name "bc" from bytes 1 to 2 inclusive.
	 */
	public static TextRange[] parseNameSpans(String srcText)
	{
		TextRange[] retNameSpans = null;
		
		Pattern profiledPattern = Pattern.compile("\\|t=0(,\\d*)+");
		if(srcText != null)
		{
			Matcher matcher = profiledPattern.matcher(srcText);           
			if(matcher.find())
			{
				String content = matcher.group();
				logDebug("t=0.... content ==== " + content);
				String[] parts = null;
				if(content != null)
				{
					parts = content.split(",");// |t=0,start1,end1,start2,end2...
				}
				int commaCnt = 0;
				if(parts != null)
				{
					commaCnt = parts.length - 1;
				}
				logDebug("comma cnt === " + commaCnt);
				
				// every name span needs a start and an end offset
				if(commaCnt > 0 && commaCnt % 2 == 0)
				{
					int nameCnt = commaCnt/2;
					retNameSpans = new TextRange[nameCnt];
					try
					{
						byte[] bytes = srcText.getBytes("GBK");// offsets are GBK byte offsets
						
						int tmpStart;
						int tmpEnd;
						for(int i = 0; i < nameCnt; i++)
						{
							tmpStart = CommonUtil.parseIntOr(parts[1 + i*2], 0);
							tmpEnd = CommonUtil.parseIntOr(parts[2 + i*2], 0);
							logDebug(tmpStart +" === tmpStart,,,,, tmpEnd ===  " + tmpEnd);
							// A zero offset discards every span, including those already parsed.
							if(tmpStart == 0 || tmpEnd == 0)
							{
								retNameSpans = null;
								break;
							}
							retNameSpans[i] = new TextRange();
							retNameSpans[i].start = tmpStart;
							retNameSpans[i].end = tmpEnd;
							// The end offset is inclusive, hence the +1 in the length; offsets
							// past the byte array throw and are caught below.
							retNameSpans[i].name = new String(bytes, tmpStart, tmpEnd - tmpStart + 1, "GBK");
							logDebug(i + " ,,,, name info ===== " + retNameSpans[i].toString());
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						retNameSpans = null;						
					}
				}				
			}
		}
		return retNameSpans;
	}
	
	/**
	 * Returns null when the context or text is null. Otherwise it returns the text before the
	 * first "|t=" with profiled names spliced in where possible, or the text unchanged when it has
	 * no marker.
	 */
	public static String applyProfiledNames(Context context, String srcText)
	{
		String destText = null;
		
		if(context != null && srcText != null)
		{
			TextRange[] nameSpans = parseNameSpans(srcText);	
			
			if(nameSpans != null)
			{
				if(Environment.isNameProfilingEnabled())
				{
					try{
							String inputContent = srcText.split("\\|t=", 2)[0];
							byte[] inputContentBytes = inputContent.getBytes("GBK");
							
							for(int i = 0; i < nameSpans.length; i++)
							{
								boolean profileRes = false;
								// The output buffer is sized to the input name's char count; slots
								// the engine does not fill stay '\0' in tmpName.
								char[] tmpChars = new char[nameSpans[i].name.toCharArray().length];
								
								profileRes = IMEInterface.getInstance(context).profileNameForSpeechRecognition(nameSpans[i].name, tmpChars);								
								String tmpName = new String(tmpChars);
								logDebug(profileRes +" ==== kernel result,,, input name ==== " + nameSpans[i].name + " ========   output name   =" + tmpName);
								
								if(profileRes)
								{
									byte[] tmpNameBytes = tmpName.getBytes("GBK");
									
									// Copies exactly end - start + 1 bytes of the new name over
									// the span. A shorter replacement throws and lands in the
									// catch, while extra bytes are ignored.
									for(int k = nameSpans[i].start; k < nameSpans[i].end + 1; k++)
									{
										inputContentBytes[k] = tmpNameBytes[k - nameSpans[i].start];
									}
									// For each span, the profiled name, or "null" when profiling
									// fails, is appended to the logger's packageNames followed by
									// "|".
									RecognitionStatLogger.getInstance().packageNames.append(tmpName).append("|");
								}
								else
								{
									RecognitionStatLogger.getInstance().packageNames.append("null|");
								}
							}
							
							destText = new String(inputContentBytes, "GBK");
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
							// On any failure the whole result falls back to the stripped text,
							// dropping any names already spliced.
							if(srcText.contains("|t="))
							{
								destText = srcText.split("\\|t=", 2)[0];
							}
							else
							{
								destText = srcText;
							}
						}		
				}
				else
				{
					if(srcText.contains("|t="))
					{
						destText = srcText.split("\\|t=", 2)[0];
					}
					else
					{
						destText = srcText;
					}
				}
			}
			else
			{
				if(srcText.contains("|t="))
				{
					destText = srcText.split("\\|t=", 2)[0];
				}
				else
				{
					destText = srcText;
				}
			}
			logDebug(srcText + " === before profiling ,,, ==== profileVoiceInputFirstCand() after === " + destText);
			
		}
				
		return destText;
	}
	
	private static void logDebug(String str)
	{
		if(debug)
		{
			Log.d("SogouIMEE VoiceInputUtil", " ================== " + str);
		}
	}

}
