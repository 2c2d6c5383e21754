/*
 * Synchronises the input method's dictionaries with a server in one onWork run. syncUserDict first
 * downloads changed combined dictionaries and uploads the contact dictionary. It then either
 * restores sgim_usr.bin from server recovery data or uploads it when its md5 differs from the last
 * recorded one. Info requests leave their JSON reply in the file at syncDictInfoPath, which is
 * read back after a 200 status. The helpers return 80 for success and 81 for failure, and set the
 * change flags and counters that onWork reads afterwards to reload the engine, store the new md5,
 * schedule the next sync and update counters.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词库同步，包含三种交互方式
 * 1.上传用户词库
 * 2.获取用户词库
 * 3.上传联系人词库，获取多份服务器联合词库
 * <p>
 * 现将三种交互都写在这里
 */
public class DictSyncTask extends ForegroundRequestCallback {

    /**
     * Temporary file that JSON replies to info requests are read from. It is handed to
     * InternetConnection in the constructor, deleted before each recovery request and deleted
     * again at the end of onWork.
     */
    private String syncDictInfoPath = null;

    /**
     * Path of the local user dictionary sgim_usr.bin; whether it exists decides which branch
     * syncUserDict takes.
     */
    private String combinedDictPath = null;

    /**
     * combinedDictChanged is set by downloadCombinedDict after new combined dictionaries are
     * merged, and usrDictChanged after recovery data is merged; hasDictChanged is true if either
     * is set.
     */
    private boolean combinedDictChanged = false;
    private boolean usrDictChanged = false;

    /**
     * Set when sgim_usr.bin was rebuilt from recovery data or uploaded. After a successful run
     * onWork then stores the file's current md5 as the last one, which needUploadLocalDict
     * compares against next time.
     */
    private boolean needUpdateUsrDictMd5 = false;

    /**
     * Counts returned by the engine merge calls: cntForeign from merging combined dictionaries and
     * cntDownloadLocal from merging recovery data. A negative value means that call failed.
     */
    private int cntForeign = 0;
    private int cntDownloadLocal = 0;

    /**
     * Count returned when the user dictionary is exported for upload; onWork uses it to derive the
     * local counter passed to updateCounters.
     */
    private int cntUploadLocal = 0;

    /**
     * Set true at the start of fetchRecoveryUrl and cleared only when its JSON reply parses. It
     * lets syncUserDict tell a failed recovery request apart from a server that simply has no
     * recovery data.
     */
    private boolean recoveryInfoFailed = false;

    public DictSyncTask(Context context) {
        super(context);

        combinedDictPath = Environment.SYSTEM_USER_DICT_FOLDER + "sgim_usr.bin";

        //同步词库信息临时文件
        syncDictInfoPath = Environment.SYSTEM_USER_DICT_FOLDER + "syncdictinfo.tmp";

        // The connection gets syncDictInfoPath, and the code below reads the reply JSON from that
        // file after uploadMapPrimary or uploadMapSecondary returns 200.
        mIC = new InternetConnection(mContext, syncDictInfoPath);

        //清理UUDs目录
        File uudFolder = new File(Environment.UUDS_FOLDER_FULL_PATH);

        // The UUDs folder must start empty, because changeUUDs2UsrDict later merges everything
        // unzipped into it. An existing folder is emptied and a missing one is created. A plain
        // file with that name is only deleted, and no folder is created in that case.
        if (uudFolder.exists()) {
            if (uudFolder.isFile()) {
                uudFolder.delete();
            } else {
                FileOperator.clearFolder(uudFolder, (FileFilter) null);
            }
        } else {
            uudFolder.mkdirs();
        }

        //重置为默认值
        combinedDictChanged = false;
        usrDictChanged = false;

        needUpdateUsrDictMd5 = false;

        cntForeign = 0;
        cntDownloadLocal = 0;
        cntUploadLocal = 0;
    }

    /**
     * True if either the combined merge or the recovery merge changed sgim_usr.bin during the
     * current run.
     */
    private boolean hasDictChanged() {
        return combinedDictChanged || usrDictChanged;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask task) {
        super.onWork(httpClient, task);

        // Progress callbacks go only to a foreground listener; background runs report nothing.
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onWorkStart();
        }

        //强行存储一次用户词库 - 数据全
        IMEInterface.getInstance(mContext).saveUserDict();

        //初始为false
        combinedDictChanged = false;
        // Resetting here as well as in the constructor lets one instance run onWork again without
        // flags or counts from an earlier run affecting the md5 update and the counters.
        usrDictChanged = false;

        needUpdateUsrDictMd5 = false;

        cntForeign = 0;
        cntDownloadLocal = 0;
        cntUploadLocal = 0;

        //开始进行同步
        this.mResult = syncUserDict();
        //syncUserDict()执行完毕得出结果，结果成功则为OK（即上传&获取成功）

        // release
        if (hasDictChanged()) {
            //释放后重新初始化输入法引擎
            IMEInterface.getInstance(mContext).release(false);
            // The engine is released and initialised again only when a merge touched sgim_usr.bin,
            // together with setting the data-changed flag.
            IMEInterface.getInstance(mContext).init();

            //标记词库数据已改变
            SettingManager.getInstance(mContext).setBooleanById(R.string.sg_setting_dc_en_gb_wc_data_changed, true);
        }

        //词库改变情况
        log("mIsCombinedDictChanged ==== " + combinedDictChanged);
        log("mIsUsrDictChanged ==== " + usrDictChanged);

        //执行成功 -- ok
        if (mResult == 80) {

            // The md5 is read from disk only when the whole sync returned 80. A failed run
            // therefore keeps the old recorded md5, and the next run compares against it again.
            if (needUpdateUsrDictMd5) {
                //获取新的md5
                String md5 = readUserDictMd5();

                log("mIsNeedUpdateUsrDictMd5 is true, setUserDictMd5Last() .... md5 ==== " + md5);

                //更新本地用户词库md5
                SettingManager.getInstance(mContext).setUserDictMd5Last(md5);
            }

            //上次成功同步词库的时间，当前时间
            SettingManager.getInstance(mContext).setLastDictSyncTime(System.currentTimeMillis());

            //词库定时是否开启
            if (AccountUtils.isLoggedIn(mContext) && SettingManager.getInstance(mContext).isDictSyncOn()) {
                //更新词库定时
                SettingManager.getInstance(mContext).scheduleDictSync(604800000L);//7 days
            }

            // When a user-dictionary upload happened, the counter is the exported count minus the
            // merged recovery count, for example 120 exported and 30 merged gives 90. Without an
            // upload cntDownloadLocal is used as is, for example 30.
            int cntDownloadLocalInfact = cntUploadLocal > 0 ?
                    cntUploadLocal - cntDownloadLocal : cntDownloadLocal;

            log("mCntUploadLocal === " + cntUploadLocal);
            log("mCntDownloadLocal === " + cntDownloadLocal);
            log("mCntForeign === " + cntForeign);

            //下载的本地词库，外来词库数进行统计
            SettingManager.getInstance(mContext).updateCounters(cntForeign, cntDownloadLocalInfact);

            //最近更新词库的时间，当前时间
            SettingManager.getInstance(mContext).setUserDictUpdateTime(System.currentTimeMillis());
        }

        // In foreground mode, a successful run that merged nothing is reported as 82 instead of
        // 80. In background mode mResult stays as syncUserDict returned it.
        if (mForegroundListener != null && !mIsBackgroundMode) {
            // if has no dict changed, show normal message
            if (mResult == 80 &&
                    !hasDictChanged()) {
                mResult = 82;
            }

            mForegroundListener.onResult(mResult);
        }

        //删除同步信息临时文件
        File fileDelete = new File(syncDictInfoPath);
        // Removes the info reply file whatever the result of the run.
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
    }

    /**
     * Empty body, so every log call in this class only builds its string and then discards it.
     */
    private void log(String logInfo) {
    }

    /**
     * 用户词库同步
     * 3种situation
     * 1.下载联合词库上传联系人词库
     * 2.获取恢复数据
     * 3.上传用户词库
     */
    private int syncUserDict() {

        // Returns 80 or 81 for the whole sync. The combined/contact step always runs first, and
        // its two results are only logged, so a failure there never changes the returned value.
        // The rest depends on whether sgim_usr.bin exists and whether a user dictionary md5 has
        // been recorded.
        log("\n\nprocess sync dict");

        //1.下载联合词库上传联系人词库
        // remote contact dict -> local user dict
        // local contact dict -> remote contact dict
        {
            log("download Combined Dict... start");

            //下载服务端联合词库
            int resultCombinedDict = downloadCombinedDict();

            log("download Combined Dict... end result === " + resultCombinedDict);

            log("upload contact dict... start");

            //上传联系人词库
            int resultUploadCMDict = uploadContactDict();

            log("upload contact dict... end result === " + resultUploadCMDict);
        }

        // remote user dict -> local user dict
        // local user dict -> remote user dict

        File usrDictBin = new File(combinedDictPath);

        //判断本地用户词库是否存在
        if (!usrDictBin.exists()) {
            //没有用户词库，安装之后第一次启动的时候可能就是这样

            //2.获取恢复数据
            String recoveryUrl = fetchRecoveryUrl();

            log(" recovery url ===============11================== " + recoveryUrl);

            // recoveryInfoFailed is checked only in the branch where a local dictionary exists.
            // Here a null URL always returns 80.
            if (recoveryUrl != null) {

                //zip地址 sdcard
                String tmpFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "serverA.zip.tmp";

                //txt地址 sdcard
                String tmpUudTxtPath = Environment.SYSTEM_USER_DICT_FOLDER + "uud_base.txt";

                //从服务端下载恢复数据
                int resultRecovery = mIC.downloadUserDictFile(recoveryUrl, tmpFilePath);

                log("download recovery result === " + resultRecovery);

                //下载正常
                if (resultRecovery == 24) {

                    //解压zip到sdcard上
                    boolean unResult = ZipExtractor.unzip(tmpFilePath, Environment.SYSTEM_USER_DICT_FOLDER);

                    //删除zip
                    File tmpFile = new File(tmpFilePath);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    //解压出来的uud文件
                    File fileTmpUudTxt = new File(tmpUudTxtPath);

                    //解压正常 并且有解压好的txt
                    if (unResult && fileTmpUudTxt.exists()) {

                        //直接通过这个文件来生成我们的用户词库
                        int mergeCnt = IMEInterface.getInstance(mContext).mergeUUD2UsrDict(tmpUudTxtPath);

                        cntDownloadLocal = mergeCnt;

                        //生成成功
                        boolean mergeResult = mergeCnt >= 0 ? true : false;

                        log(mergeCnt + " === mergeCnt ,,,, not exist local user dict,, mergeResult === " + mergeResult);

                        //删除txt
                        fileTmpUudTxt.delete();

                        //如果恢复完毕且成功
                        if (mergeResult) {
                            //词库改变 需要更新md5
                            usrDictChanged = true;
                            needUpdateUsrDictMd5 = true;

                            //返回成功！
                            return 80;
                        }

                    }
                }

                return 81;

            } else {
                //服务端无数据 返回成功
                return 80;
            }
        } else {
            //3.本地用户词库存在

            boolean isNeedUploadLocalDict = false;

            //上次记录的用户词库md5
            String oldMd5 = SettingManager.getInstance(mContext).getUserDictMd5Last();

            //为空说明还没有同步过
            //从网络获得恢复数据，与本地词库合并后再上传
            if (TextUtils.isEmpty(oldMd5)) {

                //恢复数据 地址
                String recoveryUrl = fetchRecoveryUrl();

                log(" recovery url ===================22================= " + recoveryUrl);

                if (recoveryUrl != null) {
                    //zip临时地址
                    String tmpFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "serverA.zip.tmp";

                    //生成临时uud地址
                    String tmpUudTxtPath = Environment.SYSTEM_USER_DICT_FOLDER + "uud_base.txt";

                    //下载恢复数据
                    int resultRecovery = mIC.downloadUserDictFile(recoveryUrl, tmpFilePath);

                    log("download recovery result === " + resultRecovery);

                    // Status 24 is a completed download. 404 means the server holds no recovery
                    // data, which here leads to uploading the local dictionary. Any other status
                    // fails the sync before anything is uploaded.
                    if (resultRecovery != 24) {
                        if (resultRecovery != 404) {
                            //下载失败
                            return 81;
                        } else {
                            //服务器上没有恢复数据，需要上传本地词库
                            isNeedUploadLocalDict = true;
                        }
                    } else {
                        // This zip and text use the same paths as the first-install branch.
                        // uploadUsrDict later writes the same uud_base.txt, so the merged text is
                        // deleted before that.
                        boolean unResult = ZipExtractor.unzip(tmpFilePath, Environment.SYSTEM_USER_DICT_FOLDER);

                        //删除zip
                        File fileRecovery = new File(tmpFilePath);
                        if (fileRecovery.exists()) {
                            fileRecovery.delete();
                        }

                        //txt部分
                        File fileTmpUudTxt = new File(tmpUudTxtPath);

                        if (!(unResult && fileTmpUudTxt.exists())) {
                            return 81;
                        }

                        //把下载的恢复数据合并进本地词库
                        File usrBinDataCheckAgain = new File(combinedDictPath);
                        //存在用户词库
                        if (usrBinDataCheckAgain.exists()) {
                            // sgim_usr.bin is checked again because the outer check ran before the
                            // network calls. If the file is missing now, the merge and the upload
                            // are both skipped, uud_base.txt is left in place, and the sync
                            // returns 80 without setting usrDictChanged.
                            int mergeCnt = IMEInterface.getInstance(mContext).mergeUUD2UsrDict(tmpUudTxtPath);

                            cntDownloadLocal = mergeCnt;

                            boolean mergeResult = mergeCnt >= 0 ? true : false;

                            log(mergeCnt + " === mergeCnt ,,,, exist local user dict,, convertResult === " + mergeResult);

                            if (fileTmpUudTxt.exists()) {
                                //删除已合并的词库文本
                                fileTmpUudTxt.delete();
                            }

                            //合并失败
                            if (!mergeResult) {
                                return 81;
                            }

                            //合并了需要上传
                            usrDictChanged = true;
                            isNeedUploadLocalDict = true;
                        }
                    }
                } else {
                    // A null URL here has two causes. If recoveryInfoFailed is set, the info
                    // request or its JSON failed, and the result is 81. Otherwise the reply parsed
                    // but held no URL, and the local dictionary is uploaded.
                    if (recoveryInfoFailed) {
                        return 81;
                    }
                    isNeedUploadLocalDict = true;
                }
            } else {
                //已有记录，直接通过md5判断是否需要上传用户词库
                //程序走到这里，说明sgim_usr.bin存在
                isNeedUploadLocalDict = needUploadLocalDict();

                log("isNeedUploadLocalDict ===== " + isNeedUploadLocalDict);
            }

            log("isUpload === " + isNeedUploadLocalDict);

            // A successful upload makes onWork record the file's new md5, so later runs skip the
            // upload until the file changes again. A failed upload returns 81 and leaves the old
            // md5 in place.
            if (isNeedUploadLocalDict) {
                //如果要上传
                int resultUploadUsrDict = uploadUsrDict();

                log("uploadResult " + resultUploadUsrDict);

                if (resultUploadUsrDict == 80) {
                    needUpdateUsrDictMd5 = true;
                } else {
                    return 81;
                }
            }

            return 80;
        }
    }

    //md5与本地记录不一样的词库要从网络下载
    private int downloadCombinedDict() {

        // mapHidMd5 maps each combined dictionary hid to the md5 last merged for it. It is updated
        // in memory as files unzip and is saved only after a successful merge, so after a failed
        // merge the same files are downloaded again on the next run.
        HashMap<String, String> mapHidMd5 = SettingManager.getInstance(mContext).loadKeyValueMap();
        if (mapHidMd5 == null) {
            mapHidMd5 = new HashMap<String, String>();
        }
        HashMap<String, String> mapSync = new HashMap<String, String>();

        int result;

        // With no stored hids, the secondary request is sent with type 2 and ifauto forced to 0.
        // Otherwise the primary request is sent with ifauto set to 1 in background mode.
        if (mapHidMd5 == null || mapHidMd5.size() == 0) {
            //没有本地记录
            mapSync.put("ifauto", "0");
            mapSync.put("type", "2");

            //获取用户词库信息
            result = mIC.uploadMapSecondary(mapSync);

            log("downloadCombinedDict() ... getUserDictInfo ... result === " + result);
        } else {
            //已有本地记录
            mapSync.put("ifauto", mIsBackgroundMode ? "1" : "0");

            //获取联合词库信息
            result = mIC.uploadMapPrimary(mapSync);

            log("downloadCombinedDict() ... getCombinedDictInfo ... result === " + result);
        }

        //一切正常
        if (result == 200) {
            //词库信息
            File fileSync = new File(syncDictInfoPath);

            //hash表-md5
            HashMap<String, String> mapMd5 = new HashMap<String, String>();
            HashMap<String, String> mapUrl = new HashMap<String, String>();
            // If the reply file is missing after a 200 status, both maps stay empty, nothing is
            // downloaded and the method returns 80.
            if (fileSync != null && fileSync.exists()) {
                String json = FileOperator.readText(fileSync);

                log("json content === " + json);

                try {
                    //解析出每一个词库的hid md5 url
                    JSONObject jsonLast = new JSONObject(json);
                    //错误码
                    int jsonError = jsonLast.getInt("error_code");

                    log("jsonError ==== " + jsonError);

                    if (jsonError != 0) {
                        //服务端返回错误
                        return 81;
                    }

                    //json数据格式
                    JSONArray jsonArray = jsonLast.getJSONArray("data");

                    log("jsonArray.length() ==== " + jsonArray.length());

                    // A hid listed twice keeps its last md5 and url, since both maps are
                    // overwritten together.
                    for (int i = 0, k = jsonArray.length(); i < k; i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        //对于每一个条目 按hid存储
                        String hid = jo.getString("hid");
                        String md5last = jo.getString("md5");
                        String url = jo.getString("url");
                        mapMd5.put(hid, md5last);
                        mapUrl.put(hid, url);
                    }
                } catch (JSONException e2) {

                    e2.printStackTrace();
                    //文件损坏
                    return 81;
                }

            }

            boolean isDowned = false;//是否下载了新词库

            //md5跟本地记录一致的词库 直接略过，不同的词库 需要下载
            for (String hid : mapUrl.keySet()) {

                // md5local is null for a hid seen for the first time, so the comparison fails and
                // that dictionary is downloaded. mapMd5 holds a value for every key of mapUrl
                // because both were filled in the same loop.
                String md5last = mapMd5.get(hid);
                String md5local = mapHidMd5.get(hid);

                //md5相等 同一个内容
                if (md5last.equals(md5local)) {

                    log(md5last + " ,,, The md5s are same, we do not download it");

                    continue;
                }

                //md5不等，那就下载

                //以当前时间作为临时文件名
                String filePath = Environment.UUDS_FOLDER_FULL_PATH + System.currentTimeMillis();

                //从服务端下载词库
                int result1 = mIC.downloadUserDictFile(mapUrl.get(hid), filePath);

                log(filePath + " ,,,, download url === " + mapUrl.get(hid) + " ,,, download result ==== " + result1 +
                        " ,,, is ok == " + (result1 == 24));

                // A download status other than 24, or an exception while hashing or unzipping,
                // aborts with 81 before the merge. Files already unzipped stay in the UUDs folder
                // until a constructor clears it.
                if (result1 == 24) {
                    File fileTmp = new File(filePath);

                    log("fileTmp.exists() === " + fileTmp.exists());

                    if (fileTmp.exists()) {
                        try {
                            //计算下载文件的md5
                            String md5Tmp = CoreString.getFileMd5(fileTmp);

                            log(md5Tmp + " md5Tmp ===== md5  md5FromNet ====" + md5last);

                            //跟服务端一样，那就更新本地记录
                            if (md5Tmp.equals(md5last)) {

                                log("download success");

                                //解压到UUDs目录
                                boolean unResult = ZipExtractor.unzip(filePath, Environment.UUDS_FOLDER_FULL_PATH);

                                // The hid's md5 is recorded only if unzip succeeded, so isDowned
                                // stays false when every unzip failed.
                                if (unResult) {
                                    //直接写入记录更新
                                    mapHidMd5.put(hid, md5last);
                                    isDowned = true;
                                }

                                log(filePath + " ,,, unResult === " + unResult);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return 81;
                        } finally {
                            fileTmp.delete();
                        }
                    }
                } else {
                    return 81;
                }
            }

            log(" haveNewDict === " + isDowned);

            //有新下载的联合词库
            if (isDowned) {
                //把uuds文件夹的联合词库合并进用户词库
                int changeCnt = IMEInterface.getInstance(mContext).changeUUDs2UsrDict(Environment.UUDS_FOLDER_FULL_PATH);

                cntForeign = changeCnt;
                boolean changeResult = changeCnt >= 0 ? true : false;

                log(changeCnt + " ==== changeCnt,,, changeUUDs2UsrDict result === " + changeResult);
                //清空UUDs文件夹所有文件
                boolean clearResult = FileOperator.clearFolder(new File(Environment.UUDS_FOLDER_FULL_PATH), (FileFilter) null);

                log(" clear uuds folder === " + clearResult);

                if (changeResult) {
                    //保存成md5表
                    SettingManager.getInstance(mContext).saveKeyValueMap(mapHidMd5);

                    //词库已合并更新
                    combinedDictChanged = true;
                }
            }

            // Returns 80 even when nothing was downloaded or the merge failed. Only request, JSON,
            // download or hashing errors give 81.
            return 80;
        } else {
            return 81;
        }
    }

    private String fetchRecoveryUrl() {

        //同步信息临时文件
        File fileSync = new File(syncDictInfoPath);
        // Starts as failed and is cleared only once the JSON reply parses, even if its error_code
        // is non-zero. A non-200 status, a missing reply file or a JSONException leave it true and
        // return null. The old reply file is deleted first so that the existence check below sees
        // only this request's reply.
        recoveryInfoFailed = true;
        if (fileSync.exists()) {
            //删除
            fileSync.delete();
        }

        //恢复数据请求参数
        HashMap<String, String> mapSync = new HashMap<String, String>();

        //自动
        mapSync.put("ifauto", mIsBackgroundMode ? "1" : "0");
        //恢复数据类型
        mapSync.put("type", "1");

        //获取网络恢复数据信息
        int result = mIC.uploadMapSecondary(mapSync);

        log("get recovery info ... result === " + result);

        String url = null;
        if (result == 200) {
            //词库信息
            if (fileSync != null && fileSync.exists()) {
                String json = FileOperator.readText(fileSync);

                //简单打印
                log("json content === " + json);

                try {
                    //对json内容进行分析得出恢复数据
                    JSONObject jsonLast = new JSONObject(json);
                    int jsonError = jsonLast.getInt("error_code");

                    log("jsonError ==== " + jsonError);

                    //没有json错误
                    if (jsonError == 0) {
                        JSONArray jsonArray = jsonLast.getJSONArray("data");
                        log("jsonArray.length() ==== " + jsonArray.length());

                        // When data holds several entries, the url of the last one is returned. An
                        // empty array or a non-zero error_code leaves url null while
                        // recoveryInfoFailed is false, which syncUserDict treats as no data on the
                        // server.
                        for (int i = 0, k = jsonArray.length(); i < k; i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);

                            //不为null 数据处理
                            if (jo != null) {
                                url = jo.getString("url");
                            }
                        }
                    }
                    recoveryInfoFailed = false;
                } catch (JSONException e2) {

                    //分析过程出现错误
                    e2.printStackTrace();

                } finally {
                    //异常也删除
                    if (fileSync != null && fileSync.exists())
                        fileSync.delete();
                }
            }
        }

        return url;
    }

    //读取用户词库的md5
    private String readUserDictMd5() {
        //md5值
        String md5Value = null;

        //用户词库文件
        File fileUsrDict = new File(Environment.SYSTEM_USER_DICT_FOLDER + "sgim_usr.bin");

        // Returns null when sgim_usr.bin is missing or hashing throws; onWork stores whatever
        // comes back as the last md5.
        if (fileUsrDict.exists()) {
            try {
                md5Value = CoreString.getFileMd5(fileUsrDict);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return md5Value;
    }

    //本地用户词库是否需要上传
    private boolean needUploadLocalDict() {
        // An upload is needed only when the file exists and its md5 is non-null and differs from
        // the recorded one. A missing file or a hashing exception gives false, so nothing is
        // uploaded.
        boolean needUpload = false;

        //词库绝对地址
        String fullPathUsrDictData = Environment.SYSTEM_USER_DICT_FOLDER + "sgim_usr.bin";
        File fileUsrDictData = new File(fullPathUsrDictData);

        //存在本地用户词库
        if (fileUsrDictData.exists()) {
            try {
                //sgim_usr.bin的md5值
                String md5 = CoreString.getFileMd5(fileUsrDictData);

                //上次记录的用户词库md5
                String dataMd5Last = SettingManager.getInstance(mContext).getUserDictMd5Last();

                log(md5 + " ======= md5 of sgim_usr.bin ,,,,,,,,,,,,,,,,, recordMd5 ==== " + dataMd5Last);

                if (md5 != null && !md5.equals(dataMd5Last)) {
                    needUpload = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return needUpload;
    }

    //上传联系人词库
    private int uploadContactDict() {

        // changeCmDict2UUD exports the contact dictionary as text to this path. A false result
        // fails with 81. Success without a file means there is nothing to upload, and the method
        // returns 80.
        String contactDictFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "contact_uud_base.txt";

        boolean saveResult = IMEInterface.getInstance(mContext).changeCmDict2UUD(contactDictFilePath);

        log("uploadUsrDict : changeUsrDict2UUD result === " + saveResult);

        if (!saveResult) {
            //转换失败
            return 81;
        }


        File tmpUCdictFile = new File(contactDictFilePath);

        if (!tmpUCdictFile.exists()) {
            //转换成功但是没有联系人词库文件
            return 80;
        }

        //联系人词库md5
        String dataMd5 = null;

        try {
            dataMd5 = CoreString.getFileMd5(tmpUCdictFile);

            //上次成功上传的联系人词库md5
            String dataMd5Last = SettingManager.getInstance(mContext).getContactDictMd5Last();

            // The md5 of the exported text, not of the zip, is compared with the last uploaded
            // one. It is stored again only after a 200 upload, so an unchanged contact dictionary
            // is not sent twice.
            if (dataMd5 != null && dataMd5.equals(dataMd5Last)) {
                //跟之前上传的一样，不再上传
                log("uploadContactDict() end....md5 is same with last md5");
                return 80;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 81;
        }

        //打包压缩
        ArrayList<String> listFile = new ArrayList<String>();

        listFile.add(contactDictFilePath);

        //压缩文件路径
        String zipFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "user_contact.zip";

        File fileZip = new File(zipFilePath);
        FileInputStream in = null;
        try {
            ZipExtractor.zip(listFile, fileZip, null, 9);

            //压缩过了没用了 删掉
            if (tmpUCdictFile.exists()) {
                tmpUCdictFile.delete();

                log("delete tmp contact uud tmp file");
            }

            in = new FileInputStream(fileZip);
            // available() returning 0 is taken as an empty zip, which is deleted and reported as
            // 81. The stream is closed in finally on every path.
            if (in.available() == 0) {
                //压缩文件为空
                log("uploadContactDict zip failllllll");
                fileZip.delete();
                return 81;
            }

        } catch (Exception e) {

            e.printStackTrace();
            return 81;
        } finally {
            StreamUtil.closeStream(in);
        }

        log("begin upload contact dict");

        HashMap<String, String> mapTmp = new HashMap<String, String>();

        mapTmp.put("ifauto", mIsBackgroundMode ? "1" : "0");
        mapTmp.put("filename", "user_contact.zip");

        //上传词库
        int uploadResult = mIC.uploadMultipartFile(zipFilePath, mapTmp);

        log("uploadContactDict() uploadResult ===== " + uploadResult);

        //之后删除压缩文件
        if (fileZip != null && fileZip.exists()) {
            // The zip is removed whether or not the upload succeeded.
            fileZip.delete();
        }
        if (uploadResult == 200) {
            // set md5 of local data
            SettingManager.getInstance(mContext).setContactDictMd5Last(dataMd5);

            return 80;
        } else {
            return 81;
        }
    }

    //上传用户词库
    private int uploadUsrDict() {
        // Writes uud_base.txt, the same path the recovery branches use, so their merged text has
        // to be deleted before this call. The export count is kept in cntUploadLocal even when it
        // is negative.
        String usrDictFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "uud_base.txt";

        //把用户词库导出为UUD文本
        int changeCnt = IMEInterface.getInstance(mContext).changeUsrDict2UUD(usrDictFilePath);

        cntUploadLocal = changeCnt;

        //改变结果
        boolean saveResult = changeCnt >= 0 ? true : false;

        log(changeCnt + " === changeCnt,,,, uploadUsrDict : changeUsrDict2UUD result === " + saveResult);

        if (!saveResult) {
            return 81;
        }

        ArrayList<String> listFile = new ArrayList<String>();

        listFile.add(usrDictFilePath);

        String zipFilePath = Environment.SYSTEM_USER_DICT_FOLDER + "uud_base.zip";

        File fileZip = new File(zipFilePath);
        FileInputStream in = null;
        try {
            // Packaged the same way as in uploadContactDict: the text is deleted after zipping,
            // and an empty zip fails with 81.
            ZipExtractor.zip(listFile, fileZip, null, 9);

            File fileUsrDict = new File(usrDictFilePath);
            if (fileUsrDict.exists()) {
                fileUsrDict.delete();

                log("delete tmp uud tmp file");
            }
            in = new FileInputStream(fileZip);
            if (in.available() == 0) {
                fileZip.delete();
                return 81;
            }

        } catch (Exception e) {

            e.printStackTrace();
            return 81;
        } finally {
            StreamUtil.closeStream(in);
        }

        log("begin upload user dict");

        //上传到服务端进行数据同步
        HashMap<String, String> mapTmp = new HashMap<String, String>();
        mapTmp.put("ifauto", mIsBackgroundMode ? "1" : "0");
        mapTmp.put("filename", "uud_base.zip");

        int uploadResult = mIC.uploadMultipartFile(zipFilePath, mapTmp);

        log("uploadUsrDict() uploadResult ===== " + uploadResult);

        if (fileZip != null && fileZip.exists()) {
            fileZip.delete();
        }

        // Only a 200 status counts as success. No md5 check is done here, because syncUserDict has
        // already decided that an upload is needed.
        return (uploadResult == 200) ? 80 : 81;
    }

    @Override
    public void bindRequest(NetTask task) {
        // This and the overrides below only delegate to ForegroundRequestCallback.
        super.bindRequest(task);
    }

    @Override
    public String getResultString() {
        return super.getResultString();
    }

    @Override
    public boolean isOK() {
        return super.isOK();
    }

    @Override
    public void onCancel(HttpClient httpClient, NetTask task) {
        super.onCancel(httpClient, task);
    }

    @Override
    public void onError(HttpClient httpClient, NetTask task) {
        super.onError(httpClient, task);
    }

    @Override
    public void onFinish(HttpClient httpClient, NetTask task) {
        super.onFinish(httpClient, task);
    }

    @Override
    public void onPrepare(HttpClient httpClient, NetTask task) {
        super.onPrepare(httpClient, task);
    }

    @Override
    public void onSwitchToBackground(NetTask task) {
        super.onSwitchToBackground(task);
    }

    @Override
    public void onSwitchToForeground(NetTask task) {
        super.onSwitchToForeground(task);
    }

    @Override
    public void setForegroundWindow(ForegroundListener listener) {
        super.setForegroundWindow(listener);
    }

    @Override
    public void setForegroundWindowListener(ForegroundListener listener) {
        super.setForegroundWindowListener(listener);
    }

}
