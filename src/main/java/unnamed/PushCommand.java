package unnamed;

/**
 * The push server's answer to a sign-in ("login"), bind or unbind: status code, the client id
 * and heartbeat (seconds) it gives, or a sleep time (minutes) it asks for.
 */
public class PushCommand {
    String op;
    int code;
    String clientId;
    String heartbeatTime;
    String sleepTime;
    String msg;
    long appId;

    public String getOp() {
        return op;
    }

    public int getCode() {
        return code;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHeartbeatTime() {
        return heartbeatTime;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getMsg() {
        return msg;
    }

    public long getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "op=" + op + " code=" + code + " msg=" + msg;
    }
}
