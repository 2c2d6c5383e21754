/*
 * Forwards transfer callbacks to the ThemeDimCodeController. Progress and finish first store the
 * two counts on the controller, then go to the controller's request callback when one is set, and
 * only otherwise, in background mode, drive the controller's progress notifications and mark a
 * notification pending. Start only forwards, or in background mode shows a notification at 0. With
 * neither a callback nor background mode, the counts are stored and nothing else happens.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;

public class ThemeDimTransferListener implements TransferListener
{

  final ThemeDimCodeController controller;

  public ThemeDimTransferListener (ThemeDimCodeController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onTransfer (int downTotal, int fileTotal)
  {
    ThemeDimCodeController.setProgress(this.controller, fileTotal);
    ThemeDimCodeController.setMaxProgress (this.controller, downTotal);
    if (ThemeDimCodeController.getRequestCallback (this.controller) != null)
    {
      ThemeDimCodeController.getRequestCallback (this.controller).onTransfer (downTotal, fileTotal);
    }
    else if(this.controller.mIsBackgroundMode)
    {
      // A new notification is shown only when downTotal has moved past the stored download state
      // by more than one twentieth of getProgress, read after setProgress was given fileTotal;
      // e.g. with fileTotal 2000 and a state of 500, downTotal must exceed 600. The state is then
      // set from getMaxProgress, which was just given downTotal.
      if(downTotal - ThemeDimCodeController.getDownloadState (this.controller) > ThemeDimCodeController.getProgress (this.controller) / 20)
      {
        ThemeDimCodeController.showProgressNotification (this.controller, fileTotal, downTotal);
        ThemeDimCodeController.setDownloadState(this.controller, ThemeDimCodeController.getMaxProgress (this.controller));
      }
      // The pending flag is set on every background callback, including those the threshold above
      // skips.
      ThemeDimCodeController.setNotificationPending(this.controller, true);
    }
  }
  
  @Override
  public void onFinishTransfer (int downTotal, int fileTotal)
  {
    ThemeDimCodeController.setProgress (this.controller, fileTotal);
    ThemeDimCodeController.setMaxProgress (this.controller, downTotal);
    if (ThemeDimCodeController.getRequestCallback (this.controller) != null)
    {
      ThemeDimCodeController.getRequestCallback (this.controller).onFinishTransfer (downTotal,
          fileTotal);
    }
    else if(this.controller.mIsBackgroundMode)
    {
      // On finish the progress notification is shown without any threshold, with the final counts,
      // before the finished notification.
      ThemeDimCodeController.showProgressNotification (this.controller, fileTotal, downTotal);
      ThemeDimCodeController.showFinishedNotification (this.controller);
      ThemeDimCodeController.setNotificationPending(this.controller, true);
    }
  }

  @Override
  public void onStartTransfer (int downTotal)
  {
    if (ThemeDimCodeController.getRequestCallback (this.controller) != null)
    {
      ThemeDimCodeController.getRequestCallback (this.controller).onStartTransfer (downTotal);
    }
    else if(this.controller.mIsBackgroundMode)
    {
      ThemeDimCodeController.showProgressNotification (this.controller, downTotal, 0);
      ThemeDimCodeController.setNotificationPending(this.controller, true);

      ThemeDimCodeController.log(this.controller, "[[onStartTransfer]] clear the old notify");
    }
  }
}
