/*
 * Positions an edit layout once its edit text has been laid out, then detaches itself so that it
 * runs only once.
 */
package unnamed;

import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sg.lormetec.widget.edit.EditView;

public class EditViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	
	final EditView editView;
	
	private final FrameLayout.LayoutParams layoutParams;
	
	
	public EditViewLayoutListener(EditView editView,FrameLayout.LayoutParams layoutParams) {
		this.editView  = editView;
		this.layoutParams = layoutParams;
		
	}

	@Override
	public void onGlobalLayout(){
		
		// The listener removes itself first, because the layout change made below causes another
		// layout pass; API 16 introduced the newer method name.
		if (Build.VERSION.SDK_INT >= 16) {
			EditView.getEditTextOf(editView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			EditView.getEditTextOf(editView).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		// The left margin is half the difference between the two container values; for example,
		// (300 - 100) / 2 = 100.
		layoutParams.leftMargin = (int) ((EditView.getContainerTopOf(editView)- EditView.getContainerWidthOf(editView) ) / 2.0f);
		int topmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, editView.getResources().getDisplayMetrics());
		layoutParams.topMargin = (EditView.getContainerLeftOf(editView) - EditView.getEditTextOf(editView).getHeight()) / 2;
		// The top margin is capped at 30 dp, so at density 2 any value above 60 px becomes 60.
		if (layoutParams.topMargin > topmargin) {
			layoutParams.topMargin = topmargin;
		}
		EditView.getEditLayoutOf(editView).setLayoutParams(layoutParams);
		EditView.updateLayout(editView,layoutParams, EditView.getEditTextOf(editView).getWidth(), EditView.getEditTextOf(editView).getHeight());
	}

}
