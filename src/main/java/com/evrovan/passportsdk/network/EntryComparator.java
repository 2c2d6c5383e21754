/*
 * Orders AccountInfoHolder entries by timestamp in the natural order of its compareTo; the
 * constructor's UserInfoManager argument is never kept.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;

import java.util.Comparator;

/**
 * 比较账号信息的timestamp, 以便按时间排序
 */
public final class EntryComparator implements Comparator<AccountInfoHolder> {

	public EntryComparator(UserInfoManager userInfoManager) {

	}

	public final int compare(AccountInfoHolder p1, AccountInfoHolder p2) {
		return p1.timestamp.compareTo(p2.timestamp);
	}
}
