/*
 * Turns an ad-info XML document into a list of AdInfoItem records through SAX callbacks.
 * startElement clears the text buffer and opens a new record at each adInfo element. characters
 * collects text only inside the six known field tags. endElement copies the buffered text into the
 * open record and, at the closing adInfo tag, appends the record to the list. The parse must run
 * to the end before getAdInfoList is read.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class AdInfoXmlHandler extends DefaultHandler {

    final PackageAdInfoUpdater owner;
    
    /**
     * Reset at every start tag, so it holds only the text of the element opened last.
     */
    StringBuffer textBuffer;
    private String currentTag;

    private ArrayList<AdInfoItem> adInfoList = null;

    private boolean inAdInfo = false;
    AdInfoItem adInfo;

    public AdInfoXmlHandler(PackageAdInfoUpdater updater) {
        owner = updater;
        adInfoList = new ArrayList<AdInfoItem>();
        textBuffer = new StringBuffer();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) 
    {
        textBuffer.setLength(0);
        currentTag = localName;
        // A date element opens no record, and its text is never buffered because characters does
        // not list that tag.
        if (currentTag.equals("date")) {
            //ignore
        } else if (currentTag.equals("adInfo")) {
            inAdInfo = true;
            adInfo = new AdInfoItem(owner);
        }
    }
    
    @Override
    public void characters(char [] ch, int start, int length)
    { 
        // Text outside the listed tags, such as whitespace between elements, is dropped. The
        // parser may deliver one value in several chunks, so each chunk is appended to the buffer
        // rather than assigned.
        if (currentTag.equals("pkg_name") || currentTag.equals("pkg_id")
                || currentTag.equals("adTitle")
                || currentTag.equals("adPic")
                || currentTag.equals("adUrl")
                || currentTag.equals("adPicName")) {
            textBuffer.append( ch, start, length );
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) 
    {
        if(inAdInfo) {
            if (localName.equals("pkg_name")) {
                adInfo.pkgName = textBuffer.toString();
                
            } 
            else if (localName.equals("pkg_id")) {
                try {
                    // A value that parseInt rejects, such as "12a" or an empty pkg_id, becomes -1
                    // instead of aborting the whole parse.
                    adInfo.pkgId = Integer.parseInt(textBuffer.toString());
                } catch(Exception e) {
                    adInfo.pkgId = -1;
                }
            } 
            else if (localName.equals("adTitle")) {
                adInfo.adTitle = textBuffer.toString();
                
            } 
            else if (localName.equals("adPic")) {
                adInfo.adPic = textBuffer.toString();
                
            } 
            else if (localName.equals("adUrl")) {
                adInfo.adUrl = textBuffer.toString();
                
            } 
            else if (localName.equals("adPicName")) {
                adInfo.adPicName = textBuffer.toString();
                
            } 
            else if (localName.equals("adInfo") && adInfo != null) {
                inAdInfo = false;
                adInfoList.add(adInfo);
            }
        }
    }

    public ArrayList<AdInfoItem> getAdInfoList() {
        // Returns null rather than an empty list when no adInfo element was closed, so callers
        // must check for null.
        return ((adInfoList != null) && !adInfoList.isEmpty()) ? adInfoList : null;
    }
    
}
