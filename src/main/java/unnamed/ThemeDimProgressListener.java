/*
 * Turns raw transfer callbacks into progress events on the ThemeDimCodeController's progress
 * listener, using the controller's stored file-size fraction as the last reported ratio. Start
 * reports 102 and resets that fraction to 0, a transfer reports 103 only after the ratio has grown
 * past it by more than 0.05, and finish always reports 104.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;

public class ThemeDimProgressListener implements TransferListener
{
  
  final ThemeDimCodeController       controller;
  
  public ThemeDimProgressListener (ThemeDimCodeController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onTransfer (int curLen, int totalLen)
  {
    // With 1000 total bytes and a stored 0.10, 140 bytes gives 0.14 and is skipped, while 160
    // gives 0.16, above 0.15, so it is reported and 0.16 is stored; reports thus come in steps of
    // just over five percent.
    double temp = (double) curLen / totalLen;
    if (temp > ThemeDimCodeController.getFileSize (this.controller) + 0.05)
    {
      ThemeDimCodeController.getProgressListener (this.controller).onProgressChange(103, totalLen, curLen);
      ThemeDimCodeController.setFileSize (this.controller, (double) curLen / totalLen);
    }
  }
  
  @Override
  public void onFinishTransfer (int curLen, int totalLen)
  {
    ThemeDimCodeController.getProgressListener (this.controller).onProgressChange (104,
        totalLen,
        curLen);
  }
  
  @Override
  public void onStartTransfer (int totalLen)
  {
    ThemeDimCodeController.getProgressListener (this.controller).onProgressChange(102,
                                                           totalLen,
                                                           0);
                                                                      
    ThemeDimCodeController.setFileSize (this.controller, 0.0);
  }
}
