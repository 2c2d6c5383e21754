/*
 * Refreshes the ad details stored in installed expression packages from a server XML file. onWork
 * runs updateExpressionAdInfo and reports its result to the foreground listener. That method
 * requests the file and compares its date attribute with the stored date. It then copies the file
 * into the data cache, parses it with AdInfoXmlHandler and scans the package directories. For each
 * package it either writes the matching ad into the package's info XML and fetches the picture, or
 * strips an ad the file no longer lists. It returns 7 when done or when there is nothing to do,
 * and 0 on failure.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.FileOperator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;

public class PackageAdInfoUpdater extends ForegroundRequestCallback {
    
    public PackageAdInfoUpdater(Context context) {
        super(context);
        
        // The connection is given MESSAGE_FILE_PATH, the same path updateExpressionAdInfo copies
        // from after the request.
        mIC = new InternetConnection(mContext, com.sohu.inputmethod.sogou.zui.Environment.MESSAGE_FILE_PATH);
    }
    
    @Override
    public void onWork(HttpClient client, NetTask netTask) {
        int result = updateExpressionAdInfo();
        if(mForegroundListener != null) {
            mForegroundListener.onResult(result);
        }
    }
    
    @Override
    public void onCancel(HttpClient client, NetTask netTask) {
        // Handles a null request or connection, and resets done to false even when nothing was
        // running.
        if(mRequest != null) {
            mRequest.addStatus(1);
        }
        if (mIC != null) {
            mIC.cancelDownload();
            mIC.disconnect();
        }
        done = false;
    }
    
    private int updateExpressionAdInfo()
    {
        int result = mIC.requestCode92();
        log("checkExpPkgAdInfo result is :" + result);
        // A status other than 200, or a response without a date attribute, ends in 0.
        if (result == 200)
        {
            log("checkExpPkgAdInfo success!!");
            HashMap<String, String> attrs = mIC.getAttributes();
            if (attrs != null && attrs.containsKey("date"))
            {
                String newDate = attrs.get("date");
                String oldDate = SettingManager.getInstance(mContext).getNoteA();
                
                log("new date:" + newDate + " old date:" + oldDate);
                // When the stored date equals the new one, nothing is copied or parsed and 7 is
                // returned as success.
                if (oldDate != null && oldDate.equals(newDate))
                {
                    //do nothing
                    log("no need to update");
                    return 7;
                }
                
                log("need update");
                //copy the received ad info file into the data cache
                boolean downloadSucess = FileOperator.copyFile(com.sohu.inputmethod.sogou.zui.Environment.MESSAGE_FILE_PATH, com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_DATA_CACHED_PATH, com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_PACKAGE_AD_INFO_NAME);
                if(!downloadSucess)
                {
                    return 0;   //failed
                }
                // The new date is stored before parsing. The catch below restores oldDate, so
                // after a failed parse the next run sees a different date and processes the file
                // again.
                SettingManager.getInstance(mContext).setNoteA(newDate);
                //parse xml and save to cache
                try 
                {
                    SAXParserFactory parserFatory = SAXParserFactory.newInstance();
                    SAXParser parser = parserFatory.newSAXParser();
                    String filePath = com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_DATA_CACHED_PATH + com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_PACKAGE_AD_INFO_NAME;
    
                    AdInfoXmlHandler articleXmlHandler = new AdInfoXmlHandler(this);
                    parser.parse(new File(filePath), articleXmlHandler);
                    ArrayList<AdInfoItem> adInfoList = articleXmlHandler.getAdInfoList();
                    
                    ArrayList<ExpressionPackageInfo> expressionPackageList = new ArrayList<ExpressionPackageInfo>();
                    scanExpressionPackages(expressionPackageList, com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_CACHED_PATH, 0);
                    // With no installed packages, the new date stays stored and 7 is returned.
                    if(expressionPackageList == null || expressionPackageList.isEmpty())
                    {
                        return 7;
                    }
                    Iterator<ExpressionPackageInfo> itor = expressionPackageList.iterator();
                    while(itor.hasNext())
                    {
                        ExpressionPackageInfo info = itor.next();
                        // A match needs both pkgId and pkgName to be equal. A pkg_id that failed
                        // to parse is -1 and matches only a package whose id is also -1.
                        AdInfoItem adInfo = findAdInfo(adInfoList, info.pkgId, info.pkgName);
                        if(adInfo != null)
                        {
                            // Skips a package whose stored ad equals the server entry in all four
                            // fields. A null field on the package side counts as different and
                            // forces a rewrite.
                            if(info.hasAd && info.adTitle != null && info.adTitle.equals(adInfo.adTitle) 
                                    && info.adUrl != null && info.adUrl.equals(adInfo.adUrl)
                                    && info.adPicName != null && info.adPicName.equals(adInfo.adPicName)
                                    && info.adPic != null && info.adPic.equals(adInfo.adPic)
                                    )
                            {
                                //pkg info is the same, no need to update
                                continue;
                            }
                            // The picture name comes from the server file. If its canonical path
                            // is not under the package directory, for example "../x.png", the
                            // package is left unchanged. An IOException from isInsideDir reaches
                            // the outer catch, which yields 0 and restores the old date.
                            if(!isInsideDir(info.dirPath, new File(info.dirPath + File.separator + adInfo.adPicName)))
                            {
                                continue;
                            }
                            //save ad info
                            info.hasAd = true;
                            info.adTitle = adInfo.adTitle;
                            info.adUrl = adInfo.adUrl;
                            info.adPicName = adInfo.adPicName;
                            info.adPic = adInfo.adPic;
                            // The info XML is written before the picture is fetched, and a picture
                            // file already present under that name is reused rather than
                            // downloaded.
                            ImageUtils.saveExpressionInfo(info.dirPath + File.separator + com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_INFO_XML_NAME, info);
                            String adPicPath = info.dirPath + File.separator + info.adPicName;
                            File adPicFile = new File(adPicPath);
                            if(!adPicFile.exists())
                            {
                                //download ad pic
                                BitmapUtils2.downloadToFile(info.adUrl, adPicPath);
                            }
                            SettingManager.getInstance(mContext).setExpressionReload(true);
                        }
                        else
                        {
                            // With no matching server entry, a package that had an ad has its ad
                            // fields cleared and its info XML saved, so ads dropped from the
                            // server file are removed.
                            if(info.hasAd)
                            {
                                //delete ad info from xml
                                info.hasAd = false;
                                info.adTitle = null;
                                info.adUrl = null;
                                info.adPicName = null;
                                info.adPic = null;
                                ImageUtils.saveExpressionInfo(info.dirPath + File.separator + com.sohu.inputmethod.sogou.zui.Environment.EXPRESSION_INFO_XML_NAME, info);
                            }
                            else
                            {
                                //no ad info, do nothing
                                continue;
                            }
                        }
                    }
                }
                catch (Exception e) 
                {
                    // Any exception during parsing or the per-package updates restores the stored
                    // date and returns 0. Packages rewritten before the failure keep their new
                    // data.
                    e.printStackTrace();
                    SettingManager.getInstance(mContext).setNoteA(oldDate);
                    return 0;   //failed
                }
                return 7;   //suscess
            }
        }
        return 0;   //failed
    }
    
    /**
     * 
     * @param expressionCachedPath 所有表情包所在的目录
     */
    private void scanExpressionPackages(ArrayList<ExpressionPackageInfo> expressionPackageList, final String expressionCachedPath, int priority)
    {
        File cachedFile = new File(expressionCachedPath);
        if(cachedFile.exists())
        {
            String[] fileNames = cachedFile.list();
            if(fileNames != null)
            {
                log("exp package num:" + fileNames.length);
                for(String pkgDirName : fileNames)
                {
                    // Only names with an underscore after the first character are read as
                    // packages, the same label_timestamp form the downloader registers. For
                    // example, "abc_123" passes, while "_abc" and "abc" do not.
                    boolean isLegal = (pkgDirName.lastIndexOf("_") > 0);
                    if(isLegal)
                    {
                        // A package whose info fails to load, so that null is returned, is
                        // skipped.
                        ExpressionPackageInfo info = ImageUtils.loadPackageInfo(expressionCachedPath, pkgDirName, priority);
                        if(info != null) {
                            expressionPackageList.add(info);
                        }
                    }
                }
            }
        }
    }
    
    private AdInfoItem findAdInfo(ArrayList<AdInfoItem> adInfoList, int pkgId, String pkgName)
    {
        // A null or empty list, for example when the XML held no adInfo element, makes every
        // package count as having no server ad.
        if(adInfoList == null || adInfoList.isEmpty())
        {
            return null;
        }
        Iterator<AdInfoItem> itor = adInfoList.iterator();
        while(itor.hasNext())
        {
            AdInfoItem item = itor.next();
            // Returns the first match, so among duplicate entries the earlier one in the file
            // wins.
            if(item.pkgId == pkgId && item.pkgName != null && item.pkgName.equals(pkgName))
            {
                return item;
            }
        }
        return null;
    }
    
    private static boolean isInsideDir(String dirPath, File file) throws IOException
    {
        // Appending the separator keeps a sibling such as "pkg2" from passing as inside "pkg".
        // Canonical paths resolve ".." and symbolic links before the prefix test.
        String base = new File(dirPath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    
    private void log(String msg) {
    }
}
