/*
 * Receives recognition callbacks and moves a VoiceInputViewContainer through a voice session.
 * onReady marks the container as listening and opens the audio file when recording or saving is
 * wanted. onSpeechBegin fixes the rates, and onAudioData appends buffers. onSpeechEnd, onResults
 * and onError end listening. Results are wrapped in VoiceResult and passed to container.onResult.
 * The audio output is finished by a writeAudio call with a null buffer and the end flag, made from
 * onError, FinalResultThread or ClearRecordingThread.
 */
package unnamed;

import android.os.Bundle;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;
import com.sohu.util.StreamUtil;

import java.io.FileOutputStream;
import java.util.List;

public class VoiceInputListener implements RecognitionListener {
	final VoiceInputViewContainer container;
	private VoiceInputListener(VoiceInputViewContainer container) {
		this.container = container;
	}
	public VoiceInputListener(VoiceInputViewContainer container, ResetViewRunnable resetViewRunnable) {
		this(container);
	}
	@Override
	public void onReady(Bundle params) {
		VoiceInputViewContainer.setListening(container, true);
		container.showListening();
		StatisticsData.getInstance(VoiceInputViewContainer.getContext(container)).voiceInputStartTimes++;
		if (VoiceInputViewContainer.shouldRecordAudio(container) || VoiceInputViewContainer.isSaveAudio(container)) {
			VoiceInputViewContainer.openAudioFile(container);
		}
	}
	@Override
	public void onSpeechBegin() {
		// A value of -1 means unset, so rates that are already known are kept.
		if (VoiceInputViewContainer.getSampleRate(container) == -1) {
			VoiceInputViewContainer.setSampleRate(container, VoiceInputViewContainer.getEngine(container).getSampleRate());
		}
		if (VoiceInputViewContainer.getByteRate(container) == -1) {
			// Byte rate is the sample rate times the bytes per sample, for example 16000 × 2 =
			// 32000.
			VoiceInputViewContainer.setByteRate(container, VoiceInputViewContainer.getSampleRate(container) * VoiceInputViewContainer.getBytesPerSample(container));
		}
		if (VoiceInputViewContainer.getOutputSampleRate(container) == -1) {
			// An 8000 Hz engine with a 16000 Hz target keeps 8000 as its output rate. Every other
			// pairing outputs at the target rate, for example engine 16000 with target 8000 gives
			// 8000.
			if (VoiceInputViewContainer.getSampleRate(container) == 8000 && VoiceInputViewContainer.getTargetSampleRate(container) == 16000) {
				VoiceInputViewContainer.setOutputSampleRate(container, VoiceInputViewContainer.getSampleRate(container));
			} else {
				VoiceInputViewContainer.setOutputSampleRate(container, VoiceInputViewContainer.getTargetSampleRate(container));
			}
		}
		// Preparing is cleared only after the rates are settled.
		VoiceInputViewContainer.setPreparing(container, false);
	}
	@Override
	public void onVolumeChanged(float volume) {
		// The volume is mapped linearly, so -1 becomes 0, 0 becomes 15 and 1 becomes 30.
		VoiceInputViewContainer.setVolume(this.container, (volume * 15.0f) + 15.0f);
	}
	@Override
	public void onFailure(int percent) {}
	@Override
	public void onPartialResults(List<List<String>> results) {}
	@Override
	public void onResults(List<List<String>> results) {
		// The timeout timer is cancelled first so it cannot fire after a result arrives.
		if (VoiceInputViewContainer.getTimeoutTimer(container) != null) {
			VoiceInputViewContainer.getTimeoutTimer(container).cancel();
		}
		VoiceInputViewContainer.setListening(container, false);
		// Null or empty results show the tip for Integer.MIN_VALUE, and no VoiceResult is
		// delivered.
		if (results == null || results.size() < 1) {
			container.showTip(Integer.MIN_VALUE);
			return;
		}
		// Only the first candidate list is passed on.
		int fileSize = container.computeFileSize(VoiceInputViewContainer.getOutputSampleRate(container));
		VoiceResult result = new VoiceResult(results.get(0), VoiceInputViewContainer.getAudioFilePath(container), VoiceInputViewContainer.getRecordedSampleRate(container), VoiceInputViewContainer.isSaveAudio(container), VoiceInputViewContainer.getDuration(container), fileSize);
		container.onResult(result);
	}
	@Override
	public void onError(int e) {
		if (VoiceInputViewContainer.getTimeoutTimer(container) != null) {
			VoiceInputViewContainer.getTimeoutTimer(container).cancel();
		}
		VoiceInputViewContainer.setListening(container, false);
		container.showTip(e);
		// The error code is recorded for statistics before the audio output is ended.
		RecognitionStatLogger.getInstance().errorCode = e;
		VoiceInputViewContainer.writeAudio(container, null, true);
	}
	@Override
	public void onAudioData(short[] data) {
		// Only non-empty buffers are written, and only while an output stream is open. Each buffer
		// is written in order on the callback thread.
		if ((VoiceInputViewContainer.shouldRecordAudio(container) || VoiceInputViewContainer.isSaveAudio(container)) && VoiceInputViewContainer.getAudioOutputStream(container) != null && data != null && data.length > 0) {
			new AudioFeedThread(this, data).run();
		}
	}
	@Override
	public void onSpeechEnd() {
		VoiceInputViewContainer.setListening(container, false);
		StatisticsData.getInstance(VoiceInputViewContainer.getAppContext(container)).voiceInputEndTimes++;
		// When not cancelled and not in mode 4, recording restarts and a FinalResultThread is
		// stored in the container and started. That thread delivers the result.
		if (!VoiceInputViewContainer.isCancelled(container)) {
			if (VoiceInputViewContainer.getInputMode(container) != 4) {
				container.startRecording();
				VoiceInputViewContainer.setResultThread(container, new FinalResultThread(this));
				VoiceInputViewContainer.getResultThread(container).start();
				return;
			}
			// In mode 4 the stream is closed and cleared, so the null check in onAudioData stops
			// further writes. No result is delivered here.
			StreamUtil.closeStream(VoiceInputViewContainer.getAudioOutputStream(container));
			VoiceInputViewContainer.setAudioOutputStream(container, (FileOutputStream) null);
		} else {
			// On cancel, the view resets. An open output stream is ended on a ClearRecordingThread
			// rather than on this callback thread.
			container.showInitial();
			if ((VoiceInputViewContainer.shouldRecordAudio(container) || VoiceInputViewContainer.isSaveAudio(container)) && VoiceInputViewContainer.getAudioOutputStream(container) != null) {
				new ClearRecordingThread(this).start();
			}
		}
	}
}
