/*
 * Bridges Android's service binding to the controller. On connect it marks the controller as
 * initializing, wraps the binder as the service interface and registers the recognition callback.
 * On disconnect it clears the service reference, drops the initializing flag and, if a view
 * container is set, tells it the offline service is gone.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 回调一：（视图操作）
 */
class OfflineServiceConnection implements ServiceConnection {
    final OfflineVoiceController controller;

    OfflineServiceConnection(OfflineVoiceController controller) {
        this.controller = controller;
    }

    /**
     * 连接服务成功
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        controller.log("############### weeeeeeeeeeeeeee onService   Connected(...............)");

        /**设置初始化标志为true*/
        controller.setInitializing(true);

        /**注册service*/
        controller.service = OfflineServiceStub.asInterface(service);

        /**注册监听回调方法类*/
        controller.registerListener();
    }

    /**
     * 断开服务
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        controller.log("############ weeeeeeeeeeeee onService   Dis  connected(...............)");

        // With the reference cleared, the next connect() binds again instead of reusing a dead
        // stub.
        controller.service = null;

        //引擎初始化标志为false
        controller.setInitializing(false);
        if (controller.viewContainer != null) {
            controller.viewContainer.onOfflineDisconnected();
        }
    }
}
