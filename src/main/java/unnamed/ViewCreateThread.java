package unnamed;

import android.os.Message;
import android.view.View;

/**
 * 在后台线程创建页面视图，再交给Handler显示
 *
 */
class ViewCreateThread extends Thread {
  final HotdictPageManager manager;
  final Message message;
  
  ViewCreateThread(HotdictPageManager paramHotdictPageManager, Message paramMessage)
  {
    this.manager = paramHotdictPageManager;
    this.message = paramMessage;
  }

  public void run() {
      View tempView = this.manager.createViewForMessage(this.message);
      this.message.obj = tempView;
      this.manager.handler.sendMessage(this.message);
  }
}
