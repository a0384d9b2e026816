// Stand-in for the FFmpeg video recorder library (com.amosyuen.videorecorder): the recorder is a
// camera and an encoder, so this screen is a single "Record" button that hands back a prepared
// 1-second clip (300x300 H.264 with AAC stereo, <stubs.dir>/data/recorder-clip.mp4, system property
// stubs.dir, default "stubs") and its thumbnail (recorder-clip.jpg), written to the output files
// the caller asked for. Result as the real one gives it: RESULT_OK with the video Uri as data and
// the thumbnail Uri under "thumbnail"; RESULT_FIRST_USER with the exception under "error"; back
// gives RESULT_CANCELED.
package com.amosyuen.videorecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amosyuen.videorecorder.activity.params.FFmpegRecorderActivityParams;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpegRecorderActivity extends Activity {
    private static final String PARAMS_KEY = "com.amosyuen.videorecorder.FFmpegRecorderActivityParams";
    private FFmpegRecorderActivityParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (FFmpegRecorderActivityParams) getIntent().getSerializableExtra(PARAMS_KEY);
        Button record = new Button(this);
        record.setText("Record " + params.getRecorderParams().getVideoSize()
                + " (" + params.getRecorderParams().getVideoCameraFacing() + " camera)");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        setContentView(record);
    }

    private void record() {
        File data = new File(System.getProperty("stubs.dir", "stubs"), "data");
        try {
            Files.copy(new File(data, "recorder-clip.mp4").toPath(), params.getVideoOutputFile().toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            Files.copy(new File(data, "recorder-clip.jpg").toPath(), params.getVideoThumbnailOutputFile().toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            setResult(RESULT_FIRST_USER, new Intent().putExtra("error", e));
            finish();
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(params.getVideoOutputFile()));
        result.putExtra("thumbnail", Uri.fromFile(params.getVideoThumbnailOutputFile()));
        setResult(RESULT_OK, result);
        finish();
    }
}
