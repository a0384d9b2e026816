/*
 * Checks the patient's library: the item sent for the episode, its details with a video, the
 * documents and images that open in the in-app browser screen, and the staff path to the same item
 * from the visit list. Extra items are sent through the backend's send-library endpoint before the
 * app opens, so the list loads them together with the seeded one. open finds an item by its title
 * rather than its position, and opened takes the next started activity and checks its class.
 */
package com.app.patientexercise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.patient.library.LibrayActivityList;
import com.app.ui.dashboard.patient.library.LibrayDetailsActivity;
import com.app.ui.dashboard.patient.library.LibrayDetailsFragment;
import com.app.ui.webview.WebviewActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the library items sent to the patient, read by the patient and by staff from the visit list. */
public class PatientLibraryTest extends PatientExerciseTest {

    @Test
    public void patientReadsTheSentItemAndPlaysItsVideo() {
        Activity a = patient();
        Fragment list = openFromDrawer(a, R.id.ll_library);
        View item = row(list, R.id.recycler_view, 0);
        // screenOf reads the text of the first row, which shows the item's title, who sent it and
        // its category.
        String shown = screenOf(item);
        assertTrue(shown, shown.contains("Caring For Your Knee Incision") && shown.contains("Pat Assistant")
                && shown.contains("Knee - Knee replacement"));
        // For the patient, tv_btnview opens the details as a fragment in the same activity; on the
        // staff path it starts an activity.
        item.findViewById(R.id.tv_btnview).performClick();
        settle();
        Fragment details = top(a);
        assertTrue(details instanceof LibrayDetailsFragment);
        waitUntil(() -> textIn(details, R.id.webViewdescription).contains("Keep the incision clean and dry"));
        // This item has images and a video but no documents, so only the image area shows.
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.rl_images).getVisibility());
        assertEquals(View.GONE, details.getView().findViewById(R.id.ll_document).getVisibility());
        // The zoom icon starts the video player with the item's video address.
        tapIn(details, R.id.img_zoom);
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayActvity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://files.example/exercises/exercise.mp4", video.getStringExtra("videourl"));
    }

    @Test
    public void anItemsDocumentsAndImagesOpenInTheBrowserScreen() {
        // Both sends happen before patient() opens the app, so the list's first load already holds
        // the seeded item and these two, which makes 3.
        sendLibrary("2");
        sendLibrary("3");
        Activity a = patient();
        Fragment list = openFromDrawer(a, R.id.ll_library);
        waitUntil(() -> rows(list, R.id.recycler_view).getAdapter().getItemCount() == 3);
        // Items are found by title, so the test does not rely on the list's order.
        Fragment article = open(a, list, "Ice And Elevation");
        // The first document row starts WebviewActivity with the file's url.
        row(article, R.id.recycler_view_document, 0).performClick();
        assertEquals("https://files.example/exercises/exercise.png", opened(WebviewActivity.class).getStringExtra("url"));
        // This item has no images, so their area is hidden.
        assertEquals(View.GONE, article.getView().findViewById(R.id.ll_images).getVisibility());

        // Back returns to the list fragment, which open then searches again.
        a.onBackPressed();
        settle();
        Fragment checklist = open(a, list, "Safe Home Checklist");
        // The checklist's first list row opens the same browser screen with the file's url, and
        // its image area stays hidden.
        row(checklist, R.id.recycler_view, 0).performClick();
        assertEquals("https://files.example/exercises/exercise.png", opened(WebviewActivity.class).getStringExtra("url"));
        assertEquals(View.GONE, checklist.getView().findViewById(R.id.rl_images).getVisibility());
    }

    @Test
    public void staffReadThePatientsItemFromTheVisitListAndGoBack() {
        VisitListActivity visits = staffVisits();
        View pages = visits.findViewById(R.id.viewPager);  // its visit cards hold an ll_library of their own
        // Searching the whole window while skipping the pager finds the screen's own Library
        // button, not one from a visit card.
        ownView(visits.getWindow().getDecorView(), pages, R.id.ll_library).performClick();
        LibrayActivityList list = follow(LibrayActivityList.class);
        waitUntil(() -> screen(list).contains("Caring For Your Knee Incision"));
        // The first item's View button starts the details as an activity of its own.
        list.findViewById(R.id.tv_btnview).performClick();
        LibrayDetailsActivity details = follow(LibrayDetailsActivity.class);
        waitUntil(() -> screen(details).contains("Keep the incision clean and dry"));
        // The back control finishes the details activity.
        tap(details, R.id.ll_back);
        assertTrue(details.isFinishing());
    }

    /** The view with that id outside the subtree skipped. */
    static View ownView(View root, View skipped, int id) {
        // The skipped subtree returns null at once, so none of its views is matched or searched.
        if (root == skipped) return null;
        // A view is checked before its children, and the children are checked in order, so the
        // first match in depth-first order wins; null means no view outside the skipped subtree
        // has the id.
        if (root.getId() == id) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = ownView(((android.view.ViewGroup) root).getChildAt(i), skipped, id);
                if (v != null) return v;
            }
        return null;
    }

    /** Opens the listed item with that title; returns its details screen once its description shows. */
    static Fragment open(Activity a, Fragment list, String title) {
        // row waits until child i is laid out and takes child i as item i, which holds while the
        // list has not been scrolled.
        for (int i = 0; i < rows(list, R.id.recycler_view).getAdapter().getItemCount(); i++) {
            View item = row(list, R.id.recycler_view, i);
            if (screenOf(item).contains(title)) {
                item.findViewById(R.id.tv_btnview).performClick();
                settle();
                Fragment details = top(a);
                // The wait ends once the description has any text, that is, once the item's
                // details have arrived.
                waitUntil(() -> textIn(details, R.id.webViewdescription).length() > 0);
                return details;
            }
        }
        // When no row contains the title, an assertion error names the missing title.
        throw new AssertionError("no item " + title);
    }

    static Intent opened(Class<? extends Activity> type) {
        // Robolectric keeps started activities in a queue; this takes the next one, so each call
        // uses up one intent.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The PTA sends the library item to the seeded patient's visit 1, as the PTA's send screen does. */
    static void sendLibrary(String libraryId) {
        // userid 3 is the sender; libraryid carries a URL-encoded JSON array, so id 2 goes out as
        // ["2"].
        String reply = post("api-assistant/send-library", "userid=3&patientid=1&episodeid=1&appointmentid=1&libraryid=%5B%22" + libraryId + "%22%5D");
        // The reply must carry "error":false, or the test fails with the reply as its message.
        assertTrue(reply, reply.contains("\"error\":false"));
    }
}
