/*
 * Parses XML with SAX, turning each wallpaperInfo element into a WallpaperInfo and collecting them
 * in document order. startElement saves the element's id, previewUrl and downloadUrl attributes.
 * The matching endElement builds the object from them, so a missing attribute becomes a null
 * field. The list keeps growing across parses until reset replaces it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WallpaperInfoHandler extends ConfigXmlHandler {

    private ArrayList<WallpaperInfo> wallpaperList;
    final WallpaperListConnection owner;

    /**
     * These hold the attributes of the wallpaperInfo element now open. Each start overwrites all
     * three, so values do not carry over from the previous element.
     */
    private String wallpaperId;
    private String previewUrl;
    private String downloadUrl;

    public WallpaperInfoHandler(WallpaperListConnection owner, int mode) {
        super(owner, mode);
        this.owner = owner;
		resultMap = new HashMap<String, String>();
        textBuffer = new StringBuffer();
        wallpaperList = new ArrayList<WallpaperInfo>();
    }

    @Override
    public void characters (char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        log("uri = " + uri + "  localName = " + localName + " name = " + name);

        // The object is built before super.endElement runs, from the attributes saved at the
        // matching start.
        if (localName.equals("wallpaperInfo")) {
            WallpaperInfo wallpaper = new WallpaperInfo(owner);
            wallpaper.id = this.wallpaperId;
            wallpaper.previewUrl = this.previewUrl;
            wallpaper.downloadUrl = this.downloadUrl;
            wallpaperList.add(wallpaper);
        }

        super.endElement(uri, localName, name);
        // Emptying the buffer after every end tag keeps one element's text from running into the
        // next element's text.
        textBuffer.delete(0, textBuffer.length());
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        log("uri = " + uri + "  localName = " + localName + " name = " + name);
        if (localName.equals("wallpaperInfo")) {
            wallpaperId = attributes.getValue("id");
            previewUrl = attributes.getValue("previewUrl");
            downloadUrl = attributes.getValue("downloadUrl");
        } else if (localName.equals("root")) {
            // start and clear output resultMap
            resultMap.clear();
        }
    }

    public ArrayList<WallpaperInfo> getWallpapers() {
        return wallpaperList;
    }

    @Override
    public void reset() {
        // A fresh list is used rather than clear(), so a list already returned by getWallpapers
        // keeps its contents.
        wallpaperList = new ArrayList<WallpaperInfo>();
        super.reset();
    }
    
    public void clearWallpapers() {
    	// Until reset runs, getWallpapers returns null.
    	wallpaperList = null;
    }

    private void log(String msg) {
    }
}
