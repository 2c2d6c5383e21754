/*
 * Reports the outcome of a load: either a result object or a bare failure.
 */
package com.evrovan.passportsdk.network;

public interface BitmapLoadCallback {
	void onLoaded(Object obj);
	void onLoadFailed();
}
