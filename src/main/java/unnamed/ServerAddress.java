package unnamed;

/** Where the push server listens, as the push config answer names it. */
public class ServerAddress {
    private final String ip;
    private final String port;

    public ServerAddress(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
