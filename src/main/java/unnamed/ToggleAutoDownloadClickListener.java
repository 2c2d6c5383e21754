package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.multimedia.MultimediaSettingActivity;

/**
 * "Set up automatic download" on the first-time prompt: opens the settings screen, which goes on
 * with this message when it closes.
 */
public class ToggleAutoDownloadClickListener implements DialogInterface.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public ToggleAutoDownloadClickListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = MultiMediaTransferReceiver.getContext(receiver);
        Intent intent = new Intent(context, MultimediaSettingActivity.class);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
