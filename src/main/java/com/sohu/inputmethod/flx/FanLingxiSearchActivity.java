/*
 * Lets the user type a search keyword, shows up to nine earlier keywords kept encrypted in the
 * default shared preferences, and hands the chosen keyword to FanLingxiResultActivity. onCreate
 * decrypts and splits the stored list, builds one clickable row per entry and sets the input hint
 * by category. searchFromInput and saveAndSearch both reorder the list, join it with ';', encrypt
 * and commit it, then start the result activity with category and keyword extras and finish.
 * clearHistory empties the list, the stored value and the rows. Outside click listeners reach the
 * private methods through the static call methods.
 */
package com.sohu.inputmethod.flx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.AesCipher;
import unnamed.SearchClickListener;
import unnamed.SearchQueryClickListener;
import com.sohu.inputmethod.sogou.zui.R;

public class FanLingxiSearchActivity extends Activity {
    private View backButton;
    private Button searchButton;
    private EditText keywordInput;
    private TextView titleText;
    
    /**
     * Passed unchanged to the result activity. It also chooses the input hint, which only
     * categories 1 to 4 set.
     */
    private int category = 0;
    
    private LinearLayout historyContainer;
    private Button clearHistoryButton;
   
    private View.OnClickListener clickListener = new SearchClickListener(this);
    
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    /**
     * Newest first; kept to at most 9 entries by the split limit in onCreate and by the drop in
     * searchFromInput.
     */
    private ArrayList<String> history = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fanlingxi_search);
        category = getIntent().getIntExtra("category", 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor is kept for the activity and reused by every save and by clearHistory.
        prefsEditor = prefs.edit();
        history.clear();
        String historyEncode = prefs.getString(getString(2131494693), "");
        // A missing or empty stored value leaves history empty. A decryption failure is swallowed
        // before anything is added, so it also leaves history empty.
        if (historyEncode != null && !historyEncode.equals("")) {
            try {
                String historyDecode = AesCipher.decrypt(
                        historyEncode, "HISTORY_KEY_PLACEHOLDER");
                // The limit of 9 caps the list at 9 entries; the 9th piece keeps any remaining ';'
                // text. Keywords containing ';' are not added to history, so none comes back split.
                String[] tmp = historyDecode.split(";", 9);
                if (tmp != null && tmp.length > 0) {
                    for (int i=0;i<tmp.length;i++) {
                        history.add(tmp[i]);
                    }
                }
            } catch (Exception e) {
            }    
        }
        
        titleText = (TextView)findViewById(2131624024);
        titleText.setText(2131493213);
        
        backButton = findViewById(R.id.flx_result_small_cancel);
        backButton.setOnClickListener(clickListener);
        
        searchButton = (Button)findViewById(R.id.flx_result_search_content);
        searchButton.setOnClickListener(clickListener);
        
        keywordInput = (EditText)findViewById(2131624027);
        // getInputExtras(true) creates the bundle when none exists; the flag set in it reaches the
        // input method through this field's editor extras.
        Bundle b = keywordInput.getInputExtras(true);
        if (b != null) {
            b.putBoolean("DISABLE_SOGOU_SS", true);
        }
        // Sets TextView's private cursor drawable field by reflection; if the field is absent or
        // inaccessible, the exception is ignored and the default cursor stays.
        try {
            Class<?> clazz = TextView.class;
            Field field  = clazz.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(keywordInput, R.drawable.cusor_draw);
        } catch (Exception e) {
        }
        // Categories 1 to 4 get a hint formatted with a string for that category; any other value
        // keeps the hint from the layout.
        if (category == 1) {
            keywordInput.setHint(getString(2131493239, 
                    getString(2131493208)));
        } else if (category == 2) {
            keywordInput.setHint(getString(2131493239, 
                    getString(2131493214)));
        } else if (category == 3) {
            keywordInput.setHint(getString(2131493239, 
                    getString(2131493212)));
        } else if (category == 4) {
            keywordInput.setHint(getString(2131493239, 
                    getString(2131493210)));
        }
        
        historyContainer = (LinearLayout)findViewById(2131624051);
        clearHistoryButton = (Button)findViewById(R.id.clean_search_hotwords);
        clearHistoryButton.setOnClickListener(clickListener);
        
        // The split limit already keeps history at 9 entries or fewer, so this clamp only bounds
        // the number of rows.
        int loadCount = history.size();
        if (loadCount > 9) {
            loadCount = 9;
        }
        if (loadCount > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            float desity = getResources().getDisplayMetrics().density;
            // Rows are 41 dp tall; at density 2.75 that is 112.75, which the int cast truncates to
            // 112 pixels.
            int itemHeight = (int)(41*desity);
            for (int i=0;i<loadCount;i++) {
                View tmpItemView = inflater.inflate(R.layout.fanlingxi_history_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                tmpItemView.setLayoutParams(params);
                
                TextView tmpKwView = (TextView)tmpItemView.findViewById(2131624637);
                // The local shadows the field; this.history is the list.
                String history;
                history = this.history.get(i);
                if (tmpKwView != null) {
                    tmpKwView.setText(history);
                }
                // Each row's listener keeps its own keyword.
                tmpItemView.setOnClickListener(new SearchQueryClickListener(this, history));
                historyContainer.addView(tmpItemView);
            }
            // The clear button is shown only when at least one row exists.
            clearHistoryButton.setVisibility(View.VISIBLE);
        } else {
            clearHistoryButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * commit writes synchronously. onCreate reads the emptied value as having no history.
     */
    private void clearHistory() {
        history.clear();
        prefsEditor.putString(getString(2131494693), "");
        prefsEditor.commit();
        historyContainer.removeAllViews();
        clearHistoryButton.setVisibility(View.GONE);
    }
    
    /**
     * A keyword already in history moves to the front; one not found leaves the list unchanged.
     * Either way the list is written back to preferences and the result activity starts.
     */
    private void saveAndSearch(String kw) {
        int historyIndex = -1;
        for (int i=0;i<history.size();i++) {
            if (kw.equals(history.get(i))) {
                historyIndex = i;
                break;
            }
        }
        if (historyIndex >= 0) {
            history.remove(historyIndex);
            history.add(0, kw);
        }
        // Example: ["b","a"] joins to "b;a", with no trailing separator.
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        for (int i=0;i<history.size();i++) {
            builder.append(history.get(i));
            if (i < history.size()-1) {
                builder.append(";");
            }
        }
        // An encryption or storage failure is ignored and the search still starts.
        try {
            String encodeHistory = AesCipher.encrypt(
                    builder.toString(), "HISTORY_KEY_PLACEHOLDER");
            prefsEditor.putString(getString(2131494693),
                    encodeHistory);
            prefsEditor.commit();
        } catch (Exception e) {
        }
        // FanLingxiResultActivity reads these two extras in onCreate, or in onNewIntent when an
        // existing instance receives them; finish then closes this screen.
        Intent searchIntent = new Intent(this,
                FanLingxiResultActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchIntent.putExtra("category", category);
        searchIntent.putExtra("keyword", kw);
        startActivity(searchIntent);
        finish();
    }
    
    /**
     * Empty input only shows a toast and saves nothing. A keyword already in history moves to the
     * front. A new keyword without ';' goes to the front, and when the list already holds 9 the
     * last one is dropped first, so the list stays at 9. A new keyword with ';' is not stored.
     */
    private void searchFromInput() {
        Editable edit = keywordInput.getEditableText();
        String kw = edit.toString();
        if(!TextUtils.isEmpty(kw)) {
            int historyIndex = -1;
            // 检查是否已在历史搜索中有
            int loadCount = history.size();
            for (int i=0;i<loadCount;i++) {
                if (kw.equals(history.get(i))) {
                    historyIndex = i;
                    break;
                }
            }
            if (historyIndex >= 0) {
                // 如果出现在历史搜索中, 就要替换位置
                history.remove(historyIndex);
                history.add(0, kw);
            } else if (kw.indexOf(';') < 0) {
                if (loadCount == 9) {
                    //最大值，删除最后一个
                    history.remove(loadCount - 1);
                }
                history.add(0, kw);
            }
            StringBuilder builder = new StringBuilder();
            builder.setLength(0);
            for (int i=0;i<history.size();i++) {
                builder.append(history.get(i));
                if (i < history.size()-1) {
                    builder.append(";");
                }
            }
            try {
                String encodeHistory = AesCipher.encrypt(
                        builder.toString(), "HISTORY_KEY_PLACEHOLDER");
                prefsEditor.putString(getString(2131494693),
                        encodeHistory);
                prefsEditor.commit();
            } catch (Exception e) {
            }
            Intent searchIntent = new Intent(this,
                    FanLingxiResultActivity.class);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            searchIntent.putExtra("category", category);
            searchIntent.putExtra("keyword", kw);
            startActivity(searchIntent);
            finish();
        } else {
            Toast.makeText(this, 
                    getString(2131493232), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Both animations are 0, so every finish, including the one after a search, closes without a
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res = false;
        // Enter is consumed and runs the search; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_ENTER) {
            res = true;
            searchFromInput();
        }
        if(!res) {
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }

    // Accessors for the click listeners, which live outside this class.
    public static void callSearchFromInput(FanLingxiSearchActivity a) {
        a.searchFromInput();
    }

    public static void callClearHistory(FanLingxiSearchActivity a) {
        a.clearHistory();
    }

    public static void callSaveAndSearch(FanLingxiSearchActivity a, String kw) {
        a.saveAndSearch(kw);
    }
}
