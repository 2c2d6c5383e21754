/*
 * Builds a page view off the UI thread, stores it in the Message's obj and sends that same Message
 * to the manager's handler. The handler then displays it under the code the Message already
 * carries.
 */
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
  
  ViewCreateThread(HotdictPageManager manager, Message message)
  {
    this.manager = manager;
    this.message = message;
  }

  public void run() {
      View tempView = this.manager.createViewForMessage(this.message);
      this.message.obj = tempView;
      this.manager.handler.sendMessage(this.message);
  }
}
