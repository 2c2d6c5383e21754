/*
 * List adapter for the panel's phrase ListView that reads the panel's currentPhrasesGroup directly
 * on every call, so notifyDataSetChanged() is enough after the group changes. Each row is a
 * RelativeLayout with one TextView, themed with processed suggestion-list colors, and clicking the
 * text commits the phrase through the panel.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhraseListAdapter extends BaseAdapter {
	private Context context;
	final ShortcutPhrasesPanel panel;

	@Override
	public View getView(final int position, final View view, final ViewGroup viewgroup) {
		PhraseViewHolder phraseviewholder;
		View view1;
		
		// Inflates only when no recycled row is offered; the holder is stored as the view's tag so
		// a reused row skips findViewById.
		if (view == null) {
			RelativeLayout relativelayout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.shortcut_phrase_item_layout, null);
			TextView textview = (TextView) relativelayout
					.findViewById(R.id.shortcut_phrase_item_name);
			phraseviewholder = new PhraseViewHolder(this);
			phraseviewholder.label = textview;
			phraseviewholder.container = relativelayout;
			relativelayout.setTag(phraseviewholder);
			view1 = relativelayout;
		} else {
			phraseviewholder = (PhraseViewHolder) view.getTag();
			view1 = view;
		}
		// Stays null, giving an empty label, when the group or its list is missing or position is
		// past the end of the list.
		String s = null;
		if (panel.currentPhrasesGroup != null
				&& panel.currentPhrasesGroup.phrases != null
				&& panel.currentPhrasesGroup.phrases.size() > position) {
			s = panel.currentPhrasesGroup.phrases.get(position);
		}
		int listbgColor = context.getResources().getColor(
                R.color.keyboard_suggestion_footer_background);
		int listtextColor = context.getResources().getColor(
                R.color.keyboard_suggestion_list_normal_text);
		
		listtextColor = DrawableUtils.processColor(listtextColor);
		listbgColor = DrawableUtils.processColor(listbgColor);

		phraseviewholder.label.setTextColor(listtextColor);
        phraseviewholder.container.setBackgroundColor(listbgColor);

        phraseviewholder.label.setText(s);
		// A fresh listener is set on each bind because a recycled row can be bound to a different
		// position.
		phraseviewholder.label.setOnClickListener(new PhraseClickListener(this, position));
		return view1;
	}

	public PhraseListAdapter(ShortcutPhrasesPanel shortcutphrasespanel, Context context1) {
		super();
		panel = shortcutphrasespanel;
		this.context = context1;
	}

	@Override
	public int getCount() {
		// Zero when the group or its list is null, so after the panel's recycle() clears the group
		// the list shows no rows.
		return panel.currentPhrasesGroup != null
				&& panel.currentPhrasesGroup.phrases != null ? panel.currentPhrasesGroup.phrases
				.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
}
