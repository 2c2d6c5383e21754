package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.multimedia.SogouMedia;
import com.sohu.inputmethod.sms.SogouMessageItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Handles the media of a received SMS in the background: asks the server for each item's size and
 * tells the multimedia receiver there is new media (action com.sohu.inputmethod.sms.new) with the
 * sender, the kinds of media (bits 1 image, 2 audio, 4 video), their total size and the items.
 */
public class SmsMediaTask extends Thread {
    private final Context context;
    private final String serialNo;
    private final SogouMessageItem messageItem;
    private final ArrayList<SogouMedia> mediaList;

    public SmsMediaTask(Context context, String serialNo, SogouMessageItem messageItem,
            ArrayList<SogouMedia> mediaList) {
        this.context = context;
        this.serialNo = serialNo;
        this.messageItem = messageItem;
        this.mediaList = mediaList;
    }

    @Override
    public void run() {
        int kinds = 0;
        long totalSize = 0;
        for (SogouMedia media : mediaList) {
            if (media.type >= 1 && media.type <= 3) {
                kinds |= 1 << (media.type - 1);
            }
            totalSize += sizeOf(media.url);
        }
        Intent intent = new Intent(context, MultiMediaTransferReceiver.class);
        intent.setAction("com.sohu.inputmethod.sms.new");
        intent.putExtra("multimedia_serial_no", serialNo);
        intent.putExtra("multimedia_sender", messageItem.getAddress());
        intent.putExtra("multimedia_type", kinds);
        intent.putExtra("media_list_size", totalSize);
        intent.putExtra("sogoumessage_item", messageItem);
        intent.putParcelableArrayListExtra("sogoumedia_list", mediaList);
        context.sendBroadcast(intent);
    }

    /** The size the server gives for a link; 0 when it can't be asked. */
    private static long sizeOf(String url) {
        if (url == null) {
            return 0;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("HEAD");
                long length = connection.getContentLength();
                return length > 0 ? length : 0;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
