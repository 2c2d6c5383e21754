// Stand-in for the Weibo SDK's exception; only the members this app calls.
package com.sina.weibo.sdk.exception;

/**
 * Failure of a Weibo call.
 */
public class WeiboException extends RuntimeException {
}
