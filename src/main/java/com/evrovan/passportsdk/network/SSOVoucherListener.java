/*
 * Handles the voucher step of sign-in. The voucher field must hold at least two parts separated by
 * '|'. The first part is decrypted with the activity's client secret and passed, with the second,
 * to SSOActivity.obtainSgid for the next step. A voucher that is missing, malformed or cannot be
 * decrypted fails with ERR_CODE_RESULT_FORMAT.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.SSOActivity;
import com.evrovan.passportsdk.util.EnOrDecryped;

import org.json.JSONObject;

public final class SSOVoucherListener implements IResponseUIListener {
  private SSOActivity activity;
  private String loginType;
	
	public SSOVoucherListener(SSOActivity activity, String loginType) {
		this.activity = activity;
		this.loginType = loginType;
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		String vouchers = obj.optString("voucher", "");
		if(TextUtils.isEmpty(vouchers)) {
			SSOActivity.failWithError(activity, PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
		} else {
			// The pipe is escaped because split takes a regex; for example "a|b|c" yields three
			// parts, of which only the first two are used.
			String[] vouArr = vouchers.split("\\|");
			if(vouArr != null && vouArr.length >= 2) {
				try {
					String decryedVoucher = EnOrDecryped.decryptSSO(vouArr[0], SSOActivity.getClientSecret(activity));
					SSOActivity.obtainSgid(activity, loginType, decryedVoucher, vouArr[1]);
        } catch (Exception e) {
        	SSOActivity.failWithError(activity, PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
	        e.printStackTrace();
        }
			} else {
				// A voucher without any '|' splits into a single part and fails here.
				SSOActivity.failWithError(activity, PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
			}
		}
	}

	@Override
	public final void onFail(int code, String msg) {
    // Server failures pass true to failWithError, unlike the format failures above, which pass
    // false.
    SSOActivity.failWithError(activity, code, msg, true);
	}

}
