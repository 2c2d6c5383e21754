/*
 * Holds one result row's child views and the layout kind they were found in, so ResultAdapter can
 * rebind a reused row without searching the view tree again. When the row's layout no longer
 * matches the list size, recycleViews releases every view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

class ResultViewHolder {
    ImageView iconView;
    TextView summaryView;
    TextView infoView;
    TextView typeView;
    TextView authorView;
    TextView directorView;
    TextView typeLabel;
    TextView updateLabel;
    FanLingxiImageTextButton actionButton;
    FanLingxiImageTextButton playButton;
    View divider;
    TextView descView;
    TextView ratingView;
    TextView castView;
    TextView durationView;
    View subDivider;
    View bottomDivider;
    /**
     * This is true when the views come from the single-card layout, and ResultAdapter compares it
     * with the current list size when it reuses the row.
     */
    boolean singleLayout;
    
    final SuggestionPanel panel;
    
    ResultViewHolder(SuggestionPanel panel){
        this.panel = panel;
    }

	/**
	 * Passes each cached view to Environment.unbindDrawablesAndRecyle and nulls each field,
	 * including fields that were already null; after this the holder cannot be bound, and
	 * ResultAdapter replaces it with a new holder right away.
	 */
	public void recycleViews() {
		Environment.unbindDrawablesAndRecyle(iconView);
		iconView = null;
		Environment.unbindDrawablesAndRecyle(summaryView);
		summaryView = null;
		Environment.unbindDrawablesAndRecyle(infoView);
		infoView = null;
		Environment.unbindDrawablesAndRecyle(typeView);
		typeView = null;
		Environment.unbindDrawablesAndRecyle(authorView);
		authorView = null;
		Environment.unbindDrawablesAndRecyle(directorView);
		directorView = null;
		Environment.unbindDrawablesAndRecyle(typeLabel);
		typeLabel = null;
		Environment.unbindDrawablesAndRecyle(updateLabel);
		updateLabel = null;
		Environment.unbindDrawablesAndRecyle(actionButton);
		actionButton = null;
		Environment.unbindDrawablesAndRecyle(playButton);
		playButton = null;
		Environment.unbindDrawablesAndRecyle(divider);
		divider = null;
		Environment.unbindDrawablesAndRecyle(descView);
		descView = null;
		Environment.unbindDrawablesAndRecyle(ratingView);
		ratingView = null;
		Environment.unbindDrawablesAndRecyle(castView);
		castView = null;
		Environment.unbindDrawablesAndRecyle(durationView);
		durationView = null;
		Environment.unbindDrawablesAndRecyle(subDivider);
		subDivider = null;
		Environment.unbindDrawablesAndRecyle(bottomDivider);
		bottomDivider = null;		
	}
}
