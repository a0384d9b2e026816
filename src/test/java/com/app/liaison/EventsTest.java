/*
 * Drives the liaison's event screens as a person would. It uses the tap, type and pick helpers of
 * LiaisonTest to open the add form from the dashboard, fill it through the address search and the
 * date-and-time pickers, submit it, and then read the dashboard's month calendar and list. One
 * test adds events on two consecutive days and checks that each day shows only its own event. It
 * then toggles the grouped list, opens the later event, deletes it after confirming, and checks on
 * the next dashboard that only the first event remains. The other test checks the form's refusals
 * field by field and that no event reaches the backend.
 */
package com.app.liaison;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.liaison.home.events.AddEventsFragment;
import com.app.ui.dashboard.liaison.home.events.ViewEventFragment;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.riontech.calendar.CustomCalendar;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 3 of the liaison: the events calendar, adding an event, viewing and deleting one. */
public class EventsTest extends LiaisonTest {

    /**
     * Shifts today by the given number of days, sets the hour and zeroes the minute; seconds and
     * milliseconds keep the current values. For example, daysFromNow(1, 10) is tomorrow at 10:00.
     */
    static Calendar daysFromNow(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /** Fills the add-event form; null leaves that field out. */
    static void fillEvent(AppBaseActivity a, String title, String place, Calendar start, Calendar end, String notes) {
        // Reads the top screen once, because each picker closes before the next field is tapped
        // and the add form stays on top. Nulls skip a field, so values typed by an earlier call
        // stay in the form.
        Fragment add = top(a);
        if (title != null) typeIn(add, R.id.et_title, title);
        if (notes != null) typeIn(add, R.id.et_notes, notes);
        if (place != null) {
            tapIn(add, R.id.et_location);
            pickAddress(a, place);
        }
        if (start != null) {
            tapIn(add, R.id.tv_start_date);
            pickDateTime(a, "Time piker", start);
        }
        if (end != null) {
            tapIn(add, R.id.tv_end_date);
            pickDateTime(a, "Time piker", end);
        }
    }

    /**
     * The end is always one hour after the start, so hour 14 gives 02:00 PM to 03:00 PM. Because
     * Calendar is lenient, hour 23 would roll the end to 00:00 of the next day.
     */
    static void addEvent(AppBaseActivity a, String title, String place, int inDays, int hour) {
        tapIn(top(a), R.id.img_add_event);
        assertTrue(top(a) instanceof AddEventsFragment);
        fillEvent(a, title, place, daysFromNow(inDays, hour), daysFromNow(inDays, hour + 1), "Bring the forms");
        tapIn(top(a), R.id.tv_add);
        // The return to the dashboard is polled for, since it need not have happened when the
        // tap's settle ends.
        waitUntil(() -> top(a) instanceof DaskBoradFragment);
        assertEquals("Event added successfully", toast());
    }

    /** Taps the day on the month calendar as a finger does (paging to its month first). */
    static void tapDay(CustomCalendar calendar, Calendar day) {
        // Starts at the first of the current month. The loop only pages forward, so the day must
        // fall in this month or a later one.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        float cw = calendar.getWidth() / 7f;
        // The cell is a seventh of the width wide and at most 48 dp tall.
        float ch = Math.min(cw, 48 * calendar.getResources().getDisplayMetrics().density);
        while (month.get(Calendar.MONTH) != day.get(Calendar.MONTH) || month.get(Calendar.YEAR) != day.get(Calendar.YEAR)) {
            // Each tap at the right end of the first row pages forward one month.
            touch(calendar, cw * 6.5f, ch / 2);
            month.add(Calendar.MONTH, 1);
        }
        // This is the zero-based grid cell: the weekday offset of the 1st plus the day minus one.
        // For example, a month starting on Wednesday (DAY_OF_WEEK 4) and day 10 give 4-1+10-1 =
        // 12, which is column 5 of row 1.
        int cell = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The grid starts two rows down, so cell 12 is touched at x = 5.5 cell widths and y = 3.5
        // cell heights.
        touch(calendar, cw * (cell % 7 + 0.5f), ch * (cell / 7 + 2.5f));
        settle();
    }

    static void touch(View v, float x, float y) {
        // Sends the down and up of one tap straight to the view, with the up 50 ms later at the
        // same point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String dayList(Activity a) {
        return screen(a);
    }

    @Test
    public void addTwoEventsSeeThemOnTheirDaysAndDeleteOne() {
        AppBaseActivity a = liaison();
        addEvent(a, "Team meeting", "Fifth", 1, 10);
        addEvent(a, "Hospital round", "Wacker", 2, 14);

        DaskBoradFragment home = (DaskBoradFragment) top(a);
        CustomCalendar calendar = home.getView().findViewById(R.id.customCalendar);
        tapDay(calendar, daysFromNow(1, 10));
        String day1 = screen(a);
        // The place shows as the full address of the first suggestion for the typed text.
        assertTrue(day1, day1.contains("Team meeting") && day1.contains("350 Fifth Avenue, New York, NY 10118, USA"));
        assertTrue(day1, day1.contains("10:00 AM") && day1.contains("11:00 AM"));
        assertFalse(day1, day1.contains("Hospital round"));
        tapDay(calendar, daysFromNow(2, 14));
        String day2 = screen(a);
        assertTrue(day2, day2.contains("Hospital round") && !day2.contains("Team meeting"));

        // the toggle shows every event grouped by its date
        tapIn(home, R.id.img_event_list);
        // Waits 600 ms before reading the grouped list.
        idleFor(600);
        String grouped = screen(a);
        assertTrue(grouped, grouped.contains("Team meeting") && grouped.contains("Hospital round"));
        // Toggles back to the day list, so the rows are those of the day tapped last, which is day
        // 2.
        tapIn(home, R.id.img_event_list);

        // view the day's event and delete it after confirming
        RecyclerView rows = home.getView().findViewById(R.id.recycler);
        // The first row is the only event on day 2, the Hospital round.
        rows.getChildAt(0).performClick();
        settle();
        Fragment view = top(a);
        assertTrue(view instanceof ViewEventFragment);
        assertEquals("Hospital round", textIn(view, R.id.tv_event_title));
        assertEquals("02:00 PM - 03:00 PM", textIn(view, R.id.tv_event_start_end));
        // The shown date is compared with the one the backend stored, so the check does not depend
        // on which day the test runs.
        assertEquals(backend.find("events", "title", "Hospital round").get("date").getAsString(), textIn(view, R.id.tv_event_date));
        tapIn(view, R.id.tv_event_delete);
        ConfirmationDialognew confirm = shown(a, ConfirmationDialognew.class);
        confirm.getView().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "Event deleted successfully".equals(toast()));

        // After the deletion a dashboard opens again, and its grouped list shows what the backend
        // still holds.
        LiasonDashboardActivity again = follow(LiasonDashboardActivity.class);
        DaskBoradFragment fresh = (DaskBoradFragment) top(again);
        tapIn(fresh, R.id.img_event_list);
        idleFor(600);
        String left = screen(again);
        assertTrue(left, left.contains("Team meeting") && !left.contains("Hospital round"));
    }

    @Test
    public void addEventRefusesAMissingField() {
        AppBaseActivity a = liaison();
        tapIn(top(a), R.id.img_add_event);
        // With the form empty, the title is refused first.
        tapIn(top(a), R.id.tv_add);
        assertEquals("please enter title of event", shownMessage());
        // Title, place and start are filled but the end is not, so the end time is refused before
        // the still-empty notes.
        fillEvent(a, "Review", "Fifth", daysFromNow(1, 9), null, null);
        tapIn(top(a), R.id.tv_add);
        assertEquals("please select end time", shownMessage());
        fillEvent(a, null, null, null, daysFromNow(1, 10), null);
        tapIn(top(a), R.id.tv_add);
        assertEquals("please enter notes", shownMessage());
        // Every refused submit must leave the events collection empty.
        assertTrue(backend.all("events").isEmpty());
    }
}
