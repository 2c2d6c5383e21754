/*
 * Runs network task type 356. It uploads the engine's commit-search bytes and parses the reply
 * with SearchResultParser. It then hands the results to IMEInterface and to SogouIME's candidate
 * or dictionary view, chosen by the stats request type. done becomes true only when the result
 * code is 35 and at least one result was parsed.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.client.HttpClient;

public class FlxInfoTask extends HttpTask{
	
	private SearchResultParser parser;

	public FlxInfoTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, null);
	}

	@Override
	public void onWork(HttpClient client, NetTask context) {

		if(SogouIME.instance == null || context.getType() != 356)
			return;
		
		done = false;
		byte[] bytes = IMEInterface.getInstance(mContext).getCommitSearchUploadData();
		// The first two bytes give the length in little-endian order; for example 0x10, 0x01 gives
		// 0x0110 = 272. The copy starts at index 0, so those two bytes are counted in len.
		int len = ((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8));//前两个字节为有效长度
		if (len > 0) {//有效长度大于0
			byte[] temp = new byte[len];
			System.arraycopy(bytes, 0, temp, 0, len);
			
			// Zeroes the engine's download buffer before the new upload.
			Arrays.fill( IMEInterface.getInstance(mContext).getCommitSearchDownloadBytes(), (byte) 0);
			for(int i=0;i<len;i++) {
			}
			
			parser = SearchResultParser.getInstance();
			
			StatParams statsUploader = SogouIME.instance.getSearchStats();
			String requestType = statsUploader.requestType;
			
			mResult = mIC.uploadBytesHandler(temp, parser, HttpDownloader.enabledByDefault ? context.getExtraDataHolder() : null, statsUploader);
            // The parser's situation is recorded on the stats object whatever the result code.
            statsUploader.signal = parser.getSituation();
			if (mResult == 35
					&& parser.getResults() != null && parser.getResults().size() > 0) {
				done = true;
				// Results are applied only while the request is still active.
				if (mRequest.isActive()) {
					IMEInterface.getInstance(mContext).setFlxInfo(parser.getResults());

					if (requestType == "input"){
						UrlRequest urlRequest = new UrlRequest(parser.getPrefix(), parser.getSuffix(), parser.getKeyword(),
								parser.getSecondPrefix(), parser.getSecondSuffix(), parser.getResultType(), parser.hasDeal());
						// Stores the request built from the parser's prefixes, suffixes, keyword,
						// result type and deal flag, then sends the same object to the candidate
						// view.
						IMEInterface.getInstance(mContext).setFlxCandidateInfo(urlRequest);//保存当前的3G候选词数据
						SogouIME.instance.sendCandidateMessage(urlRequest);
						
					}
					else if(requestType == "input3"){
						SogouIME.instance.sendDictionaryBundle(parser.getKeyword(), parser.getOutTypes(), true);
					}
				}
			}else if(mResult == 35
					&& requestType == "input3"){
				
				// A code-35 reply with no results still sends a dictionary bundle, empty and
				// flagged false.
				SogouIME.instance.sendDictionaryBundle(null, null, false);
			}
			// The foreground listener hears the result only once the request is no longer active.
			if (mForegroundListener != null && !mRequest.isActive()) {
				mForegroundListener.onResult(mResult);
			}
		}
	}
	
	/**
	 * parser is set only inside onWork, so call this and getSituation only after a response has
	 * been parsed.
	 */
	public ArrayList<ResultItem> getResults() {
		return parser.getResults();		
	}
	
	public int getSituation()
	{
		return parser.getSituation();
	}
}
