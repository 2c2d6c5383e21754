/*
 * Holds a titled, keyed list of phrase strings whose identity is its key. equals and hashCode
 * compare keys when one is set, and copy returns an independent duplicate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPhraseGroup
{
    public List<String> phrases;
    public String key;
    public String title;

    public boolean equals(Object obj)
    {
        boolean flag = true;
        // With no key, or with an argument that is not a group, equality falls back to Object
        // identity, which matches hashCode below.
        if (key == null || !(obj instanceof ShortcutPhraseGroup))
            flag = super.equals(obj);
        else if (!key.equals(((ShortcutPhraseGroup)obj).key))
            flag = false;
        return flag;
    }

    public int hashCode()
    {
        int i;
        if (key != null)
            i = key.hashCode();
        else
            i = super.hashCode();
        return i;
    }

    public ShortcutPhraseGroup copy()
    {
        ShortcutPhraseGroup shortcutphrasegroup = new ShortcutPhraseGroup();
        if (phrases != null)
        {
            // The new list keeps later edits to the copy away from the source, while the strings
            // themselves are shared; a null list stays null.
            shortcutphrasegroup.phrases = new ArrayList<String>();
            shortcutphrasegroup.phrases.addAll(phrases);
        }
        shortcutphrasegroup.key = key;
        shortcutphrasegroup.title = title;
        return shortcutphrasegroup;
    }
}
