/*
 * Keeps the user's own words in a tab-separated file and replays them into the engine's user
 * dictionary. The first rebuild() loads the file into a cache, and later calls reuse that cache
 * until clearCache() or clear() drops it, so a change to the file is only picked up after one of
 * those calls. Each replay teaches every cached word to the engine and then saves the dictionary
 * once.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's own words kept beside the engine's user dictionary, one "word TAB pinyin" a line in
 * usr_words.txt. rebuild() teaches them to the engine again, reading the file when nothing is
 * cached.
 */
public class UserDictStore {
    private static UserDictStore instance;
    private final Context context;
    private List<String[]> cache;

    private UserDictStore(Context context) {
        this.context = context;
    }

    /**
     * There is one store per process, and it holds the application context rather than the
     * caller's context.
     */
    public static synchronized UserDictStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserDictStore(context.getApplicationContext());
        }
        return instance;
    }

    private File file() {
        return new File(Environment.SYSTEM_USER_DICT_FOLDER, "usr_words.txt");
    }

    public synchronized void clearCache() {
        cache = null;
    }

    /** Deletes the stored words; true when none are left. */
    public synchronized boolean clear() {
        cache = null;
        File f = file();
        return !f.exists() || f.delete();
    }

    public synchronized void rebuild() {
        // A missing or unreadable file still leaves an empty list here, so the file is not read
        // again until the cache is cleared.
        if (cache == null) {
            cache = new ArrayList<String[]>();
            File f = file();
            if (f.exists()) {
                try (BufferedReader in = new BufferedReader(new FileReader(f))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String[] parts = line.split("\t");
                        // split drops trailing empty strings, so "word\t" gives one part and
                        // "a\tb\tc" gives three. Both are skipped, and so is a line with an empty
                        // word.
                        if (parts.length == 2 && parts[0].length() > 0) {
                            cache.add(parts);
                        }
                    }
                } catch (IOException e) {
                    // Lines read before the failure stay in the cache and are still replayed
                    // below.
                    e.printStackTrace();
                }
            }
        }
        if (cache.isEmpty()) {
            return;
        }
        IMEInterface ime = IMEInterface.getInstance(context);
        for (String[] word : cache) {
            ime.learnWord(word[0], word[1], 0);
        }
        ime.saveUserDict();
    }
}
