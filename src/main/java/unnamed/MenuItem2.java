/*
 * Plain holder for one menu entry: an integer code, its label text and the click listener that
 * runs it.
 */
package unnamed;

import android.view.View;

public class MenuItem2 {
    public View.OnClickListener clickListener;
    public int code;
    public String label;

    public MenuItem2(int i, String str, View.OnClickListener onClickListener) {
        this.code = i;
        this.label = str;
        this.clickListener = onClickListener;
    }
}
