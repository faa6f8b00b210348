/*
 * Records camera video with microphone audio into an MP4 in the app's external files folder, shown
 * live on a preview surface. One button drives it: the first tap builds and starts a recorder, and
 * the next stops and releases it and closes the screen. Whether a recorder exists is the only
 * state that tells the two taps apart.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderActivity extends Activity implements View.OnClickListener {
    SurfaceView preview;
    Button record_btn;
    /**
     * Null until a recording starts, and set back to null when prepare fails, so the next tap
     * tries to start again instead of stopping.
     */
    MediaRecorder recorder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        preview = findViewById(R.id.preview);
        record_btn = findViewById(R.id.btn_record);
        record_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (recorder == null) {
            startRecording();
        } else {
            recorder.stop();
            recorder.release();
            finish();
        }
    }

    /**
     * Names the file date_user, e.g. 2024_05_01_10_20_30_12345678909.mp4 for user id 12345678909;
     * with no saved id the name ends in _none.mp4.
     */
    public void startRecording() {
        //the upload reads the date from the name
        String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String iduser = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("iduser", "none");
        recorder = new MediaRecorder();
        // MediaRecorder needs the sources set before the output format, and the encoders and
        // output file after it; another order throws.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(getExternalFilesDir(null) + "/" + date + "_" + iduser + ".mp4");
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            // The label only changes once start has succeeded, so a failed prepare leaves the
            // button as it was.
            record_btn.setText("Parar");
        } catch (IOException e) {
            // The half-set recorder is released so the camera and microphone are freed before the
            // next try.
            recorder.release();
            recorder = null;
        }
    }
}
