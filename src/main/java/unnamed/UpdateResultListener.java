/*
 * Receives the integer code that UpdateUrlChecker reports after its check.
 */
package unnamed;

public interface UpdateResultListener {

	public abstract void onResult(int result);

}
