/*
 * Worker thread started when the engine finishes loading outside seamless mode. When a service is
 * bound, it records the service status and the recording start time in the stats logger, then
 * tells the service to start. On any exception it shows a tip, unbinds and stops the service.
 */
package unnamed;

class RecordingThread extends Thread {
    final RecognitionCallback callback;

    RecordingThread(RecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.controller.log("############# start audio record");
            //引擎资源加载成功后，才进行录音
            if (callback.controller.service != null) {
                SpeechStatLogger.getInstance(callback.controller.context).packageName
                        = callback.controller.service.getStatus();

                // 录音开始时间参数
                SpeechStatLogger.getInstance(callback.controller.context).startTime
                        = System.currentTimeMillis();

                callback.controller.service.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback.controller.viewContainer != null) {
                callback.controller.viewContainer.showTip(100002); // 启动识别服务失败
            }
            callback.controller.disconnect();
            callback.controller.stopService();
        }
    }
}
