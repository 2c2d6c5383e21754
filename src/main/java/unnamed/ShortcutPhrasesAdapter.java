/*
 * Supplies an AdapterView with one row per phrase of a ShortcutPhraseGroup, each row showing the
 * text and a selection icon. In mode 0 a tap goes to selectListener. In mode 1 ItemClickListener2
 * toggles the shared selected array and then calls checkListener. setMode turns a mode switch into
 * a pending slide-in or slide-out of the icons, which getView plays on the rows it binds. Callers
 * change the mode or the selection, then call notifyDataSetChanged so the rows are rebound.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

public class ShortcutPhrasesAdapter extends BaseAdapter
{
    private Context context;
    private ShortcutPhraseGroup mGroup;
    PhraseItemCallback selectListener;
    PhraseItemCallback checkListener;
    /**
     * Holds one flag per phrase, indexed by row position; getView reads it in mode 1. It stays
     * null for a group without phrases until selectAll or deselectAll allocates it.
     */
    boolean[] selected;
    private boolean animateIn;
    private boolean animateOut;
    /**
     * 0 means plain picking and 1 means multi-select; any other value hides the icon and ignores
     * clicks.
     */
    int mode;
    /**
     * Holds the mode from before the latest setMode call and is used only to detect a switch.
     */
    private int lastMode;

    public ShortcutPhrasesAdapter(Context context, ShortcutPhraseGroup shortcutphrasegroup)
    {
        selectListener = null;
        checkListener = null;
        animateIn = false;
        animateOut = false;
        mode = 0;
        lastMode = 0;
        this.context = context;
        mGroup = shortcutphrasegroup;
        // For example, three phrases give three false flags, while an empty or missing list leaves
        // the array null.
        if (mGroup != null && mGroup.phrases != null && mGroup.phrases.size() > 0)
        {
            selected = new boolean[mGroup.phrases.size()];
            Arrays.fill(selected, false);
        }
        mode = 0;
        clearAnimationFlags(true);
    }

    public int getCount()
    {
        int i = 0;
        if (mGroup != null)
        {
            int j = i;
            if (mGroup.phrases != null)
                j = mGroup.phrases.size();
            i = j;
        }
        return i;
    }

    public Object getItem(int i) { return null; }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        log((new StringBuilder()).append("ShortcutPhrasesAdapter getView position").append(i).toString());
        ViewHolder viewholder;
        // Only a new row is inflated; its holder is stored as the view's tag so a recycled row
        // skips the view lookups.
        if (view == null)
        {
            RelativeLayout relativelayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.shortcut_phrase_list_item, null);
            TextView textview = (TextView)relativelayout.findViewById(R.id.phrase_text);
            ImageView imageView = (ImageView)relativelayout.findViewById(R.id.cb_select);
            viewholder = new ViewHolder(this);
            viewholder.rootLayout = relativelayout;
            viewholder.phraseText = textview;
            viewholder.selectIcon = imageView;
            relativelayout.setTag(viewholder);
            view = relativelayout;
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        String str = null;
        // A position beyond the list binds null text instead of throwing.
        if (mGroup != null && mGroup.phrases != null && mGroup.phrases.size() > i)
            str = (String)mGroup.phrases.get(i);
        viewholder.phraseText.setText(str);
        switch (mode)
        {
        case 1:
            viewholder.selectIcon.setSelected(selected[i]);
            break;
        default:
            break;
        }
        // A fresh listener on each bind captures this position and holder, so a recycled row never
        // reports the position it showed before.
        viewholder.rootLayout.setOnClickListener(new ItemClickListener2(this, i, viewholder));
	
        // The flags stay set until cleared, so every row bound while animateIn is true replays
        // this animation.
        if (animateIn)
        {
            AnimationSet animationset = new AnimationSet(true);
            // Type 1 is RELATIVE_TO_SELF and type 0 is ABSOLUTE, so the icon slides in from one
            // icon-width to the right while fading in over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(1, 1.0F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
            AlphaAnimation animation1 = new AlphaAnimation(0.0F, 1.0F);
            animationset = new AnimationSet(true);
            animationset.setDuration(300L);
            animationset.setInterpolator(new DecelerateInterpolator());
            animationset.setRepeatCount(0);
            animationset.setStartTime(0L);
            animationset.addAnimation(animation);
            animationset.addAnimation(animation1);
            viewholder.selectIcon.setVisibility(View.VISIBLE);
            viewholder.selectIcon.startAnimation(animationset);
        }
        else if (animateOut)
        {
            AnimationSet animationset1 = new AnimationSet(true);
            // This reverses the slide-in: the icon moves one width right and fades out over 200
            // ms. It stays VISIBLE so the animation can run to IconHideAnimationListener.
            TranslateAnimation animation2 = new TranslateAnimation(1, 0.0F, 1, 1.0F, 0, 0.0F, 0, 0.0F);
            AlphaAnimation animation3 = new AlphaAnimation(1.0F, 0.0F);
            animationset1 = new AnimationSet(true);
            animationset1.setDuration(200L);
            animationset1.setInterpolator(new AccelerateDecelerateInterpolator());
            animationset1.setRepeatCount(0);
            animationset1.setStartTime(0L);
            animationset1.addAnimation(animation2);
            animationset1.addAnimation(animation3);
            viewholder.selectIcon.setVisibility(View.VISIBLE);
            viewholder.selectIcon.startAnimation(animationset1);
            animationset1.setAnimationListener(new IconHideAnimationListener(this, viewholder));
        }
        else if (mode == 1)
        {
            viewholder.selectIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            viewholder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public void clearAnimationFlags(boolean flag)
    {
        // Passing false leaves both flags as they are.
        if (flag)
        {
            animateIn = false;
            animateOut = false;
        }
    }

    public void notifyDataSetChanged()
    {
        log("[notifyDataSetChanged]");
        super.notifyDataSetChanged();
    }

    public boolean[] getSelected() { return selected; }

    /**
     * The mode is not reset here. An empty group keeps the previous array and its length, because
     * only a non-empty list allocates a new one.
     */
    public void setGroup(ShortcutPhraseGroup shortcutphrasegroup)
    {
        mGroup = shortcutphrasegroup;
        if (mGroup != null && mGroup.phrases != null && mGroup.phrases.size() > 0)
        {
            selected = new boolean[mGroup.phrases.size()];
            Arrays.fill(selected, false);
        }
    }

    /**
     * For example, going from 0 to 1 sets animateIn, going from 1 to 0 sets animateOut, and
     * repeating the current mode clears both; any non-zero target counts as a slide-in.
     */
    public void setMode(int i)
    {
        mode = i;
        if (mode != lastMode) {
        	if (mode == 0) {
        		animateOut = true;
        		animateIn = false;
        	} else {
        		animateIn = true;
        		animateOut = false;
        	}
        } else {
    		animateIn = false;
    		animateOut = false;
        }
        lastMode = i;
    }

    public void selectAll()
    {
        // The array is sized lazily from getCount; clearing the animation flags stops the next
        // rebind from replaying a slide.
        if (selected == null)
            selected = new boolean[getCount()];
        Arrays.fill(selected, true);
        clearAnimationFlags(true);
    }

    public void deselectAll()
    {
        if (selected == null)
            selected = new boolean[getCount()];
        Arrays.fill(selected, false);
        clearAnimationFlags(true);
    }

    public ShortcutPhraseGroup getGroup() { return mGroup; }

    public void setSelectListener(PhraseItemCallback phraseitemcallback)
    {
        selectListener = phraseitemcallback;
    }

    public void setCheckListener(PhraseItemCallback phraseitemcallback)
    {
        checkListener = phraseitemcallback;
    }

    private void log(String arg) {
    }
}
