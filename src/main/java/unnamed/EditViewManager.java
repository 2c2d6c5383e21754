/*
 * Tracks the edit views added to a screen in a map keyed by each view's hash code, and allows at
 * most one at a time. Adding creates and registers a view, removing takes one out by that key, and
 * getTextViews collects the text view of each edit view for rendering.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sg.lormetec.widget.edit.EditView;
import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.edit.EditUtils;
import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditViewManager {

	private Map<Integer, EditView> editViews = new HashMap<Integer, EditView>();
	private int selectedIndex = 0;
	
	public EditView addEditView(Activity activity, Context context) {
		EditView editView = null;
		// When a view already exists, a toast is shown and null is returned.
		if(editViews.size() >= 1 ){
			EditUtils.showToast("您最多只能添加1个文本框",activity);
			return editView;
		}else{
			editView = (EditView) View.inflate(activity, TGLResource.layout("tgl_myeditlayout", context), null);
			editView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			editView.setActivity(activity);
			// The view id equals its map key, so removeEditView can be called with getId().
			editView.setId(editView.hashCode());
			editViews.put(editView.hashCode(), editView);
			return editView;
		}
	}
	
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	public EditView removeEditView(int id){
		EditView editView = editViews.get(id);
		if(editView!= null){
			editViews.remove(id);
		}
		return editView;
	}
	
	public void clear(){
		editViews.clear();
	}
	
	public boolean isEmpty(){
		return editViews.size() == 0;
	}
	
	public List<SGTextView> getTextViews(){
		List<SGTextView> list = new ArrayList<SGTextView>();
		// HashMap order is unspecified, so the order of this list is not stable.
		for(EditView editView : editViews.values()) {
			list.add(editView.getEditText());
		}
		return list;
	}
}
