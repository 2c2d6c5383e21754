/*
 * Callback whose onResult receives getValue when MainThreadHandler handles message code 1.
 */
package unnamed;

public abstract class ValueCallback2<T> implements Runnable {

	private T value;

	T getValue() {
		return value;
	}

	public abstract void onResult(T value);

}
