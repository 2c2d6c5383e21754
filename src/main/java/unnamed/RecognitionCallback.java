/*
 * Receives the offline service's events and turns them into controller and view actions. When the
 * engine finishes loading, it clears the initializing flag. In seamless mode it then sends the
 * session key; otherwise it starts recording on a worker thread while the view enters recording
 * state. Each path bumps its own statistics counter. A non-empty result reaches the view as a
 * single-item VoiceResult, while empty results and error codes go through handleError. End of
 * speech stamps the timing fields and, outside seamless mode, returns the view to recording state.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * 回调二（关于录音后SDK与服务器交互接口）
 */
class RecognitionCallback extends OfflineCallbackStub {
    final OfflineVoiceController controller;

    RecognitionCallback(OfflineVoiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onEnd() { // - - 初始化模型资源的回调
        /**设置初始化标志为false，表示“引擎资源初始化完成了”*/
        controller.setInitializing(false);

        controller.log(controller.seamless + " ############ weeeeeeeeeee ibfOnFinishInit "
                + controller.sessionKey);

        // Service calls are made on new threads rather than on the thread delivering this
        // callback.
        if (controller.seamless) {
            ( new InitSessionThread(this)).start();
            StatisticsData.getInstance(controller.context).offlineSeamlessInitCount++;
        } else {
            controller.log("################# ibfonFinishInittttttttttttttt ");
            ( new RecordingThread(this)).start();
            controller.viewContainer.startRecording();
            StatisticsData.getInstance(controller.context).offlineInitCount++;
        }
    }

    // -- result error
    @Override
    public void onPartialResult(String msg, int err) {
        // Every call is treated as an error: the message is only logged, and err goes to
        // handleError.
        controller.log(msg + " === msg,,,, ############ ibfOnRecognitionError id ==== " + err);
        controller.handleError(err);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String msg, boolean source) {
        // Null or empty text is reported as code 7 through handleError, which also writes the
        // stats record.
        if (TextUtils.isEmpty(msg)) {
            controller.handleError(7);
        } else {
            controller.log("############# ibfOn  Result  =================" + msg);

            SpeechStatLogger.getInstance(controller.context).responseTime = System
                    .currentTimeMillis();
            SpeechStatLogger.getInstance(controller.context).appendRecord();

            // The list is cleared first so the view receives only this result.
            controller.results.clear();
            controller.results.add(msg);
            VoiceResult vr = new VoiceResult(controller.results, null, 0, false, 0, 2);
            controller.viewContainer.onResult(vr);
        }
    }

    @Override
    public void onError(int end) {
        controller.log(controller.seamless + " mSeamless ############# ibfOnSpeech   End  ================="
                + end);

        // Both timing fields get the same moment.
        SpeechStatLogger.getInstance(controller.context).preInterval = System.currentTimeMillis();
        SpeechStatLogger.getInstance(controller.context).sufInterval = System.currentTimeMillis();

        //正常模式结束，提示“结果加载中...” 无缝模式继续说话
        if (!controller.seamless) {
            controller.viewContainer.startRecording();
        }
    }

    @Override
    public void onVolumeChanged(float ve) {
        // Maps the value linearly to ve*15+15, so -1 gives 0, 0 gives 15 and 1 gives 30.
        controller.viewContainer.setVolume((ve * 15f + 15f)); // volume
    }

}
