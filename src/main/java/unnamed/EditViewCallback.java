/*
 * Callback for sizing text from a width and for reapplying edit layout parameters.
 */
package unnamed;

public interface EditViewCallback {
	public abstract void setTextSize(int width);
	
	public abstract void setEditlayoutParams();
	
}
