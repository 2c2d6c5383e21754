package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.account.PersonCenterHomeActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

/**
 * The person center home screen's handler: 1 the avatar bitmap, 2 the end of the person center
 * data request (arg1 is the request's result), 3 a loaded medal picture.
 */
public class PersonCenterHomeHandler extends Handler {

    final PersonCenterHomeActivity activity;

    public PersonCenterHomeHandler(PersonCenterHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Bitmap avatar = (Bitmap) msg.obj;
            if (PersonCenterHomeActivity.getPortraitView(activity) != null && avatar != null && !avatar.isRecycled()) {
                PersonCenterHomeActivity.getPortraitView(activity).setImageDrawable(new BitmapDrawable(avatar));
            }
            break;
        case 2:
            // 78 and 84 are the data request's successes, as in the detail screen's handler
            if (msg.arg1 == 78 || msg.arg1 == 84) {
                PersonCenterHomeActivity.refreshGrade(activity, false);
            } else {
                PersonCenterHomeActivity.showGradeLoadFailure(activity);
            }
            break;
        case 3:
            Bitmap medal = (Bitmap) msg.getData().getParcelable("KEY_SET_IMG");
            HotdictImageView view = (HotdictImageView) msg.obj;
            if (view != null && medal != null) {
                view.setImageDrawable(new BitmapDrawable(medal));
            }
            break;
        }
    }
}
