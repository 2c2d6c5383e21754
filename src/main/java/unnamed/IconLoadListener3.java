/*
 * Position-only outcome callbacks from ExpressionIconLoader; neither method receives the image.
 */
package unnamed;

/**
 * 表情图标读取后的相关操作
 */
public interface IconLoadListener3 {

	public void onIconLoaded(Integer position);
	
	public void onIconFailed(Integer position);
}
