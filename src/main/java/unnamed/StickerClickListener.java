/*
 * Handles a tap on a sticker grid cell, with the position taken from the image view's id. State 4
 * starts a download and marks the item as in progress, and state 1 chooses the package and closes
 * the screen with an OK result. Any other state does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class StickerClickListener implements View.OnClickListener
{
    final StickerAdapter adapter;

    StickerClickListener(StickerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // StickerAdapter.getView sets the image's id to its position.
        int position = view.getId();

        if ((adapter.activity.expressionItems == null) || (position < 0) || (position >= adapter.activity.expressionItems.size()))
            return;

        ExpressionDownloadState item = adapter.activity.expressionItems.get(position);
        switch (item.state)
        {
            default:
                break;

            // The download task is started before the item's state changes locally.
            case 4:
                MyCenterExpressionActivity.invokeStartTaskWithItem(adapter.activity, MyCenterExpressionActivity.getSgid(adapter.activity), MyCenterExpressionActivity.getUserId(adapter.activity), item);

                // Marking the item as state 3 makes a repeat tap fall to the default case, so the
                // download is not started twice.
                item.state = 3;
                item.progress = 0;

                Message msg = MyCenterExpressionActivity.getHandler(adapter.activity).obtainMessage();
                // Message 1004 tells the activity's handler which position changed so that cell
                // can be refreshed.
                msg.what = 1004;
                msg.arg1 = position;
                MyCenterExpressionActivity.getHandler(adapter.activity).sendMessage(msg);
                break;

            case 1:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("finishSelf", true);

                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK, returned together with the "finishSelf" extra.
                adapter.activity.setResult(-1, intent);

                StatisticsData.getInstance(MyCenterExpressionActivity.getAppContext(adapter.activity)).expressionPackageSelectTimes += 1;
                SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(adapter.activity)).setAutoDict(true);
                // The saved language tag is built from the item's path and pkgId.
                String str = ImageUtils.buildPackageKey(item.path, item.pkgId);
                SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(adapter.activity)).setLanguageTag(str);

                adapter.activity.finish();
        }
    }
}
