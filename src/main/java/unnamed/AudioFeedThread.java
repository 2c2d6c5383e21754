package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

/**
 * Writes one captured buffer to the audio output; VoiceInputListener runs it on the callback thread.
 */
class AudioFeedThread extends Thread {
	final short[] samples;

	AudioFeedThread(VoiceInputListener listener, short[] data) {
		super();
		this.owner = listener;
		this.samples = data;
	}
	@Override
	public void run() {
		short[] dest = this.samples;
		if (VoiceInputViewContainer.getChannelCount(owner.container) == 2) {
			// Duplicate every sample for two-channel output
			dest = new short[(this.samples.length * 2)];
			// For two channels the length doubles: samples a, b become a, a, b, b.
			for (int i = 0; i < this.samples.length; i++) {
				dest[i * 2] = this.samples[i];
				dest[(i * 2) + 1] = this.samples[i];
			}
		}
		VoiceInputViewContainer.writeAudio(owner.container, dest, false);
	}
	final VoiceInputListener owner;
}
