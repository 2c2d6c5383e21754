/*
 * Transfer listener installed on the advertisement store before a picture download; every callback
 * is empty, so progress is ignored and the controller reference is only held.
 */
package unnamed;

class ThemeAdvertisementListener implements TransferListener
{
  final ThemeAdvertisementController       controller;

  ThemeAdvertisementListener (ThemeAdvertisementController controller)
  {
    this.controller = controller;
  }
  @Override
  public void onTransfer (int curLen, int totalLen)
  {
  }
  @Override
  public void onFinishTransfer (int curLen, int totalLen)
  {
  }
  @Override
  public void onStartTransfer (int totalLen)
  {
  }
}
