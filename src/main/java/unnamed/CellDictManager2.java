/*
 * Manages cell dictionary files in the hot-cell directory. It lists their names for a statistics
 * query string, verifies a downloaded file by MD5, and rebuilds the combined binary extension
 * dictionary through the native engine. One process-wide instance is created lazily from the first
 * Context passed in. buildCellBin collects eligible .scel and .patch paths and backs up the
 * current sgim_ext.bin as a .temp file. It then asks the engine to build a new one, and either
 * loads it and drops the backup or restores the backup on failure. Cell names come from
 * getCellInfo, which fills one reusable char buffer, and parseInfoList, which splits the
 * length-prefixed result.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class CellDictManager2 {
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored. Used
     * for SettingManager, the whitelist and IMEInterface lookups.
     */
    private Context appContext;
    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile CellDictManager2 instance = null;

    private CellDictManager2(Context context) {
        this.appContext = null;
        this.appContext = context;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static CellDictManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (CellDictManager2.class) {
                if (instance == null) {
                    instance = new CellDictManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds "a=<blank>&b=<hot cell names>&c=<textAR>&". With hasBlankParam false and no matching
     * cell files it gives "a=&b=null&c=...&", because appending a null String to a StringBuilder
     * appends "null".
     */
    public String buildStatParams(boolean hasBlankParam) {
        StringBuilder stringBuffer = new StringBuilder();
        String blankValue = "";
        if (hasBlankParam) {
            blankValue = SettingManager.getInstance(this.appContext).getBlankValue();
        }
        String hotCellNames = listHotCellNames();
        stringBuffer.append("a=").append(blankValue).append("&").append("b=").append(hotCellNames).append("&").append("c=").append(SettingManager.getInstance(this.appContext).getTextAR()).append("&");
        return stringBuffer.toString();
    }

    /**
     * Returns names of .scel files not starting with hotcell_dict, each followed by ';' (e.g.
     * "a.scel;b.scel;"), or null when the directory is missing or no file matches.
     */
    public String listHotCellNames() {
        String retString = null;
        StringBuilder dictListBuilder = new StringBuilder();
        File hotCellDictDir = new File(Environment.HOT_CELL_DICT_PATH);
        if (hotCellDictDir.exists()) {
            // The filter is used only for its side effect: it appends to dictListBuilder and
            // rejects every name, so the array that list returns is ignored.
            hotCellDictDir.list(new ScelNameFilter(this, dictListBuilder));
            if (dictListBuilder.length() >= 1) {
                retString = dictListBuilder.toString();
            }
        }
        return retString;
    }

    /**
     * Returns 0 for a null expected MD5, a digest mismatch or any exception, leaving the file in
     * place on a mismatch. On a match it returns buildCellBin's result, and deletes the file at
     * path when that result is not 1.
     */
    public int installLbsDict(String mFileMD5,String path) {
        log("==installLBSDict=");
        log("====mFileMD5=" + mFileMD5);
        int ret = 0;
        File cellDict = new File(path);
        try {
            if (mFileMD5 != null) {
                String fileMD5 = CoreString.getFileMD5(cellDict);
                log("====path=" + path);
                log("======fileMD5=" + mFileMD5 + ",  equa=" + mFileMD5.equals(fileMD5));
                // The comparison ignores case, so an expected digest in upper- or lower-case hex
                // matches either way.
                if (mFileMD5.equalsIgnoreCase(fileMD5)) {
                    ret = buildCellBin();
                    if (ret != 1) {
                        cellDict.delete();
                    } else {
                        ret = 1;
                    }
                }
            }
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns the native build result, where 1 means the new sgim_ext.bin was built and loaded.
     * Returns 0 without calling the engine when the directory cannot be listed or no file
     * qualifies.
     */
    public int buildCellBin() {
        int mBinLoaded = 0;
        int total = 0;
        int hotCellPos = -1;
        log("buildCellBin");
        ArrayList<String> dictPathList = new ArrayList<String>();
        // LogNameFilter accepts every name, so this is the full listing; File.list returns null
        // when the directory is missing or unreadable.
        String[] dictFileArray = new File(Environment.HOT_CELL_DICT_PATH).list(new LogNameFilter(this));
        if (dictFileArray != null) {
            log("dictFileArray.length=" + dictFileArray.length);
            // Whitelist of ordinary .scel file names that may be merged besides the fixed hotcell,
            // privilege and patch files.
            ArrayList<String> enabledFilenames = CellDictWhitelist.getNames(this.appContext);
            for (int i = 0; i < dictFileArray.length; i++) {
                // Only non-null names ending in .patch or .scel go further; anything else is
                // skipped without logging.
                if (!(dictFileArray[i] == null || !(dictFileArray[i].endsWith(".patch") || dictFileArray[i].endsWith(".scel")))) {
                    String hotCellBinPath = Environment.HOT_CELL_DICT_PATH + dictFileArray[i];
                    // Paths of 198 characters or more are never added. A shorter path is added if
                    // it is hotcell_dict.scel, privilege_dict.scel, any .patch file, or a
                    // whitelisted name.
                    if (hotCellBinPath.length() < 198) {
                        if (dictFileArray[i].endsWith("hotcell_dict.scel") || dictFileArray[i].endsWith("privilege_dict.scel") || dictFileArray[i].endsWith(".patch") || enabledFilenames.contains(dictFileArray[i])) {
                            dictPathList.add(hotCellBinPath);
                        }
                    } else if (dictFileArray[i].endsWith("hotcell_dict.scel")) {
                        // An over-long hotcell_dict.scel path sets hotCellPos to the index of the
                        // last entry added so far, or -1 if none. The value is used below only as
                        // a flag.
                        hotCellPos = dictPathList.size() - 1;
                    }
                    log("name=" + dictFileArray[i]);
                }
            }
            if (dictPathList.size() != 0) {
                log("88888888888888888888888888888");
                // When the flag is 0 or more, only the first .patch entry is removed. The break
                // right after remove keeps the loop from running over shifted indexes.
                if (hotCellPos > -1) {
                    for (int i2 = 0; i2 < dictPathList.size(); i2++) {
                        if (dictPathList.get(i2) != null && dictPathList.get(i2).endsWith(".patch")) {
                            dictPathList.remove(i2);
                            break;
                        }
                    }
                }
                byte[][] fileArray = new byte[dictPathList.size()][];
                for (int i3 = 0; i3 < dictPathList.size(); i3++) {
                    // Each path is handed to the engine as bytes from PathUtils.getPathBytes, in
                    // the same order as dictPathList.
                    fileArray[i3] = PathUtils.getPathBytes(dictPathList.get(i3));
                    try {
                        FileInputStream fis = new FileInputStream(dictPathList.get(i3));
                        // available() on a freshly opened stream stands in for the file size, and
                        // total keeps the largest. If opening fails, the size is skipped but the
                        // path stays in fileArray.
                        int size = fis.available();
                        fis.close();
                        total = total > size ? total : size;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    log("====fileArray[" + i3 + "] = " + new String(fileArray[i3]).toString());
                }
                // Adds 500 KB of headroom to the largest size. For example, a largest file of
                // 300,000 bytes gives total = 300,000 + 512,000 = 812,000.
                total += 1024 * 500;
                // Four-byte buffer the native build writes into; the log below decodes it
                // little-endian, with byte 0 as the lowest byte.
                byte[] outBuf = new byte[4];
                for (int i4 = 0; i4 < 4; i4++) {
                    outBuf[i4] = 0;
                }
                // The current sgim_ext.bin is renamed to .temp before the build, which is given
                // CELL_BIN_PATH as its target directory. This keeps the old dictionary available
                // for restoring if the build fails.
                log("=======reName=" + FileOperator.renameFile(Environment.CELL_BIN_PATH + "sgim_ext.bin", Environment.CELL_BIN_PATH + "sgim_ext.bin.temp"));
                log("The target Bin dir = " + Environment.CELL_BIN_PATH);
                mBinLoaded = IMEInterface.getInstance(this.appContext).buildExtCellDict(fileArray, dictPathList.size(), 0, total, Environment.CELL_BIN_PATH, outBuf);
                log("=======outBuf.length=" + outBuf.length);
                log("------- return from native -----ret=" + mBinLoaded + ",  out=" + (((outBuf[3] & 255) << 24) | (((outBuf[2] & 255) << 16) | (((outBuf[1] & 255) << 8) | ((outBuf[0] & 255) << 0)))));
                // Only a result of 1 loads the new dictionary from CELL_BIN_PATH and sets the
                // engine parameter before the per-file info pass.
                if (mBinLoaded == 1) {
                    int[] totalParseLength = new int[1];
                    IMEInterface.getInstance(this.appContext).loadExtDict(Environment.CELL_BIN_PATH);
                    IMEInterface.getInstance(this.appContext).setParameter(23, 1);
                    StringBuilder sb = new StringBuilder();
                    int i5 = 0;
                    while (i5 < dictPathList.size()) {
                        log("------ the file " + dictPathList.get(i5) + " --------");
                        String fileName = null;
                        String filePath = dictPathList.get(i5);
                        if (filePath != null) {
                            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        }
                        // hotcell_dict* and .patch entries are skipped; info is read from
                        // HOT_CELL_DICT_PATH plus the bare file name after the last '/'.
                        if (!(fileName == null || fileName.startsWith("hotcell_dict") || fileName.endsWith(".patch"))) {
                            ArrayList<String> scel_stringArray = parseInfoList(getCellInfo(Environment.HOT_CELL_DICT_PATH + fileName, totalParseLength));
                            if (scel_stringArray.size() > 0) {
                                CellInfoHolder curcell = new CellInfoHolder(this);
                                curcell.info = scel_stringArray.get(0);
                                sb.append(curcell.info).append(" ");
                            }
                        }
                        i5++;
                    }
                    // The backup is deleted only after a successful build and load.
                    File finallyBinFile = new File(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp");
                    if (finallyBinFile.exists()) {
                        finallyBinFile.delete();
                    }
                } else {
                    // Any other result renames the backup back to sgim_ext.bin, so the previous
                    // dictionary file is kept.
                    File tempFile = new File(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp");
                    if (tempFile.exists()) {
                        FileOperator.renameFile(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp", Environment.CELL_BIN_PATH + "sgim_ext.bin");
                    }
                }
                dictPathList.clear();
            }
        }
        return mBinLoaded;
    }

    /**
     * Returns the first length-prefixed entry of the file's info string, or null when the engine
     * reports no info.
     */
    public String getFirstCellName(String cellPath) {
        String retString = null;
        int[] totalParseLength = new int[1];
        ArrayList<String> scel_stringArray = parseInfoList(getCellInfo(cellPath, totalParseLength));
        if (scel_stringArray.size() > 0) {
            CellInfoHolder curcell = new CellInfoHolder(this);
            curcell.info = scel_stringArray.get(0);
            retString = curcell.info;
        }
        return retString;
    }

    // Each entry is stored as a length char followed by that many chars.
    private ArrayList<String> parseInfoList(String originalInfo) {
        log("[[getParsedInfo]] " + originalInfo);
        ArrayList<String> infoArray = new ArrayList<String>();
        if (originalInfo != null && originalInfo.length() > 0) {
            StringBuilder builder = new StringBuilder(originalInfo);
            int pid = 0;
            int len = builder.length();
            while (pid < len) {
                // getCellInfo stops at the first zero char, so a string it produced has no zero
                // length char for this check.
                if (builder.charAt(pid) != 0) {
                    // For chars [3,'a','b','c',2,'x','y'], pid 0 yields "abc" and moves to 4, pid
                    // 4 yields "xy" and moves to 7, and the loop ends at len 7.
                    infoArray.add(builder.substring(pid + 1, pid + builder.charAt(pid) + 1));
                    pid += builder.charAt(pid) + 1;
                }
            }
        }
        return infoArray;
    }

    /**
     * Fills the shared cellInfoBuffer through the engine's getScelInfo and returns the chars
     * before the first zero, at most 2600. totalParseLength[0] receives the engine's return value.
     */
    private String getCellInfo(String cellPath, int[] totalParseLength) {
        log("[[getCellInfo]] source = " + cellPath);
        byte[] name = PathUtils.getPathBytes(cellPath);
        if (this.cellInfoBuffer == null) {
            this.cellInfoBuffer = new char[2600];
        }
        int i = 0;
        // Clears all 2600 chars so that leftovers from an earlier, longer result cannot run past
        // this result's terminating zero.
        while (i < 2600) {
            this.cellInfoBuffer[i] = (char) 0;
            i++;
        }
        totalParseLength[0] = IMEInterface.getInstance(this.appContext).getScelInfo(name, this.cellInfoBuffer);
        log(" total size = " + totalParseLength[0]);
        StringBuilder builder = new StringBuilder();
        int i2 = 0;
        while (i2 < 2600 && this.cellInfoBuffer[i2] != 0) {
            builder.append(this.cellInfoBuffer[i2]);
            i2++;
        }
        log("[[getCellInfo]] info = " + builder.toString());
        return builder.toString();
    }

    /**
     * Has an empty body, so every log call here and in the name filters does nothing, although the
     * message strings are still built.
     */
    final void log(String msg) {
    }
    /**
     * Allocated on the first getCellInfo call and reused by every later one.
     */
    private char[] cellInfoBuffer = null;
}
