/*
 * Passes the connection's dictionary events to the host task. Progress and start only log, cancel
 * saves the user dictionary through IMEInterface, and each received word is learned and forwarded.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

class DictLearnListener implements DictListener{

	final CloudDictUpdateTask host;
	DictLearnListener(CloudDictUpdateTask t) {
		host = t;
	}

	@Override
	public void onProgress(DownloadEvent e) {
		host.log("onDownloadListener:" + e.getMessage());
	}

	@Override
	public void onStart() {
		host.log("Before fist word coming");
		host.log("learn first word finished");
	}

	@Override
	public void onCancel() {
		host.log("After last word comes");
		IMEInterface.getInstance(host.mContext).saveUserDict();
	}

	/**
	 * Once the host is cancelled, learning and forwarding are skipped; learning sets host.learned,
	 * which isOK needs.
	 */
	@Override
	public void onDone(LearnWordEvent e) {
		// learn the received word
		if(!host.cancelled){
			host.learned = true;
			IMEInterface.getInstance(host.mContext).learnWord(e.word, e.pinyin, e.frequency);
		}
		
		if (!host.cancelled && host.callback != null)
			host.callback.onWordLearned(e);
			
	}

}
