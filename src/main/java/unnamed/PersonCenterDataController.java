/*
 * Fetches the personal-center daily data and reports the outcome to a foreground listener. The
 * constructor opens an InternetConnection, then onWork calls fetchData. fetchData builds a query
 * string from stored profile, session, usage and rank values, posts it, and copies the response
 * attributes into fields, preferences and AccountManager2. onWork then updates the fetched flag,
 * and for type 2 a last-time stamp, before notifying the listener. onCancel and onError both end
 * in abort, which sets cancelled so that isOK turns false and no later result is delivered. The
 * getters return what the last fetchData stored.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * 我的 --> 个人中心（今日数据）
 * 
 */
public class PersonCenterDataController extends ForegroundRequestCallback {

    /**
     * todayInput and gradeProgressDescri are written only when the response data_type is "1" or
     * "2"; until then they stay null.
     */
    private String todayInput;
    private String todayInputActive;
    /**
     * todayInputActive, todayInputDescri and currentTotalInput are filled only by the data_type
     * "2" branch.
     */
    private String todayInputDescri;
    private String currentTotalInput;
    private String gradeProgressDescri;
    /**
     * Only abort sets this, and nothing resets it, so an aborted controller stays cancelled.
     */
    private boolean cancelled = false;
    private int type = 0;
    /**
     * Set by loadAccount only when the verifier returns RESULT_OK.
     */
    private PersonCenterInfo personCenterInfo;
    
    public PersonCenterDataController(Context context, int type) {
    	super(context); 
        
    	// The connection is built before the type is checked, so it exists for every type value
    	// passed in.
    	mIC = new InternetConnection(mContext, AccountUtils.getPcDataRespPath(context));
    	
    	// only types 1 and 2 are accepted, anything else falls back to 1
    	if(type != 1 && type != 2){
    		this.type = 1;
    	}else{
    		this.type = type;
    	}
    	
    }

    public int getType() {
        return type;
    }

    @Override
    public void onWork(HttpClient client, NetTask task) {
        // fetchData runs the request inline and yields 78 only when the data was parsed and
        // accepted; every other outcome yields 79.
        int state = fetchData();
        // The fetched flag is set on success for either type, but cleared on failure only for type 1; a
        // failed type 2 request leaves it unchanged.
        if( state == 78) {
        	SettingManager.getInstance(mContext).setPersonCenterDataFetched(true);
        }else if(type == 1){
        	SettingManager.getInstance(mContext).setPersonCenterDataFetched(false);
        }

        // the account check runs, but its result does not change the state
        if (state == 78
                && !mIsBackgroundMode
                && AccountUtils.getLoginType(mContext) == 1) {
            loadAccount();
            state = 78;
        }
        
        // A failed type 2 fetch stores 0, so the previous success time does not remain recorded.
        if(type == 2){
	        if (state == 78) {
				AccountManager2.getInstance(mContext).setLastTime(
						System.currentTimeMillis());
			} else {
				AccountManager2.getInstance(mContext).setLastTime(0L);
			}
        }
        // The result is delivered only in foreground mode, with a listener set and no abort before
        // this point.
        if (mForegroundListener != null && !mIsBackgroundMode && !cancelled) {
            mForegroundListener.onResult(state);
        }
        log (" onWork PersonCenterDataController ======== " + state);
    }

	/**
	 * defVal is replaced only after decrypt returns. A null, empty or undecryptable value
	 * therefore returns the default, for example null becomes "0".
	 */
	private String decryptOrDefault(String value, String defVal) {
		if (!TextUtils.isEmpty(value)) {
			try {
				defVal = AesCipher.decrypt(value,
						"<AES_KEY>");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defVal;
	}

	private int fetchData() {
		// The state starts at 79 and is raised to 78 only after an HTTP 200 response.
		int state = 79;
		StringBuilder params = new StringBuilder();
		// Every value after the first pair is appended with a single-letter key, in a fixed order
		// from a to j.
		params.append(
				"mycenter_version"
						+ "=").append(
				"2");

		// 必传参数
		params.append("&a=");
		params.append(CenterPreferences.getInstance(mContext).getUserId());

		params.append("&b=");
		params.append(SettingManager.getInstance(mContext).getVersionName());

		params.append("&c=");
		// Only nickname, avatar URL and signature are URL-encoded as UTF-8; the other values are
		// appended as they are.
		params.append(HotwordsUtils.encodeUrlParam(CenterPreferences.getInstance(mContext).nickname, "UTF-8"));

		params.append("&d=");
		params.append(HotwordsUtils.encodeUrlParam(CenterPreferences.getInstance(mContext).avatarUrl, "UTF-8"));

		params.append("&e=");
		params.append(HotwordsUtils.encodeUrlParam(CenterPreferences.getInstance(mContext).signature, "UTF-8"));

		params.append("&f=");
		params.append(AccountUtils.getSessionToken(mContext));

		params.append("&g=");
		params.append(type);

		params.append("&h=");
		params.append(AccountUtils.getLoginType(mContext));

		params.append("&i=");
		params.append(AppUseRecordManager.getInstance(mContext).serialize());

		params.append("&j=");
        params.append(AccountManager2.getInstance(mContext).getWorldRank());

        
		log(" up person center data ======= " + params.toString());

		if (mIC.requestCode72(params.toString()) == 200) {

			state = 78;

			// Any data_type other than "-1", including a missing one (null), clears the local
			// profile data, the usage records and the rank data before parsing. With a null
			// data_type, that data is cleared and the state still falls to 79.
			String resID = mIC.getAttributes().get("data_type");
			if (!"-1".equals(resID)) {
				CenterPreferences.getInstance(mContext).clearData();
				AppUseRecordManager.getInstance(mContext).clear();
				AccountManager2.getInstance(mContext).setRankData(null);
			}

			if ("1".equals(resID)) {
				String currentGradeStr = mIC.getAttributes().get(
						"current_grade");
				String activeDaysStr = mIC.getAttributes().get(
						"current_active_days");
				String nextGradeThresholdStr = mIC.getAttributes().get(
						"next_grade_threshold");

				gradeProgressDescri = mIC.getAttributes().get(
						"grade_progress_descri");

				todayInput = mIC.getAttributes().get(
						"today_input");

				// Three values are decrypted with a "0" fallback; the next-grade threshold and the
				// progress description go to the calculator unchanged.
				currentGradeStr = decryptOrDefault(currentGradeStr,
						"0");
				activeDaysStr = decryptOrDefault(activeDaysStr,
						"0");
				todayInput = decryptOrDefault(todayInput,
						"0");

				String encryptText = GradeCalculator.calculate(currentGradeStr,
						activeDaysStr, nextGradeThresholdStr,
						gradeProgressDescri, todayInput);
				SettingManager.getInstance(mContext).saveEncryptedText(
						encryptText);

			} else if ("2".equals(resID)) {

				// This branch repeats the grade handling of data_type "1", then also stores totals
				// and the world rank.
				String currentGradeStr = mIC.getAttributes().get(
						"current_grade");
				String activeDaysStr = mIC.getAttributes().get(
						"current_active_days");
				String nextGradeThresholdStr = mIC.getAttributes().get(
						"next_grade_threshold");

				gradeProgressDescri = mIC.getAttributes().get(
						"grade_progress_descri");

				todayInput = mIC.getAttributes().get(
						"today_input");

				currentGradeStr = decryptOrDefault(currentGradeStr,
						"0");
				activeDaysStr = decryptOrDefault(activeDaysStr,
						"0");
				todayInput = decryptOrDefault(todayInput,
						"0");

				String encryptText = GradeCalculator.calculate(currentGradeStr,
						activeDaysStr, nextGradeThresholdStr,
						gradeProgressDescri, todayInput);
				SettingManager.getInstance(mContext).saveEncryptedText(
						encryptText);

				// 个人中心
				todayInputActive = mIC
						.getAttributes()
						.get("today_input_active");
				todayInputDescri = mIC
						.getAttributes()
						.get("today_input_descri");
				currentTotalInput = mIC.getAttributes().get(
						"current_total_input");

				// If decryption fails, the total becomes "0"; a total that cannot be parsed is
				// stored as 0L.
				currentTotalInput = decryptOrDefault(currentTotalInput,
						"0");
				AccountManager2.getInstance(mContext).setTotalInput(CommonUtil.parseLong(currentTotalInput, 0L));
				//世界排名
				String world_rank=mIC.getAttributes().get("world_rank");
                AccountManager2.getInstance(mContext).setWorldRank(world_rank);
                String worldRankDescri=mIC.getAttributes().get("world_rank_descri");
                AccountManager2.getInstance(mContext).setWorldRankDescri(worldRankDescri);

				// The rank and totals are already saved at this point, yet the state becomes 79.
				// onWork then takes the failure path, and for type 1 it clears the fetched flag.
				if (!new ShareEnabledChecker(mContext).isEnabled()) {
					state = 79;
				}
			} else {
				// For an unrecognised data_type, the local data was already cleared above.
				state = 79;
			}
		}
		return state;
	}

    private int loadAccount() {
        // The result is 84 when no cookie is found or the verifier returns neither OK nor ERROR,
        // and 83 on RESULT_ERROR; onWork does not use this return value.
        int state = 84;
        final String cookie = new QqFriendInfoUtil(mContext).fetchQqFriendInfo();
        if (!TextUtils.isEmpty(cookie)) {
            AccountVerifier verifier = new AccountVerifier(mContext);
            final int result = verifier.verify(cookie);
            if (result == AccountVerifier.RESULT_OK) {
                state = 78;
                this.personCenterInfo = verifier.getAccount();               
            } else if (result == AccountVerifier.RESULT_ERROR) {
                state = 83;
            }
        }
        return state;
    }
    
    @Override
    public void onFinish(HttpClient client, NetTask task) {
    	// isOK also needs cancelled to be false, so a finish after an abort still reports not OK.
    	done = true;
    	
    }
    @Override
    public void onCancel(HttpClient client, NetTask task) {
        abort();
    }

    @Override
    public void onError(HttpClient client, NetTask task) {
    	 // Mirrors the failure path in onWork, where only type 1 clears the fetched flag.
    	 if(type == 1){
 	    	SettingManager.getInstance(mContext).setPersonCenterDataFetched(false);
         }
    	abort();
    }
    				
    @Override
    public boolean isOK() {
        return done && !cancelled;
    }

    /**
     * abort clears done, marks the request with status 1 when one is attached, and disconnects the
     * connection.
     */
    public void abort() {
        done = false;
        cancelled = true;
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        mIC.disconnect();
    }

    public String getTodayInput() {
        return todayInput;
    }

    public String getTodayInputActive() {
        return todayInputActive;
    }

    public String getTodayInputDescri() {
        return todayInputDescri;
    }

    public String getCurrentTotalInput() {
        return currentTotalInput;
    }

    /**
     * The text is read from the last response's "share" attribute and falls back to the string
     * resource when that attribute is missing or empty.
     */
    public String getShareText() {
        String share = null;
        if (mIC != null && mIC.getAttributes() != null) {
            share = mIC.getAttributes().get("share");
        }
        return TextUtils.isEmpty(share) ? mContext.getResources().getString(R.string.som_common_share_text) : share;
    }

    /**
     * These accessors return fixed values (null, null, null and an empty string) and never read
     * the response.
     */
    public Map<String, ExpressionItem3> getConfigMap() {
        return null;
    }

    public Map<String, ConfigItem2> getCandidateMap() {
        return null;
    }

    public ArrayList<PersonalItem> getItemList() {
        return null;
    }

    public String getSubtitle() {
        return "";
    }

    public PersonCenterInfo getPersonCenterInfo() {
        return personCenterInfo;
    }
    
    /**
     * The body is empty, so every log call in this class has no effect.
     */
    private void log(final String message) {
    }
}
