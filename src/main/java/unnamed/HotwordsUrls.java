/*
 * Endpoint URLs for message counts, jumps, send pages and push activation. The non-final fields
 * can be reassigned by other code, and vrSearchUrl has numbered placeholders {0} to {3} for
 * substitution.
 */
package unnamed;

public class HotwordsUrls {
	public static String msgCountUrl = "http://sync.mse.acme.example/msgcount?uuid=";

	public static String jumpUrl = "http://sync.mse.acme.example/jump?uuid=";
	public static String addNewUrl = "http://mse.acme.example/app/flysend/addNew.html";
	public static String myListUrl = "http://mse.acme.example/app/flysend/myList.html?";

	public static String activeUrl = "http://push.mse.acme.example/sdk_active";
	public static String removeUrl = "http://push.mse.acme.example/sdk_remove";

	public static final String vrSearchUrl = "http://vr2.mse.acme.example/{0}?keyword={1}&width={2}{3}";
}
