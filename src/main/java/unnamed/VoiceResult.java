/*
 * Holds one recognition outcome for container.onResult. It carries the first candidate word list
 * (null when FinalResultThread builds it), the audio file path, the recorded sample rate, the save
 * flag, the duration and, in bufferSize, the value from computeFileSize.
 */
package unnamed;

import java.util.List;

public class VoiceResult {
	public List<String> words;
	public String filePath;
	public int sampleRate;
	public boolean saveAudio;
	public int duration;
	public int bufferSize;
	public VoiceResult() {
	}
	public VoiceResult(List<String> words, String filePath, int sampleRate, boolean saveAudio, int duration, int bufferSize) {
		this.words = words;
		this.filePath = filePath;
		this.sampleRate = sampleRate;
		this.saveAudio = saveAudio;
		this.duration = duration;
		this.bufferSize = bufferSize;
	}
}
