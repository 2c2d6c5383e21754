/*
 * Works as a SAX handler that turns an expression-package listing into ExpressionInfo objects,
 * advertisement entries and two page-level ad settings. startElement clears the shared text buffer
 * and opens a new package or ad object. characters keeps text only for a fixed set of leaf tags,
 * and endElement copies that text into a field of whichever object is open. The object is added to
 * its list when its own closing tag arrives. show_ad and ad_height are stored on the parser at any
 * nesting. reset drops the lists and the buffer, so read results before calling it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ExpressionXmlParser extends DefaultHandler {
	
    /**
     * Holds finished packages, appended when an expressionpackage element closes; getPackages
     * returns this same list, not a copy.
     */
    private List<ExpressionInfo> packages = null;	
    /**
     * Holds finished advertisements, appended when an advertisement element closes.
     */
    private List<Advertisement> advertisements = null;
    /**
     * Holds the text read since the most recent start tag.
     */
    StringBuffer textBuffer; 
    /**
     * Holds the local name of the element most recently started; characters checks it to decide
     * whether to keep text.
     */
    private String currentElement;
    ExpressionInfo currentPackage;
    Advertisement currentAd;
    

    /**
     * Set from any show_ad element in the document; the last one parsed wins, and adHeight follows
     * the same rule.
     */
    private boolean showAd = false;
    private int adHeight = 0;
    /**
     * Tells endElement which open object receives leaf fields; it is set at the start tag and
     * cleared at the matching close.
     */
    private boolean inPackage = false;
    private boolean inAdvertisement = false;
    

    public ExpressionXmlParser(){
    	packages = new ArrayList<ExpressionInfo>();
    	advertisements = new ArrayList<Advertisement>();
    	textBuffer = new StringBuffer();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
    	// The buffer is cleared only at start tags, so a parent's text before its first child is
    	// lost.
    	textBuffer.setLength(0);
    	currentElement = localName;
    	if (localName.equals("date")) {
    		// date 标签不做处理
    	} else if (localName.equals("expressionpackage")) {
	            inPackage = true;
	            // A second expressionpackage start before the first one closes replaces the
	            // unclosed object, which is then never added.
	            currentPackage = new ExpressionInfo();
    	} else if (localName.equals("advertisement")) {
	        inAdvertisement = true;
	        currentAd = new Advertisement();
    	}
    }
  
    @Override
    public void characters(char[] ch, int start, int length) {
        // 只记录以下标签的文本内容
        boolean isValid = 
        	currentElement.equals("title") ||  
            currentElement.equals("name") || 
            currentElement.equals("downloadurl") ||
            currentElement.equals("iconurl") || 
            currentElement.equals("count") ||
            currentElement.equals("previewpageurl") ||
            currentElement.equals("author") ||
            currentElement.equals("size") ||
            currentElement.equals("dlcount") ||
            currentElement.equals("package_desc") ||
            currentElement.equals("author_desc") ||
            currentElement.equals("author_pic") ||
            currentElement.equals("author_sinaweibo") ||
            currentElement.equals("author_qqweibo") ||
            currentElement.equals("author_weixin") ||
            currentElement.equals("preview_bg") ||
            currentElement.equals("author_name") ||
            currentElement.equals("type") || 
            currentElement.equals("author_new") ||
            currentElement.equals("author_weixin_number") ||
            currentElement.equals("is_exclusive") ||
            currentElement.equals("is_gif") ||
            currentElement.equals("show_ad") ||
            currentElement.equals("ad_height") ||
            currentElement.equals("ad_type") ||
            currentElement.equals("ad_img_url") ||
            currentElement.equals("ad_downloadurl") ||
            currentElement.equals("real_download_num") ||
            currentElement.equals("package_id");
        	
        // SAX may deliver one element's text in several chunks, so the chunks are appended. Text
        // of unlisted tags, such as date, is dropped.
        if (isValid) {
            textBuffer.append(ch, start, length);
        }
    } 
    
    @Override
    public void endElement(String uri, String localName, String qName) {
    	if (localName.equals("date") || localName.equals("end")) {
    		// date 与 end 标签不做处理
    	} else if (localName.equals("show_ad")) {
    		try {
    			// Boolean.parseBoolean never throws. It returns true only for "true" in any letter
    			// case, so "1" or "yes" gives false.
    			showAd = Boolean.parseBoolean(textBuffer.toString());
    		} catch (NumberFormatException e) {
    			showAd = false;
    		} catch (Exception e){
    			showAd = false;
    		}
    	} else if (localName.equals("ad_height")) {
    		adHeight = parseHeight(textBuffer.toString());
    	} else {
	    	// Ad fields and package fields are checked separately, and no tag name belongs to both
	    	// sets, so each tag can update at most one of the two objects.
	    	if (inAdvertisement) {
	    		if (localName.equals("ad_type")) {
	    			try {
	    				// A value with no valid number, such as "" or " 2" with a space, gives ad
	    				// type 1.
	    				currentAd.adType = Integer.parseInt(textBuffer.toString());
	    			} catch (NumberFormatException e) {
	    				currentAd.adType = 1;
	    			} catch (Exception e) {
	    				currentAd.adType = 1;
	    			}
	    		} else if (localName.equals("ad_img_url")) {
	    			currentAd.imgUrl = textBuffer.toString();
	    		}  else if (localName.equals("ad_downloadurl")) {
	    			currentAd.downloadUrl = textBuffer.toString();
	    		}else if ((localName.equals("advertisement"))
	 		           && (currentAd != null)) {
	    			inAdvertisement = false;
	    			advertisements.add(currentAd);
	 		   } 
	    	}
	    	if (inPackage) {
		    	if (localName.equals("title")) {
		    		currentPackage.title = textBuffer.toString();
		    	} else if (localName.equals("name")) {
		    		currentPackage.name = textBuffer.toString();
		    	} else if (localName.equals("type")) {
		    		try {
		    			// A type value with no valid number gives 0.
		    			currentPackage.type = Integer.parseInt(textBuffer.toString());
		    		} catch (NumberFormatException e) {
		    			currentPackage.type = 0;
		    		} catch (Exception e) {
		    			currentPackage.type = 0;
		    		}
		    	} else if (localName.equals("is_exclusive")) {
		    		try {
		    			int exclusiveValue = Integer.parseInt(textBuffer.toString());
		    			// Only exactly "1" means true. "2" gives false, and "true" throws
		    			// NumberFormatException, which also gives false.
		    			currentPackage.exclusive = (exclusiveValue == 1 ? true : false);
		    		} catch (NumberFormatException e) {
		    			currentPackage.exclusive = false;
		    		} catch (Exception e) {
		    			currentPackage.exclusive = false;
		    		}
		    	} else if (localName.equals("is_gif")) {
		    		try {
		    			int gifValue = Integer.parseInt(textBuffer.toString());
		    			currentPackage.gif = (gifValue == 1 ? true : false);
		    		} catch (NumberFormatException e) {
		    			currentPackage.gif = false;
		    		} catch (Exception e) {
		    			currentPackage.gif = false;
		    		}
		    	} else if (localName.equals("downloadurl")) {
		    		currentPackage.downloadUrl = textBuffer.toString();
		    	} else if (localName.equals("iconurl")) {
		    		currentPackage.iconUrl = textBuffer.toString();
		    	} else if (localName.equals("count")) {
		    		// count, size and dlcount are stored as raw text, with no numeric check.
		    		currentPackage.count = textBuffer.toString();
		    	} else if (localName.equals("previewpageurl")) {
		    		currentPackage.previewPageUrl = textBuffer.toString();
		    	} else if (localName.equals("author")) {
		    		currentPackage.author = textBuffer.toString();
		    	} else if (localName.equals("author_new")) {
		    		currentPackage.authorNew = textBuffer.toString();
		    	} else if (localName.equals("size")) {
		    		currentPackage.size = textBuffer.toString();
		    	} else if (localName.equals("dlcount")) {
		    		currentPackage.dlCount = textBuffer.toString();
		    	} else if (localName.equals("package_desc")) {
		    		currentPackage.packageDesc = textBuffer.toString();
		    	} else if (localName.equals("author_desc")) {
		    		currentPackage.authorDesc= textBuffer.toString();
		    	} else if (localName.equals("author_pic")) {
		    		currentPackage.authorPic= textBuffer.toString();
		    	} else if (localName.equals("author_sinaweibo")) {
		    		currentPackage.authorSinaWeibo= textBuffer.toString();
		    	} else if (localName.equals("author_qqweibo")) {
		    		currentPackage.authorQqWeibo= textBuffer.toString();
		    	} else if (localName.equals("author_weixin")) {
		    		currentPackage.authorWeixin= textBuffer.toString();
		    	} else if (localName.equals("author_weixin_number")) {
		    		currentPackage.authorWeixinNumber = textBuffer.toString();
		    	} else if (localName.equals("preview_bg")) {
		    		currentPackage.previewBg= textBuffer.toString();
		    	} else if (localName.equals("author_name")) {
		    		currentPackage.authorName= textBuffer.toString();
		    	} else if (localName.equals("package_id")) {
		    		currentPackage.packageId= textBuffer.toString();
		    	} else if (localName.equals("real_download_num")) {
		    		currentPackage.realDownloadNum= textBuffer.toString();
		    	} else if ((localName.equals("expressionpackage"))
			           && (currentPackage != null)) {
		    		// The package joins the list only at its closing tag, so a package that never
		    		// closes is never added.
		    		inPackage = false;
		    		packages.add(currentPackage);
		    	} 
	    	}
    	}
    }
    
    public List<ExpressionInfo> getPackages() {
    	// Returns null rather than an empty list, so callers have to check for null; after reset
    	// this is always null.
    	if (packages == null || packages.isEmpty()) {
    		return null;
    	}
    	
    	return packages;
    }
    
    public void reset() {
    	if (packages != null) {
    		// The lists are cleared before being dropped, so a list a caller got from getPackages
    		// becomes empty too.
    		packages.clear();			
    	}
    	packages = null;
    	if (advertisements != null) {
    		advertisements.clear();			
    	}
    	advertisements = null;
    	textBuffer = null;
    }
    
 
    
    
    /**
     * 解析广告图片的高度 ad_height 
     * 		未指定高度时，高度为50px
     *      单位为 "px", 如50px，否则解析为50px
     */
    private int parseHeight(String height){
    	// For example, "12.6px" gives "12.6", then 12.6 + 0.5 = 13.1, which truncates to 13. "80"
    	// without the unit gives 50, and "px" alone gives "", which throws and gives 50.
    	if (height == null) {
    		return 50;
    	}
    	String realHeight = null;
    	if (height.endsWith("px")) {
    		// Cuts at the first "px", so "10pxpx" gives "10".
    		realHeight = (String) height.subSequence(0, height.indexOf("px"));
    	} 
    	try {
			float h = (realHeight == null ? 50 : Float.valueOf(realHeight));
			// Adding 0.5 then casting rounds positive values half up, as 12.4 to 12. The cast
			// truncates toward zero, so -3 gives -2.
			return (int)(h + 0.5f);
		} catch (NumberFormatException e) {
			return 50;
		}
		
    }
   

}
