/*
 * Covers a PTA's bookings: a new booking is accepted or declined through a confirm dialog, and
 * accepting opens the heat-map calendar, where a day and then a slot are picked and a review
 * screen confirms. Each test stores its own visit and, after the screens have acted, checks that
 * stored JsonObject, so the assertions test what the app sent and not only what it showed. Other
 * paths cover leaving a booking for later and booking it from its details, rescheduling a booked
 * visit, and declining. screenOf and collect gather a dialog's text for matching.
 */
package com.app.pta;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.pta.bookingHistory.BookingDetailsFragment;
import com.app.ui.dashboard.pta.bookingHistory.PtaBookingFragment;
import com.app.ui.dashboard.pta.bookingnew.BookingReviewPtaActivity;
import com.app.ui.dashboard.pta.bookingnew.PTaHeatMapCalenderActivity;
import com.app.ui.dialogs.AcceptDeclineBookingPtaDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New and pending bookings: accept or decline, then book the visit's slot on the heat-map calendar. */
public class PtaBookingTest extends PtaTest {

    /** A follow-up visit that a liaison booked with no time ("TBD") and no PTA yet. */
    static JsonObject newVisit() {
        // An empty proid and slot '0' leave the visit without a PTA or a time; the New status is
        // what puts it in the new bookings list.
        return storeVisit("{episodeid: '1', patientid: '1', proid: '', slot: '0', phaseid: '2', phase_name: 'Post-Op Rehab',"
                + " phase_type: '2', phase_type_name: 'Hybrid', visit_type: '1', visit_type_name: 'Follow Up',"
                + " booking_status: 'New', status_name: 'New'}");
    }

    static Fragment newBookings(Activity a) {
        Fragment list = menu(a, R.id.ll_booking);
        assertTrue(list instanceof PtaBookingFragment);
        return list;
    }

    /** Taps a row's accept (img_accept) or decline (ll_cancel) and confirms. */
    static void answer(Activity a, Fragment list, int button) {
        tapRow(list, R.id.recycler_view, 0, button);
        // The confirm dialog is looked up only after the row tap has opened it.
        tapIn(shown((FragmentActivity) a, AcceptDeclineBookingPtaDialog.class), R.id.tv_confirm);
    }

    /** On the calendar, picks tomorrow (as a tap on its day does). */
    static void pickTomorrow(PTaHeatMapCalenderActivity calendar) {
        // Calls the calendar's date handler directly with the day in LocalDate's ISO text form,
        // then settles so the day's slots load.
        calendar.onClickCurrentDate(today().plusDays(1).toString());
        settle();
    }

    @Test
    public void anAcceptedBookingIsBookedInTheSlotPicked() {
        JsonObject visit = newVisit();
        Activity a = pta();
        Fragment list = newBookings(a);
        assertEquals(1, rows(list, R.id.recycler_view));
        assertTrue(screen(a).contains("Paula Patient"));
        answer(a, list, R.id.img_accept);
        PTaHeatMapCalenderActivity calendar = follow(PTaHeatMapCalenderActivity.class);
        pickTomorrow(calendar);
        RecyclerView slots = calendar.findViewById(R.id.recycler);
        assertEquals(8, slots.getAdapter().getItemCount());

        // With no slot picked, booking only shows a toast and starts no activity.
        tap(calendar, R.id.tv_book);  // no slot picked: refused
        assertEquals("please select slot for booking", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Measuring and laying out the list makes the RecyclerView bind its view holders; without
        // it findViewHolderForAdapterPosition returns null.
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 10000);
        slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_slot).performClick();  // 10:00 AM
        tap(calendar, R.id.tv_book);
        settle();
        BookingReviewPtaActivity review = follow(BookingReviewPtaActivity.class);
        assertTrue(screen(review).contains("Knee"));
        assertTrue(screen(review).contains("10:00 AM"));
        tap(review, R.id.tv_book);
        settle();
        assertEquals("Booking confirmed successfully", toast());
        // After confirmation the app starts the PTA dashboard.
        Intent dashboard = shadowOf(app()).getNextStartedActivity();
        assertEquals(PtAssistantActivity.class.getName(), dashboard.getComponent().getClassName());

        // The accept path writes Scheduled, assigns proid "3" (the signed-in PTA) and sets the
        // picked time.
        assertEquals("Scheduled", visit.get("booking_status").getAsString());
        assertEquals("3", visit.get("proid").getAsString());
        // Epoch seconds for tomorrow at 10:00 in the JVM's default zone, the slot tapped at
        // position 1.
        assertEquals(today().plusDays(1).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(),
                visit.get("datetime").getAsLong());
    }

    @Test
    public void aDeclinedBookingLeavesTheList() {
        JsonObject visit = newVisit();
        Activity a = pta();
        Fragment list = newBookings(a);
        // Counted before declining, so the last check holds whatever else the list held.
        int before = rows(list, R.id.recycler_view);
        answer(a, list, R.id.ll_cancel);
        assertEquals("Booking declined", toast());
        assertEquals(0, rows(list, R.id.recycler_view));
        assertEquals(android.view.View.VISIBLE, list.getView().findViewById(R.id.tv_no_data).getVisibility());
        // Compared as JSON text, so it passes whether declined_by holds "3" as a string, a number
        // or inside an array.
        assertTrue(visit.get("declined_by").toString().contains("3"));
        assertEquals(before - 1, rows(newBookings(a), R.id.recycler_view));
    }

    @Test
    public void aBookingLeftForLaterIsPendingAndBookedFromItsDetails() {
        JsonObject visit = newVisit();
        Activity a = pta();
        Fragment list = newBookings(a);
        answer(a, list, R.id.img_accept);
        PTaHeatMapCalenderActivity calendar = follow(PTaHeatMapCalenderActivity.class);
        // Booking later sets the visit to Pending without picking a slot.
        tap(calendar, R.id.tv_book_later);
        assertEquals("Pending", visit.get("booking_status").getAsString());

        list = newBookings(a);
        tapIn(list, R.id.tv_pending_booking);
        assertEquals(1, rows(list, R.id.recycler_view));
        tapRow(list, R.id.recycler_view, 0, 0);
        Fragment details = top(a);
        assertTrue(details instanceof BookingDetailsFragment);
        // The details list shows the phase's visits in the order the backend keeps them, so this
        // visit's index there is its row and its label is index + 1; index 0 would read "Book
        // Visit 1".
        int row = backend.filter("visits", v -> v.get("phaseid").getAsString().equals("2")).indexOf(visit);  // the phase's visits in turn
        assertEquals("Book Visit " + (row + 1), ((android.widget.TextView) row(details, R.id.recycler_view, row).findViewById(R.id.tv_booking_name)).getText().toString());
        tapRow(details, R.id.recycler_view, row, R.id.ll_main);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PTaHeatMapCalenderActivity.class.getName(), next.getComponent().getClassName());
        // The calendar opened from the details carries the visit's booking_id as an extra.
        assertEquals(visit.get("booking_id").getAsString(), next.getStringExtra("booking_id"));
    }

    @Test
    public void aVisitIsRescheduledAndASlotThePtaHasShowsItsVisit() {
        JsonObject visit = storeVisit("{episodeid: '1', patientid: '1', proid: '3', datetime: "
                + today().plusDays(1).atTime(11, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()
                + ", phaseid: '2', phase_name: 'Post-Op Rehab', phase_type: '1', phase_type_name: 'Online', visit_type: '1',"
                + " visit_type_name: 'Visit', booking_status: 'Scheduled', status_name: 'Scheduled'}");
        Activity a = pta();
        Fragment list = menu(a, R.id.ll_myappointment);
        tapIn(list, R.id.ll_this_week);
        int row = 0;
        // The week may hold other visits, so the row is found by the booking id its tv_visit_type
        // shows instead of assuming row 0.
        while (!((android.widget.TextView) row(list, R.id.recycler_view, row).findViewById(R.id.tv_visit_type)).getText()
                .toString().equals(visit.get("booking_id").getAsString())) row++;
        tapRow(list, R.id.recycler_view, row, R.id.ll_repeat);
        PTaHeatMapCalenderActivity calendar = follow(PTaHeatMapCalenderActivity.class);
        pickTomorrow(calendar);
        RecyclerView slots = calendar.findViewById(R.id.recycler);
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 10000);
        // Tapping the slot this visit already holds shows the patient's address in a message
        // dialog and selects nothing, so the booking below is still refused.
        slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_slot).performClick();  // 11:00 AM, this visit
        settle();
        com.app.ui.dialogs.MessageDialog address = shown(calendar, com.app.ui.dialogs.MessageDialog.class);
        assertTrue(screenOf(address).contains("350 Fifth Avenue, New York, NY 10118"));
        tap(calendar, R.id.tv_book);
        assertEquals("please select slot for booking", toast());

        // Position 5 is a free slot, so it is selected and the booking goes through to review.
        slots.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll_slot).performClick();  // 2:00 PM
        tap(calendar, R.id.tv_book);
        settle();
        BookingReviewPtaActivity review = follow(BookingReviewPtaActivity.class);
        tap(review, R.id.tv_book);
        settle();
        assertEquals("Booking rescheduled successfully", toast());
        // The reschedule moves the stored visit from 11:00 to 14:00 tomorrow.
        assertEquals(today().plusDays(1).atTime(14, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(),
                visit.get("datetime").getAsLong());
    }

    /**
     * Returns the text of every TextView in the dialog's view tree, one per line, in depth-first
     * order.
     */
    static String screenOf(Fragment dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getView(), out);
        return out.toString();
    }

    static void collect(android.view.View v, StringBuilder out) {
        // EditTexts and buttons are TextViews too, so typed text and button labels are included.
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
