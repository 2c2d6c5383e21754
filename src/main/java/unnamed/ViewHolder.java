/*
 * Caches a row's root layout, phrase text and selection icon so that
 * ShortcutPhrasesAdapter.getView can rebind recycled rows without new lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder
{
    public RelativeLayout rootLayout;
    public TextView phraseText;
    public ImageView selectIcon;
    final ShortcutPhrasesAdapter adapter;

    public ViewHolder(ShortcutPhrasesAdapter shortcutphrasesadapter)
    {
        adapter = shortcutphrasesadapter;
    }
}
