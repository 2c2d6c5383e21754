/*
 * Holds inbox lines, initially empty, that setInboxStyle adds in list order.
 */
package unnamed;

import java.util.ArrayList;

public class InboxStyleExtender extends NotificationStyle {
    ArrayList<CharSequence> lines = new ArrayList<>();
}
