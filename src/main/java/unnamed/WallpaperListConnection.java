/*
 * Fetches the wallpaper list XML, saves it to xmlFilePath and parses it with WallpaperInfoHandler
 * into attributes and a wallpaper list. handleResponseCode deals with a live response, and
 * loadWallpapers re-parses the saved file later without the network.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class WallpaperListConnection extends MessageConnection {
	
	private WallpaperInfoHandler handler;
	private ArrayList<WallpaperInfo> wallpapers;

    public WallpaperListConnection(Context context, String wallpaperUrl) {
        super(context, wallpaperUrl);
        handler = new WallpaperInfoHandler(this, mode);
    }
    
    /**
     * The stored list is the handler's own list object, so clear() empties it for anyone holding
     * it. Afterwards both the list and the handler are dropped.
     */
    public void notifyStart() {
        if (wallpapers != null) {
            wallpapers.clear();
        }
        wallpapers = null;

        handler.clearWallpapers();
        handler = null;
    }
    
    @Override
    public int handleResponseCode(int respondeCode) {
		// Every branch aborts the client's requests first. An inactive request returns 18, and a
		// non-200 code is returned unchanged. A false isErrorResponse or a failed save gives -1,
		// and any parse failure gives 37. Success keeps 200 and clears requestActive.
		if (!requestActive) {
			httpClient.abortRequests();
			respondeCode = 18;
		} else if (respondeCode != 200) {
			httpClient.abortRequests();
		} else if (!httpClient.isErrorResponse()) {
			httpClient.abortRequests();
			respondeCode = -1;
		} else if (httpClient.saveXmlFile(xmlFilePath) != 0) {
			httpClient.abortRequests();
			respondeCode = -1;
		} else {
			httpClient.abortRequests();
			try {
				saxParser.parse(new File(xmlFilePath), handler);
				attributes = handler.getResultMap();
                wallpapers = handler.getWallpapers();
			} catch (AbstractMethodError e) {
				e.printStackTrace();
				respondeCode = 37;
				return respondeCode;
			} catch (ExceptionInInitializerError e) {
				e.printStackTrace();
				respondeCode = 37;
				return respondeCode;
			} catch (Exception e) {
				logMessage(e.toString());
				e.printStackTrace();
				respondeCode = 37;
				return respondeCode;
			}
			requestActive = false;
		}
		return respondeCode;
	}
    
    public ArrayList<WallpaperInfo> loadWallpapers() {
    	if (new File(xmlFilePath).exists()) {
			try {
				// The handler is reset first so the list starts empty instead of adding to the
				// previous parse. A missing file or a SAX or IO failure returns null.
				handler.reset();
				saxParser.parse(new File(xmlFilePath), handler);
				attributes = handler.getResultMap();
				wallpapers = handler.getWallpapers();
				return wallpapers;
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
    	return null;
    	
    }

    private void logMessage(String msg) {
	}
}
