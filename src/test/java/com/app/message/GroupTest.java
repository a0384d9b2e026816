/*
 * Tests group chats the liaison builds through the MessageScreens helpers. Covered are creation
 * from a patient and a provider, and a group conversation with text, a picked image and video,
 * polled incoming messages, search, mute and a history filter. The details screen is covered too,
 * where the admin manages members and a member leaves. The static helpers feed attachments through
 * the chooser dialog and a simulated picker result, read the chat adapter's filtered list, and
 * take the newest group from the backend's store. Ownership is checked from both sides: a member
 * who did not create the group sees no delete option, and after leaving can only read.
 */
package com.app.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.R;
import com.app.model.ViewChatHistory;
import com.app.ui.dashboard.liaison.message.ChatGroupFagment;
import com.app.ui.dashboard.liaison.message.ChoosePatientActivity;
import com.app.ui.dashboard.liaison.message.ChooseProviderActivity;
import com.app.ui.dashboard.liaison.message.GroupDetailsActivity;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.liaison.message.adapter.MessageHistoryAdapter;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.ProviderListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups: creating one, its conversation with attachments, its details, and the rules for creating one. */
public class GroupTest extends MessageScreens {

    @Test
    public void liaisonCreatesGroupWithProviderAndPatient() {
        createGroup(inbox(LIAISON), "Dr. Dana Provider");
        MessageFragment inbox = inbox(LIAISON);
        View groups = page(inbox, ChatGroupFagment.class).getView();
        // The newest group is named after its patient, and its last message is the creation
        // notice.
        assertTrue(texts(row(groups, "Patient-Paula Patient")).contains("Lee Liaison created group"));
    }

    @Test
    public void groupConversationCarriesTextImageAndVideoAndPollsForNewMessages() throws IOException {
        createGroup(inbox(LIAISON), "Pat Assistant");
        MessageHistoryList chat = newestGroup(inbox(LIAISON));
        assertTrue(screen(chat).contains("Patient-Paula Patient"));
        say(chat, "Exercises twice a day");

        // Each attachment is awaited through the file type of the last row in the adapter's
        // filtered list.
        attach(chat, R.id.tv_galary, "recorder-clip.jpg");
        waitUntil(() -> "jpg".equals(last(chat).getFile_type()));
        attach(chat, R.id.tv_video_gallary, "recorder-clip.mp4");
        waitUntil(() -> "mp4".equals(last(chat).getFile_type()));

        // Posted straight to the backend as user 3, a provider, with the group id as receiver and
        // msg_type group, as if from another phone.
        post("api-message/sent-message", "sender_id", "3", "sender_type", "provider", "reciver_id", groupId(),
                "receiver_type", "provider", "msg_type", "group", "msg", "Noted, see you Monday");
        // The clock moves 2.1 s so the open chat's poll can fetch the new message.
        idleFor(2100);
        waitUntil(() -> screen(chat).contains("Noted, see you Monday"));
        assertTrue(screen(chat).contains("Pat Assistant"));

        tap(chat, R.id.img_search);
        type(chat, R.id.edt_search, "twice");
        // Only "Exercises twice a day" contains "twice", so the filtered list holds one entry.
        waitUntil(() -> adapter(chat).getFilteredData().size() == 1);

        // Read once before muting, so the lambda below compares against a fixed id.
        String group = groupId();
        tap(chat, R.id.img_mute);
        // The mute is proven by the stored setting row, user 2 for this group with is_mute "1",
        // not by the screen.
        waitUntil(() -> backend.all("message-settings").stream().anyMatch(o -> o.get("user_id").getAsString().equals("2")
                && o.get("group_id").getAsString().equals(group) && o.get("is_mute").getAsString().equals("1")));
        tap(chat, R.id.img_history);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's item listener directly with the 7-days item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.history_7days));
        waitUntil(() -> "Messages of the last 7 days are shown".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adminAddsAndRemovesMembersThenDeletesTheGroup() {
        createGroup(inbox(LIAISON), "Dr. Dana Provider");
        MessageHistoryList chat = newestGroup(inbox(LIAISON));
        tap(chat, R.id.ll_details);
        GroupDetailsActivity details = follow(GroupDetailsActivity.class);
        View members = details.getWindow().getDecorView();
        assertTrue(texts(row(members, "Lee Liaison")).contains("Admin"));
        row(members, "Dr. Dana Provider");

        tap(details, R.id.tv_add_provider);
        // The provider list opens as a dialog fragment, which can be found once the main looper
        // settles.
        settle();
        row(find(details, ProviderListDialog.class).getView(), "Pat Assistant").performClick();
        waitUntil(() -> listed(members, "Pat Assistant"));

        row(members, "Pat Assistant").findViewById(R.id.img_delete).performClick();
        // Removing a member and deleting the group each go through the same confirmation dialog.
        confirm(details);
        waitUntil(() -> !listed(members, "Pat Assistant"));

        tap(details, R.id.tv_delete_group);
        confirm(details);
        // The details screen finishes itself once the group is deleted.
        waitUntil(details::isFinishing);
        assertEquals("Group deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberLeavesAndCanNoLongerWrite() {
        createGroup(inbox(LIAISON), "Pat Assistant");
        // PTA opens the group as a member who did not create it, so its details should lack the
        // delete option.
        MessageHistoryList chat = newestGroup(inbox(PTA));
        tap(chat, R.id.ll_details);
        GroupDetailsActivity details = follow(GroupDetailsActivity.class);
        settle();
        assertFalse(texts(details.getWindow().getDecorView()).contains("Delete group"));
        tap(details, R.id.tv_exit_group);
        confirm(details);
        waitUntil(details::isFinishing);
        assertEquals("You left the group", ShadowToast.getTextOfLatestToast());

        // Reopened after leaving, the chat's input bar is replaced by the disabled notice.
        MessageHistoryList again = newestGroup(inbox(PTA));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_chat_disable).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_chat_enable).getVisibility());
    }

    @Test
    public void aGroupNeedsAPatientAndAProvider() {
        int groups = backend.all("groups").size();
        // Group creation starts on the patient picker, where pressing create with nothing selected
        // is refused.
        ChoosePatientActivity patients = (ChoosePatientActivity) compose(inbox(LIAISON), R.id.tv_group_create);
        tap(patients, R.id.img_create);
        assertEquals("Please select patient", ShadowToast.getTextOfLatestToast());
        row(patients.getWindow().getDecorView(), "Paula Patient").performClick();
        tap(patients, R.id.img_create);
        ChooseProviderActivity providers = follow(ChooseProviderActivity.class);
        tap(providers, R.id.img_create);
        // The provider step refuses with no provider chosen; its message speaks of a minimum of
        // two.
        assertEquals("please select minimum 2 provider for group chat", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refusal created a group.
        assertEquals(groups, backend.all("groups").size());
    }

    /** The attachment button, one of the chooser's sources, and the picker handing back a file. */
    static void attach(Activity chat, int source, String sample) throws IOException {
        tap(chat, R.id.img_attachment);
        settle();
        // The chosen source starts a picker activity, which Robolectric records instead of
        // running.
        find((MessageHistoryList) chat, ChooseFileDialog.class).getView().findViewById(source).performClick();
        File file = new File(app().getCacheDir(), sample);
        // Samples come from the data folder under the stubs.dir system property, or from ./stubs
        // when it is unset. REPLACE_EXISTING lets a later attach of the same sample overwrite the
        // cached copy.
        Files.copy(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", sample), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // The picker's answer is simulated: RESULT_OK with the cached file's URI, delivered to the
        // chat as the result of the recorded picker intent.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static MessageHistoryAdapter adapter(Activity chat) {
        return (MessageHistoryAdapter) ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
    }

    static ViewChatHistory last(Activity chat) {
        List<ViewChatHistory> shown = adapter(chat).getFilteredData();
        // Assumes at least one row is shown; on an empty list get(-1) throws.
        return shown.get(shown.size() - 1);
    }

    static String groupId() {
        List<com.google.gson.JsonObject> all = backend.all("groups");
        // Takes the last stored group as the newest, relying on the store's insertion order.
        return all.get(all.size() - 1).get("group_id").getAsString();
    }

    static void confirm(GroupDetailsActivity details) {
        // Settles first so the dialog exists to be found, and again afterwards so its action has
        // run.
        settle();
        find(details, ConfirmationDialognew.class).getView().findViewById(R.id.tv_ok).performClick();
        settle();
    }
}
