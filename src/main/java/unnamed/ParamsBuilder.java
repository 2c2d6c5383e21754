/*
 * Collects key-value pairs in insertion order and serializes them into one string. The given
 * Signer signs that string, and SignedParams carries it along with the version.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

class ParamsBuilder {

	private ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>(); 
	private String version;
	private Signer signer;
	
	public ParamsBuilder(String version, Signer signer) {
		this.version = version;
		this.signer = signer;
	}
	
	public void add(String key,String value) {
		params.add(new Pair<String, String>(key, value));
	}
	
	/**
	 * Each pair becomes key=value followed by "||", and a null or empty value becomes "nil", so
	 * a=1 and b="" give "a=1||b=nil||". With no pairs the string is just "||".
	 */
	public SignedParams build() {
		StringBuilder sb = new StringBuilder();
		for (Pair<String, String> pair : params) {
			String value = !TextUtils.isEmpty(pair.second) ? pair.second : "nil";
			sb.append(String.format("%s=%s%s", pair.first, value, "||"));
		}
		if (params.size() == 0) {
			sb.append("||");
		}
		String queries = sb.toString();
		if (TextUtils.isEmpty(queries)) {
			return null;
		}
		
		String sign = signer.sign(queries);
		return new SignedParams(version, queries, sign);
	}
}
