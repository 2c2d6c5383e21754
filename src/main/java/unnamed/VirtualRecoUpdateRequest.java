/*
 * Background HTTP task that refreshes the virtual recommendation data. onWork runs the check and
 * reports the code to the foreground listener: 7 when the data is current or was updated, and 0 on
 * any failure. An update copies the downloaded XML into the recommendation directory, parses it
 * and downloads the icons of the first entry. The stored date is written only after that, so a run
 * that fails is repeated on the next check.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;

public class VirtualRecoUpdateRequest extends HttpTask {

    public VirtualRecoUpdateRequest(Context context) {
        super(context);
        // The connection is built with MESSAGE_FILE_PATH, the same path that
        // checkVirtualRecoUpdate later copies from.
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        int errorCode = checkVirtualRecoUpdate();
        if (mForegroundListener != null) {
            mForegroundListener.onResult(errorCode);
        }
    }

    /**
     * Marks the request with status 1, aborts any transfer, disconnects and clears done.
     */
    @Override
    public void onCancel(HttpClient client, NetTask request) {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }

        if (mIC != null) {
            mIC.cancelDownload();
            mIC.disconnect();
        }
        done = false;
    }

    private int checkVirtualRecoUpdate() {
        int resultCode = mIC.requestCode97();

        logDebug("checkExpVirtualRecoInfo result is :" + resultCode);

        if (resultCode == 200) {
            logDebug("checkExpVirtualRecoInfo success!!");
            HashMap<String, String> attriMap = mIC.getAttributes();
            // A reply without a date attribute counts as a failure.
            if (attriMap == null || !attriMap.containsKey("date")) {
                return 0;
            }
            String newDate = attriMap.get("date");
            String oldDate = SettingManager.getInstance(mContext).getNoteB();
            logDebug("new date:" + newDate + " old date:" + oldDate);

            //同个版本一般不更新
            if(oldDate != null && oldDate.equals(newDate)) {
                logDebug("no need to update");
                return 7;
            }

            logDebug("need update");
            // A failed copy returns 0 before any setting is changed.
            if(!FileOperator.copyFile(Environment.MESSAGE_FILE_PATH, Environment.EXPRESSION_VIRTUAL_RECO_PATH, Environment.EXPRESSION_VIRTUAL_RECO_XML_NAME)) {
                return 0;
            } else {
                SettingManager.getInstance(mContext).setLanguageTag("virtualreco");
                SettingManager.getInstance(mContext).setTraditional(true);

                try {
                    FileOperator.createDirectory(Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH, false, true);
                    SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                    String virtualRecoXmlPath = Environment.EXPRESSION_VIRTUAL_RECO_PATH + Environment.EXPRESSION_VIRTUAL_RECO_XML_NAME;
                    VirtualRecoXmlHandler virtualRecoHandler = new VirtualRecoXmlHandler();
                    File file = new File(virtualRecoXmlPath);
                    saxParser.parse(file, virtualRecoHandler);
                    ArrayList<VirtualRecoInfo> virtualReco = virtualRecoHandler.getInfoList();
                    if(virtualReco != null && !virtualReco.isEmpty()) {
                        // Only the first entry's icons are downloaded.
                        VirtualRecoInfo info = virtualReco.get(0);

                        if(info != null) {
                            String iconUrl = info.iconUrl;
                            if(iconUrl != null) {
                                int index = iconUrl.lastIndexOf("/");
                                String iconFileName = iconUrl.substring(index + 1);
                                BitmapUtils2.downloadToFile(iconUrl, Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH + iconFileName);
                            }

                            ArrayList<String> iconUrls = info.iconUrls;
	                        if (iconUrls != null) {
	                            for (String itemIconUrl : iconUrls) {
	                                if (itemIconUrl != null) {
	                                    int index = itemIconUrl.lastIndexOf("/");
	                                    String iconFileName = itemIconUrl.substring(index + 1);
	                                    BitmapUtils2.downloadToFile(itemIconUrl, Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH + iconFileName);
	                                }
	                            }
	                        }
                        }
                    }
                    // Reached only if parsing and every download call finished without throwing;
                    // otherwise the old date stays stored.
                    SettingManager.getInstance(mContext).setNoteB(newDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                return 7;
            }
        }
        return 0;
    }

    private void logDebug(String msg) {
    }
}
