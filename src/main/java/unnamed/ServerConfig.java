/*
 * Selects one row of four endpoint strings by ServerEnvironment ordinal and exposes them as
 * constants. It also exposes a test-environment flag and three fixed string fragments.
 */
package unnamed;

public class ServerConfig {
    public static final ServerEnvironment environment = ServerEnvironment.Online;

    /**
     * These column indexes and serverUrls must be declared before currentUrls, because static
     * initializers run in textual order.
     */
    static int accountIndex = 0;
    static int resetPwdIndex = 1;
    static int loginIndex = 2;
    static int loginPortIndex = 3;

    /**
     * Rows are indexed by ServerEnvironment ordinal and columns by the four index fields. A
     * constant with ordinal 3 or more would throw during class initialization.
     */
    static String[][] serverUrls = {
            //account, reset-pwd, login, login-for-port
            {"https://setting.hicloud.com/AccountServer",
             "http://hwid1.vmall.com/oauth2/web/resetpwdbysms.jsp?",
             "http://hwid1.vmall.com/oauth2/mobile/login.jsp?",
             "http://hwid1.vmall.com:80/oauth2/mobile/login.jsp?"},

            {"http://hwidtest2.vmall.com:28080/AccountServer",
             "http://hwidtest2.vmall.com:28080/oauth2/web/resetpwdbysms.jsp?",
             "http://hwidtest2.vmall.com:28080/oauth2/mobile/login.jsp?",
             "http://hwidtest2.vmall.com:28080/oauth2/mobile/login.jsp?"},

            {"http://hwidtest2.vmall.com:18080/AccountServer",
             "http://hwidtest2.vmall.com:18080/oauth2/web/resetpwdbysms.jsp?",
             "http://hwidtest2.vmall.com:18080/oauth2/mobile/login.jsp?",
             "http://hwidtest2.vmall.com:18080/oauth2/mobile/login.jsp?"}};

    /**
     * This is resolved once when the class loads. Changing environment needs recompiling, because
     * it is a compile-time constant.
     */
    private static String[] currentUrls = serverUrls[environment.ordinal()];

    public static final String accountUrl = currentUrls[accountIndex];
    public static final String resetPwdUrl = currentUrls[resetPwdIndex];
    public static final String loginUrl = currentUrls[loginIndex];
    public static final String loginPortUrl = currentUrls[loginPortIndex];
    /**
     * This is true for every environment except Online.
     */
    public static volatile boolean isTestEnv = environment != ServerEnvironment.Online;

    /**
     * Returns a fixed string constant. getPartB and getPartC do the same with their own values.
     */
    public static String getPartA (){
        return "E797";
    }

    public static String getPartB (){
        return "PkmJ";
    }
    
    public static String getPartC (){
        return ":WfDs";
    }

}
