package com.evrovan.passportsdk.network;

/**
 * Plain holder. Every field starts null, including the boxed timestamp.
 */
public final class AccountInfoHolder {

	public String value1;

	public String value2;

	public String value3;

	public String value4;

	public String value5;

	public String value6;
	
	public Long timestamp;
}
