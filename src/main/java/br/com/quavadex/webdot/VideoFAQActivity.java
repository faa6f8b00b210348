/*
 * Plays the faq video bundled as a raw resource as soon as the screen opens, with the standard
 * controls for pausing and seeking.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoFAQActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_faq);
        VideoView video_view = findViewById(R.id.video);
        video_view.setMediaController(new MediaController(this));
        // The android.resource URI names the raw resource by its numeric id inside this package.
        video_view.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.faq));
        video_view.start();
    }
}
