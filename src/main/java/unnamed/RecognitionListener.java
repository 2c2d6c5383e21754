/*
 * Receives session events on the client side: lifecycle, volume, raw samples, partial and final
 * candidate lists, and two separate error paths.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public interface RecognitionListener {
    void onSpeechBegin();

    void onVolumeChanged(float volume);

    void onError(int code);

    void onReady(Bundle params);

    void onResults(List<List<String>> results);

    void onAudioData(short[] samples);

    void onSpeechEnd();

    void onFailure(int code);

    void onPartialResults(List<List<String>> results);
}
