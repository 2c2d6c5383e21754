/*
 * Background HTTP job that checks the server for new expression packages and records the outcome
 * in settings. onWork runs updateExpressionPackages, which acts only when the reported date
 * differs from the stored one, then uses hasNewExpressionPackage to compare the server's package
 * list against package files found on disk.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;

public class DictUpdateRequest extends HttpTask {

	public DictUpdateRequest(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
	}
	@Override
	public void onWork(HttpClient httpClient, NetTask netTask) {
		updateExpressionPackages();
	}
	
	/**
	 * Returns 7 whenever the request code call answers 200, whatever happens after, and 0
	 * otherwise; onWork discards the value.
	 */
	private int updateExpressionPackages(){
		int result = 0;
		if (mIC.requestCode46() == 200) {
			HashMap<String, String> map = mIC.getAttributes();
			if (map != null) {
				// Both keys are required; a reply missing either changes nothing in settings.
				if (map.containsKey("date") && map.containsKey("newexpressions")) {
					String date = map.get("date");
					String localDate = SettingManager.getInstance(mContext).getNewExpressionsDate();
					log("new date:"+date+" old date:"+localDate);
					if (localDate == null
							|| !localDate.equals(date)) {
						log("need update");
						// The new date is stored before the recommendation check, so the same date
						// is not processed again on the next run even if no package is new.
						SettingManager.getInstance(mContext).setNewExpressionsDate(date);
						boolean showRecommend = false;
						try{														
							if (map.containsKey("show_recommend")) {
								String show = map.get("show_recommend");
								if (show != null) {
									// parseBoolean yields true only for "true" in any letter case;
									// a missing or different value leaves recommendation off.
									showRecommend = Boolean.parseBoolean(show);
								} 
							}
						} catch(Exception e) {
							
						}
						//验证本地是不是有同样的扫描包名
						String packageNames = map.get("newexpressions");
						if (showRecommend && hasNewExpressionPackage(packageNames)) {
							log("++++++++++++++++++++++++has new expression package+++++++++++++++");
							SettingManager.getInstance(mContext).setNewExpressionRecommend(true);
							SettingManager.getInstance(mContext).setNewExpressionNotify(true);
							SettingManager.getInstance(mContext).setNewExpressionMark(true);
						} else {
                            // This branch clears only the recommend flag; the notify and mark
                            // flags keep whatever value they had.
                            SettingManager.getInstance(mContext).setNewExpressionRecommend(false);
                        }
					} else {
						log("no need to update");
						result=7;
					} 
				}
			}
			result = 7;
		} 
		return result;
	}

	/**判断服务器返回的表情包名中是否有本地不存在的包名*/
	private boolean hasNewExpressionPackage(String packageNames) {
		// Returns true when the cached package directory cannot be listed or holds no name with an
		// underscore; each local name is cut at its last underscore, so "abc_12" gives "abc".
		// Otherwise the server string is split on "|", empty parts are skipped, and the first name
		// absent locally returns true; a null string returns false. Example: "abc|xyz" with only
		// "abc" local returns true at "xyz".
		boolean afterUpdated = false;
		log("=================package names string is:" + packageNames);
		//本地资源包目录
             String filePath = Environment.EXPRESSION_CACHED_PATH;	             
             File file = new File(filePath);  
             String[] localExps = file.list();                              
             //如果本地没有，返回更新
             if(localExps == null) {
            	 return true;
             }
             //获得所有资源包的包名
             List<String> list = new ArrayList<String>();
             for(int i = 0; i < localExps.length; i++) {
            	  int lastIndex = localExps[i].lastIndexOf("_");
	          //不是包文件则跳过
	          if(lastIndex < 0) {
	        	 continue;
	           } else{
	        	   list.add(localExps[i].substring(0, lastIndex));
	           }   
          }
     
           if(list != null && !list.isEmpty()) {
        	   log("added expressionPackage name list:" + list.toString());
           } else {
        	   return true;
           }
           //匹配从服务器获得的包名
           if(packageNames != null) {
        	   String [] names = packageNames.split("\\|");
        	   for(String name : names) {
        		   if(name == null || name.equals("")) {
        			   continue;
        		   }
        		   if(list.contains(name)) {
        			   continue;
        		   } else {
        			   afterUpdated = true;
        			   log("=================no contain package name:" + name);
        			   break;
        		   }
        	   }        		   
           }
           
		return afterUpdated;
	}
	private void log(String message) {
    }
}
