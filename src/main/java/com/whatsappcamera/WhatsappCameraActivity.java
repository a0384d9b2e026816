// Stand-in for the camera screen: the camera is a device, so this is a plain screen with a
// "Take photo" button that makes a small JPEG in the app's cache folder (a coloured frame stamped
// with the capture time) and hands it back as the camera screen does: RESULT_OK with the file's
// path under "PATH", its thumbnail's path under "THUMB" (the same picture) and "type" = "image".
// Cancel or Back gives RESULT_CANCELED with no data.
package com.whatsappcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WhatsappCameraActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_camera);
        findViewById(R.id.tv_capture).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_capture) {
            capture();
        } else if (v.getId() == R.id.tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void capture() {
        long now = System.currentTimeMillis();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0, 121, 107));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24f);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)), 20f, 130f, paint);
        File file = new File(getCacheDir(), "camera_" + now + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            bitmap.recycle();
        }
        Intent result = new Intent();
        result.putExtra("PATH", file.getAbsolutePath());
        result.putExtra("THUMB", file.getAbsolutePath());
        result.putExtra("type", "image");
        setResult(RESULT_OK, result);
        finish();
    }
}
