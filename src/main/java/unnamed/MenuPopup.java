/*
 * Builds a vertical popup whose rows are all created in the constructor, in the order title, four
 * items, close; the setters only fill in texts and click actions afterwards. An item row stays
 * hidden until a text or label is set on it, while the title and close rows keep the visibility
 * chosen at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup menu: an optional title, up to four items one below the other, and an optional
 * close item. Items show once they are given a text.
 */
public class MenuPopup extends PopupWindow {
    private final TextView title;
    private final TextView[] items = new TextView[4];
    private final TextView close;

    public MenuPopup(Context context) {
        // Titled, and without the close row.
        this(context, true, false);
    }

    public MenuPopup(Context context, boolean titled, boolean closable) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Each row is added to the layout as it is made, so this call order fixes the order on
        // screen.
        title = row(context, content);
        title.setVisibility(titled ? View.VISIBLE : View.GONE);
        for (int i = 0; i < items.length; i++) {
            items[i] = row(context, content);
            items[i].setVisibility(View.GONE);
        }
        close = row(context, content);
        close.setText(android.R.string.cancel);
        // The close row always carries the platform's cancel text; closable only decides whether
        // it shows.
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        // These paddings are in pixels, not scaled for screen density.
        view.setPadding(24, 16, 24, 16);
        parent.addView(view);
        return view;
    }

    private void setItem(int index, CharSequence text) {
        items[index].setText(text);
        items[index].setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        // Only the text changes; a popup built untitled keeps its title row hidden.
        title.setText(text);
    }

    public void setFirstButtonText(String text) {
        setItem(0, text);
    }

    public void setSecondButtonText(String text) {
        setItem(1, text);
    }

    public void setThirdButtonText(String text) {
        setItem(2, text);
    }

    public void setFirstLabel(int resId) {
        // The title row holds the context given to the constructor, used here to resolve the
        // resource.
        setItem(0, title.getContext().getText(resId));
    }

    public void setSecondLabel(int resId) {
        setItem(1, title.getContext().getText(resId));
    }

    public void setThirdLabel(int resId) {
        setItem(2, title.getContext().getText(resId));
    }

    public void setFourthLabel(int resId) {
        setItem(3, title.getContext().getText(resId));
    }

    /** The first item's action. */
    public void setDismissListener(View.OnClickListener listener) {
        items[0].setOnClickListener(listener);
    }

    /** The second item's action. */
    public void setLocationSettingsListener(View.OnClickListener listener) {
        items[1].setOnClickListener(listener);
    }

    /** One action for every item. */
    public void setPopupClickListener(View.OnClickListener listener) {
        // Hidden items get the listener too; the title and close rows do not.
        for (TextView item : items) {
            item.setOnClickListener(listener);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        close.setOnClickListener(listener);
    }
}
