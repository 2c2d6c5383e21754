package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * Cached views of one result row. Owner is the list that created it.
 */
class ResultItemHolder {
	View rootView;
	View contentView;
	View footerView;
	View dividerView;
	ImageView iconView;
	TextView titleView;
	FanLingxiImageTextButton primaryButton;
	FanLingxiImageTextButton secondaryButton;
	TextView descriptionView;
	TextView footerTitleView;
	TextView dividerTitleView;
	TextView labelView;
	TextView infoView;
	TextView detailView;
	TextView noteView;
	TextView hintView;
	TextView tagView;
	final ResultListView owner;
	ResultItemHolder(ResultListView resultlistview){
		this.owner = resultlistview;
	}

	/**
	 * Unbinds each view's drawables and drops the reference. Afterwards every view field is null,
	 * so the holder cannot be reused. Each field is cleared right after its own unbind, so the
	 * order between fields is not significant.
	 */
	public void recycle() {
		Environment.unbindDrawablesAndRecyle(iconView);
		iconView = null;
		Environment.unbindDrawablesAndRecyle(titleView);
		titleView = null;
		Environment.unbindDrawablesAndRecyle(descriptionView);
		descriptionView = null;
		Environment.unbindDrawablesAndRecyle(footerTitleView);
		footerTitleView = null;
		Environment.unbindDrawablesAndRecyle(dividerTitleView);
		dividerTitleView = null;
		Environment.unbindDrawablesAndRecyle(labelView);
		labelView = null;
		Environment.unbindDrawablesAndRecyle(infoView);
		infoView = null;
		Environment.unbindDrawablesAndRecyle(detailView);
		detailView = null;
		Environment.unbindDrawablesAndRecyle(primaryButton);
		primaryButton = null;
		Environment.unbindDrawablesAndRecyle(secondaryButton);
		secondaryButton = null;
		Environment.unbindDrawablesAndRecyle(rootView);
		rootView = null;
		Environment.unbindDrawablesAndRecyle(noteView);
		noteView = null;
		Environment.unbindDrawablesAndRecyle(hintView);
		hintView = null;
		Environment.unbindDrawablesAndRecyle(tagView);
		tagView = null;
		Environment.unbindDrawablesAndRecyle(contentView);
		contentView = null;
		Environment.unbindDrawablesAndRecyle(footerView);
		footerView = null;
		Environment.unbindDrawablesAndRecyle(dividerView);
		dividerView = null;
	}
}
