/*
 * Click listener holding the ThemeItemAdapter that creates it; onClick ignores the clicked view
 * and takes no action.
 */
package unnamed;

import android.view.View;

class ThemeItemClickListener3
implements android.view.View.OnClickListener
{

    final ThemeItemAdapter adapter;

    ThemeItemClickListener3(ThemeItemAdapter itemadapter)
    {
        adapter = itemadapter;
    }

    public void onClick(View view)
    {
    }
}
