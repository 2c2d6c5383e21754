/*
 * Turns XML response strings into result objects, with one static method each for an SMS
 * access-code reply, a login reply, a password-reset reply and a temp-ST reply. All four share one
 * loop: the string's UTF-8 bytes go to XmlHelper.newXmlParser, and the resultCode attribute of a
 * result start tag decides where later tags go. On code 0 they fill success fields; on any other
 * code they fill errorCode and errorDesc, each read with nextText. Any exception is logged through
 * Logger3.d and becomes a null return. A non-zero resultCode still yields an object holding the
 * error fields.
 */
package unnamed;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlResultParser
{
	
	/**
	 * This tag is used by parseSmsAccessCodeResult and parseLoginResult. The other two parsers log
	 * under their own literal tags.
	 */
	private static String LOG_TAG = "HwID_OpenSDK_LOG_quicklogin[300107/300107]";
	
	/**
	 * On success this reads smsAccessCode, countryCode and smsAccessCode2. For example, <result
	 * resultCode="0"><smsAccessCode>ab</smsAccessCode></result> sets resultCode to 0 at the result
	 * tag, then calls setSmsAccessCode("ab").
	 */
	public static SmsCodeResult parseSmsAccessCodeResult(String smsAccessCode)
	{
		SmsCodeResult result = new SmsCodeResult();
		XmlPullParser xmlPullParser = null;
		try
		{
			xmlPullParser = XmlHelper.newXmlParser(smsAccessCode.getBytes("UTF-8"));
			int xmlEventType = xmlPullParser.getEventType();
			// The value stays -1 until a result tag is read. Tags that appear before it go to the
			// error branch, where only errorCode or errorDesc can be captured.
			int resultCode = -1;
			while (XmlPullParser.END_DOCUMENT != xmlEventType)
			{
				// The name is taken for every event. For non-tag events getName returns null,
				// which does no harm because it is only compared in the START_TAG case.
				String elementName = xmlPullParser.getName();
				switch (xmlEventType)
				{
				case XmlPullParser.START_TAG:
					if ("result".equals(elementName))
					{
						// Integer.valueOf throws NumberFormatException when the attribute is
						// absent (null) or not a number, and the catch then turns the whole parse
						// into null. A second result tag would overwrite the code.
						resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
					}
					if (0 == resultCode)
					{
						if ("smsAccessCode".equals(elementName))
						{
							// nextText leaves the parser on this element's END_TAG. The next() at
							// the bottom of the loop therefore moves past it without skipping a
							// sibling.
							result.setSmsAccessCode(xmlPullParser.nextText());
						}
						else if ("countryCode".equals(elementName))
						{
							result.setCountryCode(xmlPullParser.nextText());
						}
                        else if ("smsAccessCode2".equals(elementName)) {
                            result.setSmsAccessCode2(xmlPullParser.nextText());
                        }
					}
					else
					{
						if ("errorCode".equals(elementName))
						{
							// A non-numeric errorCode text makes the whole call return null,
							// rather than an object holding only errorDesc.
							result.setErrorCode(Integer.valueOf(xmlPullParser.nextText()));
						}
						else if ("errorDesc".equals(elementName))
						{
							result.setErrorDesc(xmlPullParser.nextText());
						}
					}

					break;
				default:
					break;
				}
				xmlEventType = xmlPullParser.next();
			}

		}
		catch (Exception e)
		{
			// Every failure ends here, including a null input string reaching getBytes. The
			// message goes through MapFormatter.format before logging, and the caller receives
			// null.
			Logger3.d(LOG_TAG, MapFormatter.format(e.getMessage()));
			return null;
		}

		return result;
	}

	/**
	 * 解析ApiResult
	 */
	public static ApiResult parseLoginResult(String result, String registerAccount)
	{
		// This follows the same loop as parseSmsAccessCodeResult. On resultCode 0 it captures
		// userID, TGC, ServiceToken, mobilePhone, siteID and ifSetPassword as text, each through
		// its own setter.
		ApiResult loginResult = new ApiResult();
		XmlPullParser xmlPullParser = null;
		try
		{
			xmlPullParser = XmlHelper.newXmlParser(result.getBytes("UTF-8"));
			int xmlEventType = xmlPullParser.getEventType();
			int resultCode = -1;
			while (XmlPullParser.END_DOCUMENT != xmlEventType)
			{
				String elementName = xmlPullParser.getName();
				switch (xmlEventType)
				{
				case XmlPullParser.START_TAG:
					if ("result".equals(elementName))
					{
						resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
					}
					if (0 == resultCode)
					{
						if ("userID".equals(elementName))
						{
							loginResult.setUserId(xmlPullParser.nextText());
						}
						else if ("TGC".equals(elementName))
						{
							loginResult.setTgc(xmlPullParser.nextText());
						}
						else if ("ServiceToken".equals(elementName))
						{
							loginResult.setServiceToken(xmlPullParser.nextText());
						}
                        else if ("mobilePhone".equals(elementName))
                        {
                            loginResult.setMobilePhone(xmlPullParser.nextText());
                        }
						else if ("siteID".equals(elementName))
						{
							loginResult.setSiteId(xmlPullParser.nextText());
						}
						else if ("ifSetPassword".equals(elementName)){
                            loginResult.setIfSetPassword(xmlPullParser.nextText());
                        }
					}
					else
					{
						if ("errorCode".equals(elementName))
						{
							loginResult.setErrorCode(Integer.valueOf(xmlPullParser.nextText()));
						}
						else if ("errorDesc".equals(elementName))
						{
							loginResult.setErrorDesc(xmlPullParser.nextText());
						}
					}

					break;
				default:
					break;
				}
				xmlEventType = xmlPullParser.next();
			}

		}
		catch (XmlPullParserException e)
		{
			// Both catch blocks log the same way and return null, so the caller cannot tell an
			// XmlPullParserException from any other failure.
			Logger3.d(LOG_TAG, MapFormatter.format(e.getMessage()));
			return null;
		}
		catch (Exception e)
		{
			Logger3.d(LOG_TAG, MapFormatter.format(e.getMessage()));
			return null;
		}
		// registerAccount never comes from the XML. It is copied onto the result only when it is
		// non-null and non-empty; a null argument leaves that field untouched.
		if (!TextUtils.isEmpty(registerAccount) && loginResult != null)
		{
			loginResult.setRegisterAccount(registerAccount);
		}
		// An object is returned whether resultCode was 0 or not. The error fields tell the two
		// cases apart.
		return loginResult;
	}

	/**
	 * 解析PasswordResetResult
	 */
	public static PasswordResetResult parseResetPasswordResult(String result)
	{
		// The success branch reads only userID and version. The error branch reads the same
		// errorCode and errorDesc pair as the other parsers.
		PasswordResetResult resetResult = new PasswordResetResult();
		try
		{
			XmlPullParser xmlPullParser = XmlHelper.newXmlParser(result.getBytes("UTF-8"));
			int xmlEventType = xmlPullParser.getEventType();
			int resultCode = -1;
			while (XmlPullParser.END_DOCUMENT != xmlEventType)
			{
				String elementName = xmlPullParser.getName();
				switch (xmlEventType)
				{
				case XmlPullParser.START_TAG:
					if ("result".equals(elementName))
					{
						resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
					}
					if (0 == resultCode)
					{
						if ("userID".equals(elementName))
						{
							resetResult.setUserId(xmlPullParser.nextText());
						}
						else if ("version".equals(elementName))
						{
							resetResult.setVersion(xmlPullParser.nextText());
						}

					}
					else
					{
						if ("errorCode".equals(elementName))
						{
							resetResult.setErrorCode(Integer.valueOf(xmlPullParser.nextText()));
						}
						else if ("errorDesc".equals(elementName))
						{
							resetResult.setErrorDesc(xmlPullParser.nextText());
						}
					}

					break;
				default:
					break;
				}
				xmlEventType = xmlPullParser.next();
			}

		}
		catch (Exception e)
		{
			// Unlike the first two parsers, this logs under a fixed tag with the raw exception
			// message, without MapFormatter.
			Logger3.d("RstPwdBySMS", e.getMessage());
			return null;
		}
		return resetResult;

	}

	/**
	 * 解析temp st的Item
	 */
	public static WallpaperItem parseTempStResult(String tempSt)
	{
		// The temp-ST reply is carried in a WallpaperItem. The success tags are stored in its
		// fields as traced below.
		WallpaperItem wallpaperItem = new WallpaperItem();
		try
		{
			XmlPullParser xmlPullParser = XmlHelper.newXmlParser(tempSt.getBytes("UTF-8"));
			int xmlEventType = xmlPullParser.getEventType();
			int resultCode = -1;
			while (XmlPullParser.END_DOCUMENT != xmlEventType)
			{
				String elementName = xmlPullParser.getName();
				switch (xmlEventType)
				{
				case XmlPullParser.START_TAG:
					if ("result".equals(elementName))
					{
						resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
					}
					if (0 == resultCode)
					{
						// When reading the item back: userID goes to title, tmpST to thumbnail,
						// expiresIn (as a string) to author, and version to description.
						if ("userID".equals(elementName))
						{
							wallpaperItem.setTitle(xmlPullParser.nextText());
						}
						else if ("tmpST".equals(elementName))
						{
							wallpaperItem.setThumbnail(xmlPullParser.nextText());
						}
						else if ("expiresIn".equals(elementName))
						{
							wallpaperItem.setAuthor(xmlPullParser.nextText());
						}
						else if ("version".equals(elementName))
						{
							wallpaperItem.setDescription(xmlPullParser.nextText());							
						}

					}
					else
					{
						if ("errorCode".equals(elementName))
						{
							wallpaperItem.setErrorCode(Integer.valueOf(xmlPullParser.nextText()));
						}
						else if ("errorDesc".equals(elementName))
						{
							wallpaperItem.setErrorDesc(xmlPullParser.nextText());
						}
					}

					break;
				default:
					break;
				}
				xmlEventType = xmlPullParser.next();
			}

		}
		catch (Exception e)
		{
			// This logs under its own fixed tag with the raw exception message, and the caller
			// receives null for any failure.
			Logger3.d("GetTempST", e.getMessage());
			return null;
		}
		return wallpaperItem;
	}
}
