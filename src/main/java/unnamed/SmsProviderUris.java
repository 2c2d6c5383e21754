package unnamed;

import android.net.Uri;

/**
 * Addresses of the system's SMS store that the message receiver writes to.
 */
public class SmsProviderUris {
    /** The inbox: received messages. */
    public static final Uri inboxUri = Uri.parse("content://sms/inbox");
}
