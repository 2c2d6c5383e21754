/*
 * Background thread used in seamless mode once the engine has loaded. When both a session key and
 * a bound service exist, it copies the service status into the stats logger and passes the session
 * key to the service. Any exception is printed and swallowed.
 */
package unnamed;

class InitSessionThread extends Thread {
    final RecognitionCallback callback;

    InitSessionThread(RecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback.controller.sessionKey != null && callback.controller.service != null) {
                SpeechStatLogger.getInstance(callback.controller.context).packageName
                        = callback.controller.service.getStatus();
                callback.controller.service.setParameter(callback.controller.sessionKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
