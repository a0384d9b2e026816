/*
 * Tests the provider's referral list. Referrals are sent through the shared steps, the list is
 * opened, and rows are located by the tv_name text of laid-out children. sort opens the sort
 * dialog from img_short, picks a radio option and applies it. The tests walk through sorting, the
 * info dialog, the new and subsequent tabs, the bell dialog's call and message actions, and the
 * create choice.
 */
package com.app.referral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.provider.referal.ReferalListFregament;
import com.app.ui.dashboard.provider.referal.SubSequentRefralActivity;
import com.app.ui.dialogs.FillterReferalDialog;
import com.app.ui.dialogs.ProviderLisionListDialog;
import com.app.ui.dialogs.ReferralinfoDialog;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The provider's referral list: the two tabs, sort, details, contacting a liaison, create. */
public class ReferralListTest extends ReferralTest {

    static String name(RecyclerView rows, int i) {
        return ((android.widget.TextView) laidOut(rows).getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    static int index(RecyclerView rows, String name) {
        // Returns -1 when no row carries the name. Positions found here are compared to check
        // relative order.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) if (name.equals(name(rows, i))) return i;
        return -1;
    }

    static void sort(Activity a, int option) {
        tapIn(top(a), R.id.img_short);
        FillterReferalDialog dialog = shown((FragmentActivity) a, FillterReferalDialog.class);
        dialog.getView().findViewById(option).performClick();
        tapIn(dialog, R.id.tv_apply);
        // A further settle after apply lets the re-sorted rows appear before callers read names.
        settle();
    }

    @Test
    public void referralsAreListedSortedAndShownInFull() {
        Activity a = logIn("provider@example.com");
        sendReferral(a, "Zoe", "Zimmer", "5550142201", "M16");
        sendReferral(a, "Adam", "Abbot", "5550142202", "Z96.651");
        ReferalListFregament list = referrals(a);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Waits for more than one row, with the second referral sent, which is also first by name,
        // at the top.
        waitUntil(() -> rows.getAdapter().getItemCount() > 1 && "Adam Abbot".equals(name(rows, 0)));
        String shown = screen(a);
        String adamsId = str(backend.find("referrals", "lastname", "Abbot"), "referral_id");
        assertTrue(shown, shown.contains("Pending") && shown.contains("Z96.651") && shown.contains(adamsId));

        sort(a, R.id.rb_z_a);
        assertEquals("Zoe Zimmer", name(rows, 0));
        backTo(a);  // the lists load again on return; the name order stays
        assertEquals("Zoe Zimmer", name(rows, 0));
        sort(a, R.id.rb_last);
        // The rb_last order is checked only by relative index positions, and it is waited for.
        waitUntil(() -> index(rows, "Zoe Zimmer") < index(rows, "Adam Abbot"));
        sort(a, R.id.rb_a_z);
        assertEquals("Adam Abbot", name(rows, 0));

        tapRow(rows, 0, R.id.img_info);
        ReferralinfoDialog info = shown((FragmentActivity) a, ReferralinfoDialog.class);
        String details = screenOf(info);
        assertTrue(details, details.contains("adam.abbot@example.com") && details.contains("Presence of right artificial knee joint")
                && details.contains("Evaluate and treat") && details.contains("233 South Wacker Drive"));
        info.dismiss();
        settle();

        tapIn(list, R.id.tv_subsequent);
        // The subsequent tab hides the new-referral list rather than emptying it, and tv_new shows
        // it again.
        assertEquals(View.GONE, rows.getVisibility());
        tapIn(list, R.id.tv_new);
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** The bell of a pending referral lists the liaisons, to call or to message. */
    @Test
    public void pendingReferralBellReachesTheLiaison() {
        Activity a = logIn("provider@example.com");
        sendReferral(a, "Bea", "Bell", "5550142203", "M62");
        RecyclerView rows = referrals(a).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && "Bea Bell".equals(name(rows, 0)));
        tapRow(rows, 0, R.id.img_bell);
        ProviderLisionListDialog liaisons = shown((FragmentActivity) a, ProviderLisionListDialog.class);
        RecyclerView people = liaisons.getView().findViewById(R.id.recycler_view);
        assertTrue(screenOf(liaisons), screenOf(liaisons).contains("Lee Liaison"));
        tapRow(people, 0, R.id.tv_call);
        // The call action starts an activity whose data is a tel: URI with the liaison's number,
        // read from the shadow's started-activity queue.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:5550100002", dial.getData().toString());

        tapRow(rows, 0, R.id.img_bell);
        // The bell shows a dialog again, so shown is called anew to get the latest one before
        // tapping message.
        tapRow(shown((FragmentActivity) a, ProviderLisionListDialog.class).getView().findViewById(R.id.recycler_view), 0, R.id.tv_message);
        // follow checks that the message action leads to the message history screen.
        follow(MessageHistoryList.class);
    }

    @Test
    public void createOffersNewOrSubsequent() {
        Activity a = logIn("provider@example.com");
        referrals(a);
        create(a, R.id.tv_subsequent);
        // Choosing tv_subsequent in the create choice leads to the subsequent-referral activity.
        follow(SubSequentRefralActivity.class);
    }
}
