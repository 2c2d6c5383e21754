/*
 * Keeps per-package usage counters in memory and stores them in a file under the logged-in user's
 * directory. record() adds counts only while AccountStore reports a login, and creates a
 * PackageUsageStats the first time it sees a package. load() replaces the map with the file's
 * contents, and save() rewrites the file from the map. Each file line holds six space-separated
 * fields and goes through AesCipher with one shared key. serialize() gives the same fields as
 * plain text, with records ended by semicolons.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.StreamUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 记录所有apps的使用情况
 */
public class AppUseRecordManager {
    /**
     * Gates log(); while this is false, record() writes nothing to logcat.
     */
    private static boolean logEnabled = false;
    private static String TAG = "AppUseRecordUtil";
    // Context
    private Context context;
    // 记录所有App的使用数据
    private HashMap <String, PackageUsageStats> records;
    // singleton
    private static AppUseRecordManager instance = null;

    public AppUseRecordManager(Context context) {
        records = new HashMap<String, PackageUsageStats>();
        records.clear();
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call; later calls return that instance and ignore
     * their context argument.
     */
    public static AppUseRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUseRecordManager(context);
        }
        return instance;
    }

    /**
     * 记录App使用信息
     *
     * @param packageName 包名
     */
    public void record(String packageName, int fcTimes, int pkTimes, int ttTimes) {
        if (AccountStore.isLoggedIn(context)) {
            PackageUsageStats stats = records.get(packageName);
            // The first use of a package stores the given counts as its starting totals, and later
            // calls pass them to addUsage. For example, two record(p,1,0,0) calls create p's entry
            // once and then update it once.
            if (stats == null) {
                stats = new PackageUsageStats(fcTimes, pkTimes, ttTimes);
                records.put(packageName, stats);
            } else {
                stats.addUsage(fcTimes, pkTimes, ttTimes);
            }
            log("----------------------------------------");
            log(stats.describe(packageName));
            log("----------------------------------------");
        }
    }

    /**
     * Returns an empty string when the map is empty. Otherwise each entry becomes "name fc
     * secondary pkNumber firstUse lastUse;", in HashMap key order and not encrypted.
     */
    public String serialize() {
        if (records == null || records.size() == 0) {
            return "";
        }
        StringBuilder recordSb = new StringBuilder();
        Set <String> packageNames = records.keySet();
        for (String packageName : packageNames) {
            PackageUsageStats stats = records.get(packageName);
            if (stats != null) {
                recordSb.append(packageName).append(" ").append(stats.fcTimes).
                        append(" ").append(stats.secondaryTimes).append(" ").append(stats.pkNumberTimes).
                        append(" ").append(stats.firstUseTime).append(" ").
                        append(stats.lastUseTime).append(";");
            }
        }
        return recordSb.toString();
    }

    /**
     * 从记录文件读取
     */
    public void load() {
        // Clearing first means entries missing from the file do not survive a reload, even when
        // the file itself is absent.
        if (records.size() > 0) {
            records.clear();
        }

        File file = new File(AccountStore.getUserDirectory(context) +
                             Environment.APP_USE_INFO_RECORD);
        if (!file.exists()) {
            return;
        }

        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        try {
            fis = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            String data;
            String decryptedData;
            // Each line is decrypted on its own; lines that decrypt to null or to an empty string
            // are skipped.
            while ((data = bufferedReader.readLine()) != null) {
                decryptedData = AesCipher.decrypt(data, "YOUR_16_CHAR_KEY");
                if (decryptedData != null && decryptedData.length() > 0) {
                    // A limit of 6 keeps any text after the fifth space inside datas[5].
                    String[] datas = decryptedData.split(" ", 6);
                    // Fewer than six fields throws an exception that the generic catch below
                    // reports. Reading stops there, but entries parsed from earlier lines stay in
                    // the map.
                    if (datas.length != 6) {
                        throw new Exception("AppUseInfoKindNumberNotMatchException");
                    }
                    String packageName = datas[0];
                    int fcTimes = Integer.parseInt(datas[1]);
                    int pkTimes = Integer.parseInt(datas[2]);
                    int ttTimes = Integer.parseInt(datas[3]);
                    long firstUseTime = Long.parseLong(datas[4]);
                    long lastUseTime = Long.parseLong(datas[5]);
                    // The second, third and fourth fields go to the constructor in file order,
                    // which is the order save() writes fcTimes, secondaryTimes and pkNumberTimes.
                    PackageUsageStats statsPP = new PackageUsageStats(fcTimes, pkTimes, ttTimes,
                            firstUseTime, lastUseTime);
                    records.put(packageName, statsPP);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            // Parse and format errors end up here; the I/O exceptions caught above are ignored
            // without any output.
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(bufferedReader);
            StreamUtil.closeStream(fis);
        }
    }

    /**
     * 写入记录文件
     */
    public void save() {
        // The old file is deleted before writing, and then each entry is written as one encrypted
        // line in the layout load() parses.
        File recordFile = new File(AccountStore.getUserDirectory(context) +
                                   Environment.APP_USE_INFO_RECORD);
        if (recordFile.exists()) {
            recordFile.delete();
        }
        try {
            FileOutputStream fops = new FileOutputStream(recordFile);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fops, "UTF-8"));
            PackageUsageStats stats;
            StringBuilder recordSb = new StringBuilder();
            Iterator <Map.Entry <String, PackageUsageStats>> it;
            // Holds the map's monitor while iterating, so other code that also locks records
            // cannot change the map during the write.
            synchronized (records) {
                // An empty map still leaves an empty file, because the output stream has already
                // been opened.
                if (records.size() == 0) {
                    writer.close();
                    return;
                }
                it = records.entrySet().iterator();
                while (it.hasNext()) {
                    // The builder is reused, so it is reset for each entry. Unlike serialize(), no
                    // semicolon is added, because newLine() separates the records.
                    recordSb.setLength(0);
                    Map.Entry <String, PackageUsageStats> entry = it.next();
                    String packageName = entry.getKey();
                    stats = entry.getValue();
                    recordSb.append(packageName).append(" ").append(stats.fcTimes).
                            append(" ").append(stats.secondaryTimes).append(" ").append(stats.pkNumberTimes).
                            append(" ").append(stats.firstUseTime).append(" ").
                            append(stats.lastUseTime);
                    writer.write(AesCipher.encrypt(recordSb.toString(), "YOUR_16_CHAR_KEY"));
                    writer.newLine();
                }
            }
            writer.close();
            fops.close();
        } catch (Exception e) {
        }
    }

    /**
     * Empties only the in-memory map; the file keeps its contents until the next save().
     */
    public void clear() {
        records.clear();
    }

    private void log(String log) {
        if (logEnabled) {
            Log.d(TAG, log);
        }
    }
}
