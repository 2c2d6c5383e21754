/*
 * Read-only description of an update through code, count, text and duration accessors.
 */
package unnamed;

public interface UpdateInfo {
	
	int getCode();
	int getCount();
	String getText();
	int getDuration();
	
}
