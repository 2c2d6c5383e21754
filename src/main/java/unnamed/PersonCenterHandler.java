/*
 * Runs on the thread whose Looper was current when it was created, and applies results that other
 * threads post for the person-center activity by switching on msg.what. Code 1 sets the avatar, 2
 * reacts to a detail download result, 3 puts a bitmap sent by HotdictImageCallback on its view,
 * and 4 ends the ScreenshotShareThread flow; any other code is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.account.PersonCenterShowActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class PersonCenterHandler extends Handler{
	final PersonCenterShowActivity activity;
	
	public PersonCenterHandler(PersonCenterShowActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Bitmap bm;
		switch (msg.what) {
		case 1:
			// 相应手机头像
			bm = (Bitmap) msg.obj;
			// Recycled bitmaps are skipped because drawing one throws.
			if (PersonCenterShowActivity.getAvatarView(activity) != null && bm != null && !bm.isRecycled()) {
				PersonCenterShowActivity.setAvatarDrawable(activity, new BitmapDrawable(bm));
				PersonCenterShowActivity.getAvatarView(activity).setImageDrawable(PersonCenterShowActivity.getAvatarDrawable(activity));
			}
			break;
		case 2:
			// 下载个性详情
			if ((msg.arg1 == 78) || (msg.arg1 == 84)) {
				PersonCenterShowActivity.onDetailDownloaded(activity);
				PersonCenterShowActivity.refreshViews(activity); // 刷新界面
				StatisticsData.getInstance(activity.getApplicationContext()).ld++;
			} else if (msg.arg1 == 83) {
				PersonCenterShowActivity.handleDownloadNotice(activity);
			} else {
				PersonCenterShowActivity.handleDownloadFailed(activity);
			}
			break;
		case 3:
			Bitmap imgBitmap = (Bitmap) msg.getData().getParcelable("KEY_SET_IMG");
			HotdictImageView imageView = (HotdictImageView) msg.obj;
			if (imageView != null && imgBitmap != null) {
				imageView.setImageDrawable(new BitmapDrawable(imgBitmap));
			}
			break;
		case 4:
			if (PersonCenterShowActivity.getProgressDialog(activity) != null) PersonCenterShowActivity.getProgressDialog(activity).dismiss();
			PersonCenterShowActivity.onScreenshotSaved(activity, msg.obj == null ? null : (String) msg.obj);
			break;
		}
    }

}
