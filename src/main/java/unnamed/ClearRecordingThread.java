/*
 * Ends the audio output on its own thread by calling writeAudio with a null buffer and the end
 * flag. VoiceInputListener starts it after a cancelled session.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

class ClearRecordingThread extends Thread {
	ClearRecordingThread(VoiceInputListener listener) {
		super();
		owner = listener;
	}
	@Override
	public void run() {
		VoiceInputViewContainer.writeAudio(owner.container, null, true);
	}
	final VoiceInputListener owner;
}
