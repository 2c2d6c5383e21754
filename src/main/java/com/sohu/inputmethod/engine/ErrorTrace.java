package com.sohu.inputmethod.engine;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the input method keeps its native crash log and its copy of the system ANR trace, how a
 * trace is read, and which kinds of error collection the server has switched on.
 */
public class ErrorTrace {
    public static final String NATIVE_CRASH_LOG_PATH = Environment.FILES_DIR + "native_crash.log";
    public static final String ANR_TRACE_LOCAL_PATH = Environment.FILES_DIR + "anr_traces.txt";

    // a trace section starts with "----- pid 123 at 2024-01-31 10:20:30 -----"
    private static final Pattern SECTION_TIME = Pattern.compile("^----- pid \\d+ at (.+) -----");

    /** Bit per kind of collection: 1 native crashes, 2 ANR traces. */
    private static int collectSwitches = 3;

    /** Time of the trace's first section, or null if it has none. */
    public static String getANRFileTime(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = SECTION_TIME.matcher(line);
                if (m.find()) {
                    return m.group(1).trim();
                }
            }
        } catch (IOException e) {
            // unreadable trace: no time
        }
        return null;
    }

    /** Whether the trace names this app's process. */
    public static boolean isANRFileContainIMEInfo(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Cmd line:") && line.contains("com.sohu.inputmethod.sogou")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // unreadable trace: not ours
        }
        return false;
    }

    public static void copySysANRFile(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    public static void setNativeCollectSwitch(int kind, boolean on) {
        collectSwitches = on ? (collectSwitches | kind) : (collectSwitches & ~kind);
    }
}
