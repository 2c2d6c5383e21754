package com.evrovan.passportsdk.network;

/**
 * Facts of one finished request for the interface log: full URL, start time and cost in ms, HTTP
 * status and the server's own status code.
 */
public final class ResponseInfo {

    public String url = "";
    public long curtime;
    public long costtime;
    public String statusCode;
    public String rscode;
}
