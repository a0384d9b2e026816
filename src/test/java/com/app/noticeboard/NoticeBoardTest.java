/*
 * Drives the patient's notice board through Robolectric against a test backend whose notices are
 * emptied before each test. Each test logs in, opens the board for episode 1, posts text or
 * attachments, and checks the list, the toasts and the screens that open. Attachments go through
 * the attachment chooser, which starts another app for a result. The test plays that app by
 * writing a file and handing a result back, then waits until the list grows. A second openBoard
 * builds a new activity, so its rows come from what the backend lists.
 */
package com.app.noticeboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTest;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeBoardTest extends AppTest {

    @Before
    public void emptyBoard() {
        // Starting with no notices makes "No notices yet" and the counts 1 and 2 below hold
        // whatever order the tests run in.
        backend.all("notices").clear();
    }

    /** The patient's episode board, opened with the extras ll_comment passes, after logging in. */
    private static NoticeBoradActivity openBoard() {
        // Both extras "1" select the seeded patient's episode; setup() takes the activity to
        // resumed before settle runs the pending work.
        Intent intent = new Intent(app(), NoticeBoradActivity.class).putExtra("id", "1").putExtra("episode_id", "1");
        NoticeBoradActivity board = Robolectric.buildActivity(NoticeBoradActivity.class, intent).setup().get();
        settle();
        return board;
    }

    private static RecyclerView list(Activity board) {
        return board.findViewById(R.id.recycler_view);
    }

    private static View row(Activity board, int position) {
        RecyclerView list = list(board);
        // Without a measure and layout pass, no view holders exist and
        // findViewHolderForAdapterPosition returns null; a row below the first 2000 pixels would
        // still be null and throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the attachment button and then a source (R.id.tv_camera, tv_file) in the chooser. */
    private static ShadowActivity.IntentForResult choose(NoticeBoradActivity board, int source) {
        tap(board, R.id.img_attachment);
        settle();
        // Found by its tag: if that tag changes, this is null and the next line throws.
        DialogFragment chooser = (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("ChooseFileDialog");
        chooser.getView().findViewById(source).performClick();
        // Takes the started intent off the shadow's queue, so a later call sees the next one.
        return shadowOf(board).getNextStartedActivityForResult();
    }

    /** Picks a file in the gallery (R.id.tv_galary) or the document picker (tv_file): it hands back a content uri. */
    private static void pick(NoticeBoradActivity board, int source, String name, byte[] content) throws IOException {
        ShadowActivity.IntentForResult picker = choose(board, source);
        // FileProvider.getUriForFile only accepts a file under a path configured for that
        // authority, here the package name, so the file must stay under cache/images.
        File file = new File(new File(app().getCacheDir(), "images"), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        Uri uri = FileProvider.getUriForFile(app(), app().getPackageName(), file);
        shadowOf(board).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The baseline is read after the result is delivered; the wait then expects one more row,
        // e.g. 2 after two earlier picks becomes 3.
        int before = list(board).getAdapter().getItemCount();
        waitUntil(() -> list(board).getAdapter().getItemCount() == before + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesWithTextAndACameraPhotoArePostedAndListed() throws IOException {
        logIn("patient@example.com");
        NoticeBoradActivity board = openBoard();
        assertEquals("No notices yet", shownMessage());

        type(board, R.id.et_message, "Knee feels better today");
        tap(board, R.id.img_send);
        waitUntil(() -> list(board).getAdapter().getItemCount() == 1);

        // the camera app: it writes its shot where the board asked, then returns OK
        ShadowActivity.IntentForResult camera = choose(board, R.id.tv_camera);
        // The board must ask for an image capture; its EXTRA_OUTPUT uri is the only place the
        // photo can be left.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result intent carries no data, so the board can only find the photo at the output
        // uri written above.
        shadowOf(board).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> list(board).getAdapter().getItemCount() == 2);

        NoticeBoradActivity again = openBoard();  // the board as the backend lists it
        assertEquals(2, list(again).getAdapter().getItemCount());
        assertEquals("Knee feels better today", text(row(again, 0), R.id.tv_msg_mine));
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.img_mine).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.tv_msg_mine).getVisibility());
    }

    @Test
    public void attachmentsOpenByTheirType() throws IOException {
        logIn("patient@example.com");
        NoticeBoradActivity board = openBoard();
        // Picks are made in this order, so rows 0, 1 and 2 below are the pdf, the video and the
        // gallery image.
        pick(board, R.id.tv_file, "plan.pdf", "%PDF-1.4 care plan".getBytes());
        pick(board, R.id.tv_file, "exercise.mp4", Files.readAllBytes(Paths.get("stubs/data/recorder-clip.mp4")));
        pick(board, R.id.tv_galary, "knee.jpg", Files.readAllBytes(Paths.get("stubs/data/recorder-clip.jpg")));

        row(board, 0).findViewById(R.id.img_mine).performClick();
        // Each type opens differently: a pdf in the web view with "url", a video in the player
        // with "videourl", an image in a dialog tagged ViewMessageImageDialog.
        String pdf = follow(WebviewActivity.class).getIntent().getStringExtra("url");
        assertTrue(pdf, pdf.endsWith("plan.pdf"));
        row(board, 1).findViewById(R.id.img_mine).performClick();
        String video = follow(VideoPlayActvity.class).getIntent().getStringExtra("videourl");
        assertTrue(video, video.endsWith("exercise.mp4"));
        row(board, 2).findViewById(R.id.img_mine).performClick();
        settle();
        assertTrue(board.getSupportFragmentManager().findFragmentByTag("ViewMessageImageDialog").isVisible());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        logIn("patient@example.com");
        NoticeBoradActivity board = openBoard();
        tap(board, R.id.img_send);
        assertEquals("please enter message", ShadowToast.getTextOfLatestToast());
        settle();
        // Reopening proves that nothing reached the backend, not only that the list was left
        // unchanged.
        openBoard();
        assertEquals("No notices yet", shownMessage());
    }
}
