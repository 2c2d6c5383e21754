/*
 * Click handler for one phrase row. In mode 0 it reports the row's position to selectListener, in
 * mode 1 it toggles the row's selection, and any other mode ignores the click.
 */
package unnamed;

import android.view.View;

class ItemClickListener2
    implements android.view.View.OnClickListener
{

    ItemClickListener2(ShortcutPhrasesAdapter shortcutphrasesadapter, int i, ViewHolder viewholder)
    {
        adapter = shortcutphrasesadapter;
        position = i;
        holder = viewholder;
    }

    public void onClick(View view)
    {
        if (adapter.mode == 0)
        {
            if (adapter.selectListener != null)
                adapter.selectListener.onItemAction(position);
        } else
        if (adapter.mode == 1)
        {
            holder.selectIcon.setSelected(!holder.selectIcon.isSelected());
            // The array is updated before checkListener runs, so the callback already sees the new
            // state through getSelected.
            adapter.selected[position] = holder.selectIcon.isSelected();
            if (adapter.checkListener != null)
                adapter.checkListener.onItemAction(position);
        }
    }

    final ShortcutPhrasesAdapter adapter;
    final ViewHolder holder;
    final int position;
}
