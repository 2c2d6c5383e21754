/*
 * Mutable holder of account strings and a timestamp, with no behaviour of its own; every field
 * starts out null.
 */
package com.evrovan.passportsdk.network;

public final class AccountInfoHolder {

	public String userId;

	public String providerName;

	public String source;

	public String detail;

	public String avatarUrl;

	public String value6;
	
	public Long timestamp;
}
