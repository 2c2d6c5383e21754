package unnamed;

import android.content.Context;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The contact dictionary: while enabled it teaches the input engine the names in the phone's
 * contacts, re-reading them when the contacts change, and keeps an index from each learned name
 * back to the contact's name as written.
 */
public class ConfigStore {

    /** Learned name to the contact's name as written, for names the learning had to strip. */
    static class NameIndex {
        final Map<String, String> entries = new HashMap<String, String>();

        synchronized void clear() {
            entries.clear();
        }

        synchronized void addEntry(String learned, String original) {
            entries.put(learned, original);
        }
    }

    private static final String INDEX_FILE = "contact_name_index";

    private static ConfigStore instance;

    static final NameIndex nameIndex = new NameIndex();

    static volatile boolean isQuerying;

    static boolean savedFlagV;

    private static File indexFile;

    final Context context;

    final IMEInterface imeInterface;

    final Handler handler;

    boolean needsRefresh = true;

    boolean notifyResult;

    private boolean enabled;

    private boolean pending;

    private final ContactQueryHandler queryHandler;

    private final ContactsObserver observer;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
        indexFile = new File(this.context.getFilesDir(), INDEX_FILE);
        imeInterface = IMEInterface.getInstance(this.context);
        handler = new StatusMessageHandler(this);
        queryHandler = new ContactQueryHandler(this, this.context);
        observer = new ContactsObserver(this, handler);
        new Thread(new ContactLoadRunnable(this)).start();
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * On: watches the contacts and imports them unless a saved index shows they were imported.
     * Off: stops watching.
     */
    public void setEnabled(boolean on) {
        if (on == enabled) {
            return;
        }
        enabled = on;
        if (on) {
            context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
            new Thread(new ContactCountRunnable(this)).start();
        } else {
            context.getContentResolver().unregisterContentObserver(observer);
            pending = false;
        }
    }

    /** Imports the contacts now and reports the count to the user. */
    public void syncContacts(Context caller) {
        reload(true);
    }

    /** The screen that asked for the contacts import, or null when the keyboard asked. */
    android.app.Activity target;
    /** Answers still owed to the contacts prompt: imports to run again, permission asks to make. */
    int refreshCounter;
    int targetCounter;

    /** Reads the contacts again, reporting as the last read did. */
    void refreshAll() {
        reload(notifyResult);
    }

    /** Asks for the contacts permission through the screen that wanted the import. */
    void applyTarget(android.app.Activity activity) {
        activity.requestPermissions(new String[] {android.Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_CODE);
    }

    /** Asks for the contacts permission from the keyboard, through the permission screen. */
    void showFallback() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("request_permission", android.Manifest.permission.READ_CONTACTS);
        bundle.putInt("permission_code", CONTACTS_PERMISSION_CODE);
        context.startActivity(new android.content.Intent(context,
                com.sohu.inputmethod.sogou.zui.RequestPermissionActivity.class).putExtra("key_bundle", bundle)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static final int CONTACTS_PERMISSION_CODE = 3;

    /** The settings screen that asked for results has gone: no more reports. */
    public void release() {
        notifyResult = false;
    }

    /** Starts reading the contacts' names; while a read runs, the next one waits for it. */
    void reload(boolean notify) {
        notifyResult = notify;
        if (isQuerying) {
            pending = true;
            queryHandler.sendEmptyMessageDelayed(100, 1000);
            return;
        }
        queryHandler.startQuery(0, null, ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
    }

    void processPending() {
        if (pending) {
            pending = false;
            reload(notifyResult);
        }
    }

    /** Loads the saved index; returns how many names it holds, or -1 if none was saved. */
    int findIndex() {
        if (indexFile == null || !indexFile.exists()) {
            return -1;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(indexFile))) {
            nameIndex.clear();
            String line;
            while ((line = in.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    nameIndex.addEntry(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return nameIndex.entries.size();
    }

    /** Tells the user how many contact names were imported. */
    void handleResult(Context context, int total) {
        // Only an import someone asked to hear about is reported.
        if (!notifyResult) {
            return;
        }
        notifyResult = false;
        Toast.makeText(context, "Contacts imported: " + total, Toast.LENGTH_SHORT).show();
    }

    static void saveIndex(NameIndex index) {
        if (indexFile == null) {
            return;
        }
        try (FileWriter out = new FileWriter(indexFile)) {
            synchronized (index) {
                for (Map.Entry<String, String> e : index.entries.entrySet()) {
                    out.write(e.getKey() + "\t" + e.getValue() + "\n");
                }
            }
        } catch (Exception e) {
            log("save index failed: " + e);
        }
    }

    /** Drops the characters outside the basic plane (four bytes in UTF-8), which the engine can't take. */
    static String stripSupplementaryChars(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Kinds of contact data the picker offers, in the order of its row types 1 to 5. */
    private static final String[] PICKER_KINDS = {
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};

    /**
     * Fills the contact picker for a name the engine learned: the first contact of that name
     * goes into main, each other contact of the same name into a group of its own in others.
     * Rows are phone numbers (type 1), e-mails, addresses, companies and notes (type 5).
     */
    public static void retrieveContacts(Context context, String key, SymbolGroup main, Vector<SymbolGroup> others) {
        String name;
        synchronized (nameIndex) {
            name = nameIndex.entries.containsKey(key) ? nameIndex.entries.get(key) : key;
        }
        main.setTitle(name);
        android.database.Cursor cur;
        try {
            cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3},
                    ContactsContract.Data.DISPLAY_NAME + "=?", new String[] {name}, ContactsContract.Data.CONTACT_ID);
        } catch (SecurityException e) {
            // the contacts permission was taken back: the picker stays empty
            return;
        }
        if (cur == null) {
            return;
        }
        android.content.res.Resources res = context.getResources();
        Map<Long, SymbolGroup> groups = new HashMap<Long, SymbolGroup>();
        try {
            while (cur.moveToNext()) {
                int type = Arrays.asList(PICKER_KINDS).indexOf(cur.getString(1)) + 1;
                if (type == 0 || cur.isNull(2)) {
                    continue;
                }
                SymbolGroup group = groups.get(cur.getLong(0));
                if (group == null) {
                    group = groups.isEmpty() ? main : new SymbolGroup();
                    group.setTitle(name);
                    if (group != main) {
                        others.add(group);
                    }
                    groups.put(cur.getLong(0), group);
                }
                int kind = cur.getInt(3);
                String custom = cur.getString(4);
                CharSequence label = type == 1 ? ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, kind, custom)
                        : type == 2 ? ContactsContract.CommonDataKinds.Email.getTypeLabel(res, kind, custom)
                        : type == 3 ? ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(res, kind, custom)
                        : type == 4 ? ContactsContract.CommonDataKinds.Organization.getTypeLabel(res, kind, custom)
                        : "Note";
                group.addSymbol(new ListItem(type, 0, String.valueOf(label), cur.getString(2)));
            }
        } finally {
            cur.close();
        }
    }

    static void log(String message) {
        Log.d("ConfigStore", message);
    }
}
