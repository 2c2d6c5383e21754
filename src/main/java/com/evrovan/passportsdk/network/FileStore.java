/*
 * Reads and writes one text file in the app's internal files directory, named by fileName and
 * reached through the Context. readText returns the lines with CRLF endings, writeText replaces
 * the file with a UTF-8 string, and writeJson appends one JSON object per line. Each method does
 * nothing, or returns null, when the context or file name is missing. I/O errors are printed, not
 * thrown, and the package-private fields are read by DelegatingFileStore.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileStore {

    Context context;
    String fileName;

    public FileStore(Context context, String name) {
        this.context = context;
        fileName = name;
    }

    public String readText() {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // file does not exist
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        String ret = null;
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            // The loop ends at end of file or at the first empty line, whichever comes first; each
            // kept line gets CRLF appended, so "a\nb" returns "a\r\nb\r\n".
            while (!TextUtils.isEmpty((line = br.readLine()))) {
                sb.append(line + "\r\n");
            }
            br.close();
            isr.close();
            fis.close();
            // ret stays null if any step throws, so to callers a read error looks the same as a
            // missing file.
            ret = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void writeText(String string) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        // A null string leaves the file untouched, but an empty string still truncates it.
        if (string == null) {
            return;
        }

        try {
            byte[] bytes = string.getBytes("UTF-8");
            // MODE_PRIVATE without MODE_APPEND truncates the file, so each call replaces all
            // earlier content.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeJson(JSONObject data) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            // JSONObject.toString produces a single line, so the trailing CRLF gives one object
            // per line, which readText returns line by line.
            String content = data.toString() + "\r\n";
            byte[] bytes = content.getBytes("UTF-8");
            // MODE_APPEND keeps earlier entries, so the file grows with each call and nothing in
            // this class trims it.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
