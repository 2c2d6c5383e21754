/*
 * Runs on a worker thread that VoiceInputListener.onSpeechEnd starts. It first ends the audio
 * output. Then, unless the session is stopped or the input mode is 4, it releases the engine and
 * delivers a VoiceResult with no word list.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

class FinalResultThread extends Thread {
	FinalResultThread(VoiceInputListener listener) {
		super();
		owner = listener;
	}
	@Override
	public void run() {
		VoiceInputViewContainer.writeAudio(owner.container, null, true);
		if (!VoiceInputViewContainer.isStopped(owner.container) && VoiceInputViewContainer.getInputMode(owner.container) != 4) {
			owner.container.releaseEngine();
			// The size is computed from the output sample rate that onSpeechBegin fixes.
			int fileSize = owner.container.computeFileSize(VoiceInputViewContainer.getOutputSampleRate(owner.container));
			VoiceResult result = new VoiceResult(null, VoiceInputViewContainer.getAudioFilePath(owner.container), VoiceInputViewContainer.getRecordedSampleRate(owner.container), VoiceInputViewContainer.isSaveAudio(owner.container), VoiceInputViewContainer.getDuration(owner.container), fileSize);
			owner.container.onResult(result);
		}
	}
	final VoiceInputListener owner;
}
