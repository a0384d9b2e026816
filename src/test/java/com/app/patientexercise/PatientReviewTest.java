/*
 * Walks the patient through rating an episode in the provider, hospital, therapist and overall
 * steps, in that order, with each step sending a review of its own type, and then checks the
 * listing and details of the reviews given. Each step screen is reached with follow, rated with
 * rate and sent with next, which waits for a stored review of that step's type before moving on.
 * recordVideo plays the camera permission path from a refusal, through the settings screen, to the
 * recorder and back. give posts finished reviews straight to the backend, so the details screen
 * can be checked without going through the steps.
 */
package com.app.patientexercise;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.R;
import com.amosyuen.videorecorder.activity.FFmpegRecorderActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.review.ReviewDetailsActivity;
import com.app.ui.dashboard.patient.review.ReviewListingActivity;
import com.app.ui.dashboard.patient.review.ReviewRatingHostpital3;
import com.app.ui.dashboard.patient.review.ReviewRatingOverAll;
import com.app.ui.dashboard.patient.review.ReviewRatingPhysicalTherist;
import com.app.ui.dashboard.patient.review.ReviewRatingProvider2;
import com.app.ui.dashboard.patient.review.ReviewRatingStart;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.ReviewSumitSuccessDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: rating the episode in four steps, and the reviews given. */
public class PatientReviewTest extends PatientExerciseTest {

    /**
     * Collection of submitted reviews; the tests look rows up by type, and an empty collection
     * means nothing was sent.
     */
    static final String REVIEWS = "patient-reviews";

    @Test
    public void patientRatesTheEpisodeInFourStepsWithAVideo() {
        ReviewListingActivity list = reviews(patient());
        // Before any review is given, the episode's row shows Pending.
        assertTrue(screen(list).contains("Pending"));
        tapRow(list);
        // The start screen's button leads to the first rating step, the provider.
        tap(follow(ReviewRatingStart.class), R.id.tv_start);

        ReviewRatingProvider2 provider = follow(ReviewRatingProvider2.class);
        assertTrue(screen(provider).contains("Dr. Dana Provider"));
        // rate waits for the subject's name before it sets the stars and the comment.
        rate(provider, 4f, "Explained everything.", R.id.et_comment);
        recordVideo(provider);
        // The recorder area is visible once a video has been recorded.
        assertEquals(View.VISIBLE, provider.findViewById(R.id.ll_video_recorder).getVisibility());
        // Type 4 is the provider review, so the test waits for it before the hospital step.
        next(provider, "4");

        ReviewRatingHostpital3 hospital = follow(ReviewRatingHostpital3.class);
        assertTrue(screen(hospital).contains("Riverside General Hospital"));
        rate(hospital, 3.5f, "Clean and quiet.", R.id.et_comment);
        next(hospital, "2");

        ReviewRatingPhysicalTherist therapist = follow(ReviewRatingPhysicalTherist.class);
        assertTrue(screen(therapist).contains("Pat Assistant"));
        rate(therapist, 5f, "Great exercises.", R.id.et_comment);
        next(therapist, "1");

        ReviewRatingOverAll overall = follow(ReviewRatingOverAll.class);
        rate(overall, 4.5f, "Glad to walk again.", R.id.edt_comment);
        next(overall, "3");
        // After the overall step the success dialog appears, and its OK button takes the patient
        // home.
        waitUntil(() -> shown(overall, ReviewSumitSuccessDialog.class) != null);
        shown(overall, ReviewSumitSuccessDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        Activity home = followAny();
        assertEquals(PatientDashboardActivity.class, home.getClass());

        JsonObject ofProvider = backend.find(REVIEWS, "type", "4");
        // The 4f stars are stored as "4.0", and provider_id 4 names the provider who was reviewed.
        assertEquals("4.0", str(ofProvider, "rate"));
        assertEquals("4", str(ofProvider, "provider_id"));
        // The recorded video goes out with the provider review as an .mp4 file with a .jpg preview
        // image.
        assertTrue(str(ofProvider, "video_path").endsWith(".mp4") && str(ofProvider, "video_image").endsWith(".jpg"));
        assertEquals("3.5", str(backend.find(REVIEWS, "type", "2"), "rate"));
        assertEquals("Great exercises.", str(backend.find(REVIEWS, "type", "1"), "description"));
        // The overall stars are also stored as the episode's rating.
        assertEquals("4.5", str(backend.find("episodes", "episodeid", "1"), "rating"));

        // the episode now shows its reviews, and the provider's video plays
        ReviewListingActivity again = reviews(home);
        // Once reviewed, the row reads Review Provided, and tapping it opens the details instead
        // of the rating steps.
        assertTrue(screen(again).contains("Review Provided"));
        tapRow(again);
        ReviewDetailsActivity details = follow(ReviewDetailsActivity.class);
        waitUntil(() -> screen(details).contains("Explained everything."));
        tap(details, R.id.iv_provider);
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActvity.class.getName(), video.getComponent().getClassName());
        // The provider's photo plays the same video address that was stored with the review.
        assertEquals(str(ofProvider, "video_path"), video.getStringExtra("videourl"));
    }

    @Test
    public void patientSeesTheReviewsGiven() {
        // Four reviews, one of each type, are stored before the app opens, as the steps would have
        // sent them.
        give("4", "4.0", "Explained everything.");
        give("2", "3.5", "Clean and quiet.");
        give("1", "5.0", "Great exercises.");
        give("3", "4.5", "Glad to walk again.");
        ReviewListingActivity list = reviews(patient());
        assertTrue(screen(list).contains("Review Provided"));
        tapRow(list);
        ReviewDetailsActivity details = follow(ReviewDetailsActivity.class);
        // The details fill in after loading; once the overall section shows, the whole screen is
        // read a single time.
        waitUntil(() -> screen(details).contains("Overall experience"));
        String shown = screen(details);
        for (String s : Arrays.asList("Dr. Dana Provider", "Explained everything.", "Pat Assistant", "Great exercises.",
                "Riverside General Hospital", "Clean and quiet.", "Glad to walk again."))
            assertTrue(shown, shown.contains(s));
    }

    @Test
    public void aDeletedVideoIsNotSentWithTheOverallReview() {
        ReviewListingActivity list = reviews(patient());
        tapRow(list);
        tap(follow(ReviewRatingStart.class), R.id.tv_start);
        // Skipping the first three steps sends nothing for them, which leaves only the overall
        // review.
        tap(follow(ReviewRatingProvider2.class), R.id.tv_skip);
        tap(follow(ReviewRatingHostpital3.class), R.id.tv_skip);
        tap(follow(ReviewRatingPhysicalTherist.class), R.id.tv_skip);
        ReviewRatingOverAll overall = follow(ReviewRatingOverAll.class);
        rate(overall, 4f, "Glad to walk again.", R.id.edt_comment);
        recordVideo(overall);
        // Deleting asks for confirmation, and OK in the dialog removes the recorded video.
        tap(overall, R.id.iv_delete);
        settle();
        shown(overall, ConfirmationDialognew.class).getView().findViewById(R.id.tv_ok).performClick();
        // With the video gone, the record area ll_video shows again.
        assertEquals(View.VISIBLE, overall.findViewById(R.id.ll_video).getVisibility());
        next(overall, "3");
        // The overall review is sent with an empty video_path.
        assertEquals("", str(backend.find(REVIEWS, "type", "3"), "video_path"));
    }

    @Test
    public void skipMovesOnWithoutStarsButNextNeedsThem() {
        ReviewListingActivity list = reviews(patient());
        tapRow(list);
        tap(follow(ReviewRatingStart.class), R.id.tv_start);
        ReviewRatingProvider2 provider = follow(ReviewRatingProvider2.class);
        // Next without stars shows a toast and starts no next step.
        tap(provider, R.id.ll_next);
        assertEquals("Please provide star rating.", toast());
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
        tap(provider, R.id.tv_skip);
        ReviewRatingHostpital3 hospital = follow(ReviewRatingHostpital3.class);
        assertTrue(screen(hospital).contains("Riverside General Hospital"));
        // Skip moved on to the hospital step without storing a review.
        assertTrue(backend.all(REVIEWS).isEmpty());
    }

    /** Opens Reviews from the drawer. */
    static ReviewListingActivity reviews(Activity home) {
        // Reviews from the drawer starts an activity, which follow picks up; the wait for Knee
        // replacement means the episode rows have loaded.
        openFromDrawer(home, R.id.ll_review);
        ReviewListingActivity list = follow(ReviewListingActivity.class);
        waitUntil(() -> screen(list).contains("Knee replacement"));
        return list;
    }

    /** Taps the current episode's row (Give Review or View Review). */
    static void tapRow(ReviewListingActivity list) {
        // findViewById returns the first tv_review_view in the view tree, so this taps the top
        // row.
        list.findViewById(R.id.tv_review_view).performClick();
    }

    /**
     * Sets the stars and a comment on a rating step; the comment field is edt_comment on the
     * overall step and et_comment on the others.
     */
    static void rate(Activity step, float stars, String comment, int commentId) {
        waitUntil(() -> ((android.widget.TextView) step.findViewById(R.id.tv_name)).length() > 0);
        ((RatingBar) step.findViewById(R.id.ratebar)).setRating(stars);
        type(step, commentId, comment);
    }

    /** Next: the step's review (of that type) is sent, and the app moves on once the reply is in. */
    static void next(Activity step, String type) {
        // The wait is on the type rather than on a count, since each test sends at most one review
        // per type.
        tap(step, R.id.ll_next);
        waitUntil(() -> !backend.where(REVIEWS, "type", type).isEmpty());
        // settle lets the move to the next step run once the reply is in.
        settle();
    }

    /**
     * Records a video as a patient who once refused the camera does: Record is refused, the app offers its settings
     * screen, the patient allows camera and microphone there and comes back, and the recorder opens.
     */
    static void recordVideo(Activity step) {
        // Record asks for the camera permissions first.
        tap(step, R.id.tv_start);
        ShadowActivity.PermissionsRequest asked = shadowOf(step).getLastRequestedPermission();
        // Every requested permission is refused: an array as long as the request, filled with
        // PERMISSION_DENIED, is handed to the step's result callback.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        step.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // With the permissions refused, the step shows a message that they are set to never show
        // and offers the settings screen.
        assertTrue(shownMessage().startsWith("You have set permissions to never show."));
        // The dialog's positive button opens the app's settings screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings;
        do {  // the permission prompt was a system screen too
            settings = shadowOf(step).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        // Granting while the settings screen is open stands for the patient allowing access there.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Coming back from settings gives RESULT_CANCELED with no data, and the step then starts
        // the recorder.
        shadowOf(step).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Intent toRecorder = shadowOf(step).getNextStartedActivityForResult().intent;
        // The recorder is built from the intent the step started, so it gets the same extras.
        FFmpegRecorderActivity recorder = Robolectric.buildActivity(FFmpegRecorderActivity.class, toRecorder).setup().get();
        ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0).performClick();  // its Record button
        // The recorder's result code and data are passed back to the step as if the recorder had
        // finished.
        shadowOf(step).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // After settling, the started-activity queue is drained, so later checks of
        // getNextStartedActivity see only what happens next.
        settle();
        while (shadowOf(app()).getNextStartedActivity() != null) ;  // the settings and recorder screens, done with
    }

    /** A review the patient gave earlier (type: 4 provider, 2 hospital, 1 therapist, 3 overall), as the rating steps send it. */
    static void give(String type, String rate, String comment) {
        // Spaces become + as form encoding requires; the comments used here contain nothing else
        // that needs escaping. The type goes out both as type and as provider_rate_type.
        String reply = post("api-patient/visit-give-reviews", "userid=1&booking_id=1&type=" + type + "&provider_rate_type=" + type
                + "&rate=" + rate + "&description=" + comment.replace(" ", "+"));
        // The reply must carry "error":false, or the test fails with the reply as its message.
        assertTrue(reply, reply.contains("\"error\":false"));
    }
}
