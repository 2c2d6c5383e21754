/*
 * Loads shortcut key definitions from an ini file. Each section becomes a ShortcutKeyEntry with
 * code, target and modifier flags, keyed by its CODE value, and the name comes from Info/NAME with
 * "Default" as fallback. Every field is static, so each new instance replaces the config, name and
 * map that earlier callers share.
 */
package unnamed;

import android.util.SparseArray;

public class ShortcutKeyConfig
{
    private static ShortcutKeyConfig instance = null;
    
    private static String configPath;
   
    private static IniConfig config;
    
    private static String configName;
    
    private static SparseArray<ShortcutKeyEntry> keyMap;
        
    public static ShortcutKeyConfig getInstance(String configPath)
    {
        // A different path rebuilds everything. A null path never equals the stored one, so it
        // forces a rebuild.
        if(instance == null || !ShortcutKeyConfig.configPath.equals(configPath))
        {
            instance = new ShortcutKeyConfig(configPath);
        }
        return instance;
    }
    
    private ShortcutKeyConfig(String configPath)
    {
        ShortcutKeyConfig.configPath = configPath;
        config = new IniConfig(configPath);
        // The map is created before loadKeys, which clears and refills it.
        keyMap = new SparseArray<ShortcutKeyEntry>();
        loadName();
        loadKeys();
    }
    
    private void loadName()
    {
        configName = DrawableLoader.readString(config, "Info", "NAME", "Default");
    }
    
    private void loadKeys()
    {
        keyMap.clear();
        String[] sections = config.getSections();
        if(sections != null)
        {
            for(int i = 0; i < sections.length; i++)
            {
                ShortcutKeyEntry entry = new ShortcutKeyEntry();
                entry.name = sections[i];
                // Missing keys read as 0, so a section without CODE is stored under code 0.
                entry.code = DrawableLoader.readInt(config, sections[i], "CODE", 0);
                entry.target = DrawableLoader.readInt(config, sections[i], "TARGET", 0);
                entry.shiftPressed = DrawableLoader.readInt(config, sections[i], "SHIFT_PRESSED", 0);
                entry.altPressed = DrawableLoader.readInt(config, sections[i], "ALT_PRESSED", 0);
                entry.symPressed = DrawableLoader.readInt(config, sections[i], "SYM_PRESSED", 0);
                entry.shiftOn = DrawableLoader.readInt(config, sections[i], "SHIFT_ON", 0);
                entry.altOn = DrawableLoader.readInt(config, sections[i], "ALT_ON", 0);
                entry.symOn = DrawableLoader.readInt(config, sections[i], "SYM_ON", 0);
                // When two sections share a CODE, the later one replaces the earlier.
                keyMap.put(entry.code, entry);
            }
        }
    }
    
    public ShortcutKeyEntry getKey(int code)
    {
        // Returns null for codes with no entry.
        return keyMap != null ? keyMap.get(code) : null;
    }
}
