/*
 * Builds the Huawei ID SDK log tag from the SDK's interface version, using a fixed version if the
 * lookup throws.
 */
package unnamed;

import com.huawei.hwid.openapi.out.OutConst;

public class HwIdSdkLog {
	public final static String LOG_TAG = "HwID_OpenSDK_LOG[" + loadInterfaceVersion() + "/300107]";

	private static int loadInterfaceVersion() {
		int version;
		try {
			// Catching Throwable also covers errors such as NoClassDefFoundError when SDK classes
			// are absent, so class initialisation does not fail.
			version = OutConst.getIterfaceVersion();
		} catch (Throwable e) {
			Logger3.logError(LOG_TAG, e.toString(), e);
			// fall back to a default interface version
			version = 1005;
		}
		return version;
	}
}
