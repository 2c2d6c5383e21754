/*
 * Resolves per-account state from SettingManager. The login type picks a provider directory, the
 * user id picks a subdirectory inside it, and the path helpers build file locations from both.
 * getUniqname, getSgid, clearAvatarCache, loadAvatar and saveAccountInfo all read the JSON
 * base-info file at getBaseInfoFilePath, so each depends on the type and user id current at call
 * time. isLoggedIn caches its answer in loginState, and logout resets the settings, sets
 * loginState to 2 and clears cachedNickname. saveUserMapping and findUserIdByOpenId share one JSON
 * array of openid/userid pairs per provider directory.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwid.openapi.OpenHwID;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers keyed on the login type from getLoginType. Types 1, 2, 3, 5, 6 and 7 each map to
 * their own account directory; any other value gives an empty or null path.
 */
public class AccountUtils {
    /**
     * Filled lazily by getUniqname and cleared by logout. While it is null, each getUniqname call
     * reads the base-info file again.
     */
    public static String cachedNickname = null;
    // 0 = not checked yet, 1 = logged in, 2 = not logged in
    public static int loginState = 0;
    
    /**
     * Every path helper, isLoggedIn, logout and AvatarLoadThread switch on this value; 0 is what
     * logout stores.
     */
    public static int getLoginType(Context context) {
        return SettingManager.getInstance(context).getLoginType();
    }
    
    /**
     * True only for login type 1 with getUserId, getSgid and getLoginAccount all set; every other type
     * counts as incomplete.
     */
    public static boolean isAccountComplete(Context context) {
        boolean complete = true;
        // This is stricter than isLoggedIn, which also accepts types 2, 3, 5, 6 and 7 with only a
        // user id and sgid.
        if (SettingManager.getInstance(context).getLoginType() == 1) {
            if (SettingManager.getInstance(context).getUserId() == null || SettingManager.getInstance(context).getSgid() == null
                    || SettingManager.getInstance(context).getLoginAccount() == null) {
                complete = false;
            }
        } else {
            complete = false;
        }
        return complete;
    }
    
    /**
     * Only state 0 reads the settings, and it then caches the outcome as 1 or 2. State 2 returns
     * false without reading anything, so a later login is not seen here until loginState is set
     * back to 0.
     */
    public static boolean isLoggedIn(Context context) {
        boolean loggedIn = false;
        switch (loginState) {
            case 0:
                // Type 1 also needs a login account. Types 2, 3, 5, 6 and 7 need only a user id
                // and sgid. Any other type counts as logged out and caches state 2.
                switch (getLoginType(context)) {
                    case 1:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null && SettingManager.getInstance(context).getLoginAccount() != null) {
                            loggedIn = true;
                        }
                        break;
                    case 2:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null) {
                            loggedIn = true;
                        }
                        break;
                    case 3:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null) {
                            loggedIn = true;
                        }
                        break;
                    case 5:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null) {
                            loggedIn = true;
                        }
                        break;
                    case 6:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null) {
                            loggedIn = true;
                        }
                        break;
                    case 7:
                        if (SettingManager.getInstance(context).getUserId() != null && SettingManager.getInstance(context).getSgid() != null) {
                            loggedIn = true;
                        }
                        break;
                    default:
                        break;
                }
                if (loggedIn) {
                    loginState = 1;
                } else {
                    loginState = 2;
                }
                break;
            case 1:
                loggedIn = true;
                break;
        }
        return loggedIn;
    }
    
    /**
     * The avatar cache is cleared before the type and getUserId are reset, because its file paths
     * are built from them.
     */
    public static void logout(Context context) {
        // Grade data is cleared while the type and user id still describe the account being logged
        // out.
        GradeCalculator.clearGrades(context);
        clearAvatarCache(context);
        // Type 1 also clears the login account, sets voice input on and voice feedback off, and
        // clears the image cache. Type 5 also calls OpenHwID.logout.
        switch (getLoginType(context)) {
            case 1:
                SettingManager.getInstance(context).setLoginAccount(null);
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                SettingManager.getInstance(context).setVoiceInput(true);
                SettingManager.getInstance(context).setVoiceFeedback(false);
                ImageUtils.clearCache(context);
                break;
            case 2:
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                break;
            case 3:
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                break;
            case 5:
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                OpenHwID.logout();
            case 6:
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                break;
            case 7:
                SettingManager.getInstance(context).setUserId(null);
                SettingManager.getInstance(context).setSgid(null);
                break;
        }
        // Type 0 makes getBaseInfoFilePath and getPersonalDataFilePath return "", and
        // getUserDirectory and getUserHistoryFilePath return null, until a new login sets a type.
        SettingManager.getInstance(context).setLoginType(0);
        // This stores "0" as the saved user info for the signed user id key, where saveAccountInfo
        // would store the base-info JSON text.
        SettingsUtils.saveUserInfo(context.getApplicationContext(), SettingManager.getInstance(context).getStringByKey(context.getString(R.string.key_signed_user_id), ""), "0");
        // Setting the state directly means isLoggedIn returns false from now on without rechecking
        // the settings.
        loginState = 2;
        cachedNickname = null;
    }
    
    /**
     * This reads sgid from the settings, while getSgid reads it from the base-info file; the two
     * sources can differ.
     */
    public static String getSessionToken(Context context) {
        return SettingManager.getInstance(context).getSgid();
    }
    
    /**
     * The path is provider dir + user id + separator + file name. A null getUserId becomes the text
     * "null" in the path. An unknown type gives "", which never exists as a file, so readers skip
     * it.
     */
    public static String getBaseInfoFilePath(Context context) {
        String path = "";
        String userId = SettingManager.getInstance(context).getUserId();
        switch (getLoginType(context)) {
            case 1:
                return Environment.ACCOUNT_QQ_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            case 2:
                return Environment.ACCOUNT_SOGOU_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            case 3:
                return Environment.ACCOUNT_SINA_WEIBO_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            case 5:
                return Environment.ACCOUNT_HUA_WEI_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            case 6:
                return Environment.ACCOUNT_WEIXIN_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            case 7:
                return Environment.ACCOUNT_XIAOMI_PATH + userId + File.separator + Environment.ACCOUNT_BASE_INFO_FILE_NAME;
            default:
                return path;
        }
    }
    
    /**
     * Uses the same layout as getBaseInfoFilePath with the person-center data file name. For type
     * 2 and user id "u1" the path is the type 2 directory + "u1" + separator + that name; an
     * unknown type gives "".
     */
    public static String getPersonalDataFilePath(Context context) {
        String path = "";
        String userId = SettingManager.getInstance(context).getUserId();
        switch (getLoginType(context)) {
            case 1:
                return Environment.ACCOUNT_QQ_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            case 2:
                return Environment.ACCOUNT_SOGOU_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            case 3:
                return Environment.ACCOUNT_SINA_WEIBO_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            case 5:
                return Environment.ACCOUNT_HUA_WEI_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            case 6:
                return Environment.ACCOUNT_WEIXIN_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            case 7:
                return Environment.ACCOUNT_XIAOMI_PATH + userId + File.separator + Environment.ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;
            default:
                return path;
        }
    }
    
    /**
     * Returns the uniqname field of the base-info file, or else the part of its userid before the
     * last "@", and caches the result. It returns "" when neither gives a name. A missing file
     * leaves the cache null, so the next call tries again.
     */
    public static String getUniqname(Context context) {
        if (cachedNickname == null) {
            File oBaseInfo = new File(getBaseInfoFilePath(context));
            if (oBaseInfo.exists()) {
                try {
                    JSONObject baseInfo = new JSONObject(FileOperator.readFileToString(oBaseInfo));
                    String uniqName = baseInfo.optString("uniqname");
                    // optString returns "" for a missing key, so the empty test is what sends a
                    // file without uniqname to the userid fallback.
                    if (uniqName == null || uniqName.equals("")) {
                        String userId = baseInfo.optString("userid");
                        if (userId == null || userId.equals("")) {
                            cachedNickname = null;
                        } else {
                            // An "@" at index 0, or no "@" at all, gives no name. For example
                            // "abc@host" yields "abc", while "@host" and "abc" yield nothing.
                            int atIndex = userId.lastIndexOf("@");
                            if (atIndex <= 0) {
                                cachedNickname = null;
                            } else {
                                cachedNickname = userId.substring(0, atIndex);
                            }
                        }
                    } else {
                        cachedNickname = baseInfo.optString("uniqname");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cachedNickname = null;
                }
            }
        }
        if (cachedNickname != null) {
            return cachedNickname;
        }
        return "";
    }
    
    /**
     * Appends the pair to the provider's history array unless that exact pair is already there,
     * and rewrites the file only when it appended. A null argument or an unknown type (null path)
     * does nothing. Any exception, including a malformed file or an entry without both keys, is
     * swallowed and nothing is written.
     */
    public static void saveUserMapping(Context context, String openId, String userId) {
        boolean isNew = true;
        if (!(openId == null || userId == null)) {
            try {
                String filePath = getUserHistoryFilePath(context);
                if (filePath != null) {
                    File file = new File(filePath);
                    JSONArray array;
                    if (file.exists()) {
                        array = new JSONArray(FileOperator.readFileToString(file));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String openId2 = obj.getString("openid");
                            String userId2 = obj.getString("userid");
                            // A match needs both values to be equal. The same openid with a new
                            // userid is therefore stored as a second entry, and findUserIdByOpenId
                            // keeps returning the earlier one.
                            if (openId2.equals(openId) && userId2.equals(userId)) {
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            JSONObject temp = new JSONObject();
                            temp.put("openid", openId);
                            temp.put("userid", userId);
                            array.put(temp);
                        }
                    } else {
                        array = new JSONArray();
                        JSONObject temp2 = new JSONObject();
                        temp2.put("openid", openId);
                        temp2.put("userid", userId);
                        array.put(temp2);
                    }
                    if (isNew && array != null) {
                        FileOperator.writeStringToFile(array.toString(), filePath);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Scans the history array in stored order and returns the userid of the first entry whose
     * openid matches. It returns null when openId is null, the type is unknown, the file is
     * missing, nothing matches or reading throws.
     */
    public static String findUserIdByOpenId(Context context, String openId) {
        try {
            if (openId != null) {
                String filePath = getUserHistoryFilePath(context);
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        JSONArray array = new JSONArray(FileOperator.readFileToString(file));
                        int i = 0;
                        while (i < array.length()) {
                            JSONObject temp = array.getJSONObject(i);
                            String openIdStored = temp.getString("openid");
                            String userIdStored = temp.getString("userid");
                            if (!openIdStored.equals(openId)) {
                                i++;
                            } else {
                                return userIdStored;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * There is one history file per provider directory, shared by every user id of that type,
     * unlike the per-user paths. An unknown type gives null, which both history readers test for.
     */
    public static String getUserHistoryFilePath(Context context) {
        String filePath = null;
        switch (getLoginType(context)) {
            case 1:
                filePath = Environment.ACCOUNT_QQ_PATH + Environment.ACCOUNT_USER_HISTORY;
                break;
            case 2:
                filePath = Environment.ACCOUNT_SOGOU_PATH + Environment.ACCOUNT_USER_HISTORY;
                break;
            case 3:
                filePath = Environment.ACCOUNT_SINA_WEIBO_PATH + Environment.ACCOUNT_USER_HISTORY;
                break;
            case 5:
                filePath = Environment.ACCOUNT_HUA_WEI_PATH + Environment.ACCOUNT_USER_HISTORY;
                break;
            case 6:
                return Environment.ACCOUNT_WEIXIN_PATH + Environment.ACCOUNT_USER_HISTORY;
            case 7:
                return Environment.ACCOUNT_XIAOMI_PATH + Environment.ACCOUNT_USER_HISTORY;
        }
        return filePath;
    }
    
    /**
     * This helper and the two below append a fixed file name to getUserDirectory. They pass on its
     * null for an unknown type, and add no separator because the directory already ends with one.
     */
    public static String getPcDataRespPath(Context context) {
        String userDir = getUserDirectory(context);
        if (userDir == null) {
            return null;
        }
        return userDir + "pcdataResp";
    }
    
    public static String getFriendsInfoPath(Context context) {
        String userDir = getUserDirectory(context);
        if (userDir == null) {
            return null;
        }
        return userDir + "friendsInfo";
    }
    
    public static String getUpDownInfoPath(Context context) {
        String userDir = getUserDirectory(context);
        if (userDir == null) {
            return null;
        }
        return userDir + "upDownInfo";
    }
    
    /**
     * Returns provider directory + user id + separator, or null for an unknown type. A null user
     * id becomes the text "null" in the path.
     */
    public static String getUserDirectory(Context context) {
        String path = null;
        String userId = SettingManager.getInstance(context).getUserId();
        switch (getLoginType(context)) {
            case 1:
                path = Environment.ACCOUNT_QQ_PATH + userId + File.separator;
                break;
            case 2:
                path = Environment.ACCOUNT_SOGOU_PATH + userId + File.separator;
                break;
            case 3:
                path = Environment.ACCOUNT_SINA_WEIBO_PATH + userId + File.separator;
                break;
            case 5:
                path = Environment.ACCOUNT_HUA_WEI_PATH + userId + File.separator;
                break;
            case 6:
                path = Environment.ACCOUNT_WEIXIN_PATH + userId + File.separator;
                break;
            case 7:
                path = Environment.ACCOUNT_XIAOMI_PATH + userId + File.separator;
                break;
        }
        return path;
    }
    
    /**
     * Returns null when the base-info file is missing or unreadable. It returns "" when the file
     * has no sgid key, because optString gives "" for it.
     */
    public static String getSgid(Context context) {
        String sgid = null;
        try {
            File file = new File(getBaseInfoFilePath(context));
            if (file.exists()) {
                sgid = new JSONObject(FileOperator.readFileToString(file)).optString("sgid");
            }
        } catch (Exception e) {
        }
        return sgid;
    }
    
    /**
     * Deletes the local large and tiny avatar files, named after the last URL segment of
     * large_avatar and tiny_avatar in the base-info file. Exceptions are only printed.
     */
    public static void clearAvatarCache(Context context) {
        String photoNamePkm = null;
        try {
            File oBaseInfo = new File(getBaseInfoFilePath(context));
            if (oBaseInfo.exists()) {
                JSONObject jSONObjectBaseInfo = new JSONObject(FileOperator.readFileToString(oBaseInfo));
                String largeAvatar = jSONObjectBaseInfo.optString("large_avatar");
                String smallAvatar = jSONObjectBaseInfo.optString("tiny_avatar");
                String photoNameLarge = null;
                if (!(largeAvatar == null || largeAvatar.lastIndexOf("/") < 0)) {
                    photoNameLarge = largeAvatar.substring(largeAvatar.lastIndexOf("/"));
                }
                // getUserDirectory is not null here. The base-info file only exists for a known
                // type, since an unknown type gives the path "".
                String largePath = photoNameLarge == null ? null : getUserDirectory(context) + photoNameLarge;
                if (!TextUtils.isEmpty(largePath)) {
                    FileOperator.deleteFile(largePath);
                }
                if (!(smallAvatar == null || smallAvatar.lastIndexOf("/") < 0)) {
                    photoNamePkm = smallAvatar.substring(smallAvatar.lastIndexOf("/"));
                }
                if (photoNamePkm != null) {
                    photoNamePkm = getUserDirectory(context) + photoNamePkm;
                }
                FileOperator.deleteFile(photoNamePkm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the same two local avatar paths as clearAvatarCache and starts an AvatarLoadThread
     * with them and both URLs. The thread posts the result to handler with the given what. No
     * thread starts when the base-info file is missing or reading it throws.
     */
    public static void loadAvatar(Context context, Handler handler, int what) {
        // This is the decode size in pixels, 60 times FRACTION_BASE_DENSITY. For example, a factor
        // of 1.5 gives 90, and the cast truncates any fraction.
        int decodeSize = (int) (60.0f * Environment.FRACTION_BASE_DENSITY);
        try {
            File oBaseInfo = new File(getBaseInfoFilePath(context));
            if (oBaseInfo.exists()) {
                JSONObject jSONObjectBaseInfo = new JSONObject(FileOperator.readFileToString(oBaseInfo));
                String largeAvatar = jSONObjectBaseInfo.optString("large_avatar");
                String smallAvatar = jSONObjectBaseInfo.optString("tiny_avatar");
                String photoNameLarge = null;
                if (!(largeAvatar == null || largeAvatar.lastIndexOf("/") < 0)) {
                    photoNameLarge = largeAvatar.substring(largeAvatar.lastIndexOf("/"));
                }
                String largePath = photoNameLarge == null ? null : getUserDirectory(context) + photoNameLarge;
                // photoNameLarge is reused for the tiny file name. It is reset first so that a
                // tiny URL without "/" gives a null smallPath instead of the large file's path.
                photoNameLarge = null;
                if (!(smallAvatar == null || smallAvatar.lastIndexOf("/") < 0)) {
                    photoNameLarge = smallAvatar.substring(smallAvatar.lastIndexOf("/"));
                }
                String smallPath = photoNameLarge == null ? null : getUserDirectory(context) + photoNameLarge;
                new AvatarLoadThread(getLoginType(context), largePath, smallPath, largeAvatar, smallAvatar, decodeSize, handler, what, context).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the session and resets grades, then copies the current base-info file into the saved
     * user info, whereas logout saves "0" there.
     */
    public static void clearAccount(Context context) {
        AccountManager2.getInstance(context).clearSession();
        GradeCalculator.resetGrades(context);
        // Stores the base info for whatever login type and getUserId are current when this runs.
        saveAccountInfo(context);
    }
    
    /**
     * Saves the raw base-info JSON text under the signed user id read from settings (default "").
     * Nothing is saved when the file does not exist.
     */
    public static void saveAccountInfo(Context context) {
        File oBaseInfo = new File(getBaseInfoFilePath(context));
        if (oBaseInfo.exists()) {
            SettingsUtils.saveUserInfo(context.getApplicationContext(), SettingManager.getInstance(context).getStringByKey(context.getString(R.string.key_signed_user_id), ""), FileOperator.readFileToString(oBaseInfo));
        }
    }
    
    /**
     * A blank key falls back to getUserId. Keys shorter than 16 chars yield only the prefix; longer
     * ones add their first 16, e.g. a 20-char key contributes chars 0 to 15.
     */
    public static String getAppKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            key = SettingManager.getInstance(context).getUserId();
        }
        // This is reached only when both the given key and the stored user id are null or empty.
        if (TextUtils.isEmpty(key)) {
            return "KEY_PREFIX_PLACEHOLDER";
        }
        if (key.length() < 16) {
            return "KEY_PREFIX_PLACEHOLDER";
        }
        return "KEY_PREFIX_PLACEHOLDER" + key.substring(0, 16);
    }
}
