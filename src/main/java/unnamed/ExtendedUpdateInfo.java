/*
 * Adds offset, limit and score accessors to UpdateInfo.
 */
package unnamed;

public interface ExtendedUpdateInfo extends UpdateInfo{
	int getOffset();
	int getLimit();
	double getScore();
}
