/*
 * Records a voice message from the microphone into an AMR file in the app's cache folder while the
 * record button is held, then hands the file to the inherited upload on release. startRecording
 * must come before stopRecording. The recorder field is non-null only between the two, so
 * stopRecording and release do nothing to the recorder otherwise. A static bundle set through
 * setFailedUpload is read once by the next constructor, and the static instance points at the
 * newest controller until cleanUp.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;

import com.sohu.inputmethod.multimedia.InnerMultiMediaActivity;
import com.sohu.inputmethod.multimedia.ProgressVoiceView;
import com.sohu.inputmethod.multimedia.TimerRecView;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;

/**
 * Panel content that records a voice message while the record button is held (at most a minute,
 * shown by the timer) and sends it when released.
 */
public class AudioController extends MediaFragmentController {

    public static AudioController instance;

    private static Bundle failedUpload;

    private final ProgressVoiceView voiceView;

    private final TimerRecView timerView;

    private final File output;

    private MediaRecorder recorder;

    public AudioController(InnerMultiMediaActivity activity, View fragmentView, int transferType) {
        super(activity, fragmentView, transferType);
        // Replaced by each new controller and cleared only by cleanUp.
        instance = this;
        voiceView = (ProgressVoiceView) fragmentView.findViewById(R.id.multimedia_voice_view);
        voiceView.setService(this);
        timerView = (TimerRecView) activity.findViewById(R.id.timerrecview);
        // Every recording is written to this one path.
        output = new File(activity.getCacheDir(), "multimedia_voice.amr");
        if (failedUpload != null && failedUpload.getString("upload_file_path") != null) {
            // The last background upload failed: opening the panel sends that recording again.
            voiceView.showUploadingState();
            upload(failedUpload.getString("upload_file_path"), 2);
            // Cleared so that only one later panel retries this upload.
            failedUpload = null;
        }
    }

    public void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup releases the half-built recorder and returns the view to idle before
            // the timer is shown. If stop() throws here, stopRecorder also deletes the output
            // file.
            stopRecorder();
            voiceView.resetState();
            voiceView.showIdleImage();
            return;
        }
        timerView.resetDisplay();
        timerView.setVisibility(View.VISIBLE);
        timerView.startTimer();
    }

    public void stopRecording() {
        // Read before stopRecorder clears the field, so a stop with no recorder skips both the
        // timer and the upload.
        boolean recorded = recorder != null;
        stopRecorder();
        if (recorded) {
            timerView.stopTimer();
            // When stop() failed, stopRecorder deleted the file, so the view returns to idle
            // instead of uploading.
            if (output.exists()) {
                upload(output.getAbsolutePath(), 2);
            } else {
                voiceView.resetState();
                voiceView.showIdleImage();
            }
        }
    }

    private void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            output.delete();
        }
        // Runs even after a failed stop, so the recorder is always freed.
        recorder.release();
        recorder = null;
    }

    @Override
    protected void onUploadFailed() {
        super.onUploadFailed();
        voiceView.resetState();
        voiceView.showIdleImage();
    }

    @Override
    public void resize() {
        voiceView.setViewPositions(AppConfig.getBaseUnit(activity));
        voiceView.requestLayout();
    }

    @Override
    public void refresh() {
        resize();
    }

    @Override
    public void release() {
        super.release();
        if (recorder != null) {
            stopRecorder();
            timerView.stopTimer();
        }
    }

    public static void setFailedUpload(Bundle extras) {
        failedUpload = extras;
    }

    public static void cleanUp() {
        instance = null;
    }
}
