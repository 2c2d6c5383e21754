package unnamed;

import android.content.Context;

import com.sohu.inputmethod.multimedia.SogouMedia;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the media a received SMS links to. A media link points at the media server,
 * http://upload.example/&lt;image|audio|video&gt;/&lt;file&gt;[?type=&lt;format&gt;]; each one
 * becomes a SogouMedia of type 1 (image), 2 (audio) or 3 (video).
 */
public class SmsMediaParser {
    private static final Pattern LINK = Pattern.compile(
            "http://upload\\.example/(image|audio|video)/([^\\s/?]+)(\\?\\S*)?");

    /** Adds the body's media to the list; true when there was at least one. */
    public static boolean parseMedia(Context context, String body, ArrayList<SogouMedia> mediaList) {
        if (body == null) {
            return false;
        }
        boolean found = false;
        Matcher m = LINK.matcher(body);
        while (m.find()) {
            String kind = m.group(1);
            int type = "image".equals(kind) ? 1 : "audio".equals(kind) ? 2 : 3;
            mediaList.add(new SogouMedia(type, m.group(2), null, null, m.group()));
            found = true;
        }
        return found;
    }
}
