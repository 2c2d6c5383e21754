/*
 * Applies results fetched by FanLingxiPanel.loadPage on the panel's handler thread. The first
 * item's type code picks the page object, using the same mapping as showResults, and that page
 * receives the whole list. Then the first page whose name matches is marked loaded so selecting it
 * again does not fetch. Messages with another code, no data, or an empty list change nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ResultHandler extends Handler {
	
	/**
	 * The code FanLingxiPanel.onResult puts on its result messages.
	 */
	final static int UPDATE_FLX_RESULTS = 11;
	
	final FanLingxiPanel panel;
	
	ResultHandler(FanLingxiPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == UPDATE_FLX_RESULTS) {
			Bundle data = msg.getData();
			
			if (data != null) {
				// onResult stores this entry as an ArrayList under "list", which makes the
				// unchecked cast hold.
				ArrayList<ResultItem> infoArray = 
					(ArrayList<ResultItem>) data.getSerializable("list");
				
				if (infoArray != null && infoArray.size() > 0) {
					int predictType = infoArray.get(0).type;
					
					String realType = null;
					
					if (predictType == 11) {
						realType = "res";
						// A page object is null when its type was not among the categories or
						// after release; the list is then dropped.
						if (panel.resView != null)
							panel.resView.setResults(infoArray);
					} else if (predictType == 21) {
						// 视频
						realType = "video";
						if (panel.videoView != null)
							panel.videoView.setItems(infoArray);
					} else if (predictType == 31 || predictType == 32) {
						// 音乐
						realType = "music";
						if (panel.musicView != null)
							panel.musicView.setSongs(infoArray);
					} else if (predictType == 41) {
						// 地点
						realType = "map";
						if (panel.mapView != null)
							panel.mapView.setItems(infoArray);
					} else if (predictType == 71) {
						// 百科词典
						realType = "baikedict";
						if (panel.baikeDictView != null)
							panel.baikeDictView.setItems(infoArray);
					} else if (predictType == 24) {
						realType = "mtvbaike";
						if (panel.mtvBaikeView != null)
							panel.mtvBaikeView.setItems(infoArray);
					}
					
					// Example: type 41 gives "map"; with pageTypes ["video","map"] only
					// pageLoaded[1] becomes true. An unknown code leaves realType null and marks
					// nothing.
					if (panel.pageTypes != null && panel.pageLoaded != null) {
						for (int i = 0; i < panel.pageTypes.length; i++) {
							if (realType != null && realType.equals(panel.pageTypes[i])) {
								panel.pageLoaded[i] = true;
								break;
							}
						}
					}
				}
			}
		}
	}
	
}
