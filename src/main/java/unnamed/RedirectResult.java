/*
 * Stores the last string passed to onResult as the redirect URL.
 */
package unnamed;

public class RedirectResult extends StringCallback {

	private String redirectUrl;
	

	@Override
	public void onResult(String result) {
		redirectUrl = result;
	}
	
	public void reset(){
	}
	
	public String getRedirectUrl(){
		return redirectUrl;
	}

}
