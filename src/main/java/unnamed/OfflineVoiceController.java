/*
 * Manages the binding to an offline speech-recognition service for the input method and routes the
 * service's events to the voice input view. connect() either binds the service, after which
 * OfflineServiceConnection stores the stub and registers the callback, or re-registers the
 * callback directly when a stub is already held. RecognitionCallback then drives recording,
 * results and errors back through this object, reading its shared fields: service, session key,
 * seamless flag, result list and view container. A failure to start, and the fatal error codes,
 * unbind and stop the service so the next connect() binds afresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.ArrayList;
import java.util.List;

public class OfflineVoiceController {
    Context context;
    VoiceInputViewContainer viewContainer;
    IOfflineService service;

    private final boolean legacyMode = false;
    private final String serviceLabel = "ExampleIME IMEOfflineSpeechService";
    private final String serviceClassName = "com.evrovan.speech.offlineservice.OfflineService";
    private Intent serviceIntent = new Intent(
            "com.evrovan.speech.offlineservice.OfflineService");

    /**
     * A reused list that is cleared on connect and disconnect and holds at most the latest result,
     * which RecognitionCallback adds before handing it to the view.
     */
    List<String> results = new ArrayList<String>();

    /**
     * 无缝模式标识
     */
    boolean seamless = false;

    /**
     * 点击显示"初始化中..."时，标识为true ，用来表示"正在初始化引擎"，延迟初始化识别引擎
     * 成功连接，引擎初始化完成后--为false
     */
    private boolean initializing = false;

    /**
     * InitSessionThread passes this to the service in seamless mode and does nothing while it is
     * null.
     */
    String sessionKey = null;

    public OfflineVoiceController(Context context) {
        this.context = context;
    }

    private static OfflineVoiceController instance;

    /** The one helper of the input method, made on first use. */
    public static synchronized OfflineVoiceController getInstance(Context context) {
        // The method is synchronized, so only one instance is created; the first caller's context
        // is kept and later contexts are ignored.
        if (instance == null) {
            instance = new OfflineVoiceController(context);
        }
        return instance;
    }

    public void setViewContainer(VoiceInputViewContainer viewContainer) {
        this.viewContainer = viewContainer;
    }

    public void connect() {
        // 无论连接服务是否成功，清空缓存数组
        results.clear();

        log("######### mOfflineService ==== " + service);

        // Binding is asynchronous. The boolean only says whether binding started, and the callback
        // is registered later, in onServiceConnected.
        if (service == null) {
            // Setting the package makes the intent explicit, which newer Android versions require
            // before bindService accepts it.
            serviceIntent.setPackage("com.evrovan.speech.offlineservice");
            boolean bfl = context.bindService(serviceIntent, connection,
                    Context.BIND_AUTO_CREATE);
            log("bind(),,, bind result ==== " + bfl);
        }
        else {
            // A stub from an earlier bind is reused by registering the callback again. If that
            // throws, a tip is shown and the service is unbound and stopped, which nulls service
            // so the next connect() binds again.
            try {
                service.setCallback(recognitionListener);
            } catch (Exception e) {
                e.printStackTrace();
                if (viewContainer != null) {
                    // 启动识别服务失败
                    viewContainer.showTip(100002);
                }
                disconnect();
                stopService();
            }
        }
    }

    public void setSeamless(boolean seamless) {
        this.seamless = seamless;
        // The flag is mirrored into the stats logger so recorded entries carry the mode.
        SpeechStatLogger.getInstance(context).slidingUp = this.seamless;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    /**
     * Set true by onServiceConnected and set false by RecognitionCallback.onEnd or by
     * onServiceDisconnected.
     */
    public boolean isInitializing() {
        log("weeeeeeeeeeee isIniting() ==== " + initializing);
        return initializing;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Disconnects from the recognition service.
     */
    public void disconnect() {

        log("weeeeeeeeee unbind() mConnection ======= " + connection);

        // Any recognition in progress is cancelled first, while service is still non-null.
        cancelListening();

        if (connection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound;
                // catching it lets disconnect run more than once.
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        results.clear();
        // Android does not call onServiceDisconnected for a voluntary unbind, so the reference is
        // cleared here.
        service = null;
    }

    public void stopService() {
        log("killServiceeeeeeeeeeee");
        // Called after disconnect on fatal errors; service is nulled again so a later connect()
        // rebinds.
        context.stopService(serviceIntent);
        service = null;
    }

    // 正常的录音停止, 目的就是所谓的 客户端主动执行停止说话的动作, 激活录音结束状态.
    public void stopListening2() {
        log(" ime service stopListening() ============= " + service);
        try {
            if (service != null) {
                // stop() ends audio input normally so the service can produce a result, whereas
                // cancelListening calls cancel() instead.
                service.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 中断录音
    public void cancelListening() {
        try {
            if (service != null) {
                service.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onServiceConnected. It records the service status into the stats logger before
     * registering the callback.
     */
    public void registerListener() {
        try {
            if (service != null) {
                SpeechStatLogger.getInstance(context).packageName = service.getStatus();
                service.setCallback(recognitionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the response time and the code into the stats logger, appends a record, then shows a
     * tip for the code. Only the four listed codes tear the binding down; any other code leaves
     * the service bound for the next attempt. RecognitionCallback also passes 7 here for an empty
     * result.
     */
    void handleError(int err) {
        SpeechStatLogger.getInstance(context).responseTime = System.currentTimeMillis();
        SpeechStatLogger.getInstance(context).resultCode = err;
        SpeechStatLogger.getInstance(context).appendRecord();

        viewContainer.showTip(err);
        // Errors after which the service is unbound and stopped
        if (err == -30001
                || err == -30002
                || err == -30003
                || err == -30004) {
            disconnect();
            stopService();
        }
    }

    /**
     * 服务连接状态 成功、失败
     */
    private ServiceConnection connection = new OfflineServiceConnection(this);

    /**
     * 服务端回调函数，此类作为参数传递到service当中去，在service进行结果返回
     */
    private IOfflineCallback recognitionListener = new RecognitionCallback(this);

    /**
     * The body is empty, so log calls have no effect, but the string concatenation in their
     * arguments is still evaluated.
     */
    public void log(String str) {
    }
}
