/*
 * Exercises one-to-one messaging between the liaison and the patient through the helpers of
 * MessageScreens. A message written on one side must appear in the other side's list and open the
 * same conversation. The tests also cover the inbox tab's refresh, search and mute, a patient
 * starting a conversation with staff, and the refusal of blank messages. Another test covers a
 * conversation picking up an incoming message while open. Some messages are put straight into the
 * backend with post(), as if sent from the other side, so only the receiving screen is driven.
 */
package com.app.message;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.liaison.message.ChatPatientFagment;
import com.app.ui.dashboard.liaison.message.ChooseProviderActivity;
import com.app.ui.dashboard.liaison.message.MessageFragment;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.patient.message.ChatPatientToProviderFagment;
import com.app.ui.dashboard.patient.message.MessagePatientActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The inbox, starting a conversation, the patient's side of it, and the empty-message rule. */
public class ConversationTest extends MessageScreens {

    @Test
    public void liaisonWritesToPatientWhoReadsAndAnswers() {
        MessageHistoryList chat = chatWithPatient(inbox(LIAISON));
        say(chat, "How is the knee today?");

        // The second half signs in as the patient to check delivery from the receiving side.
        Activity home = signIn(PATIENT);
        tap(home, R.id.ll_message_side);
        MessagePatientActivity messages = follow(MessagePatientActivity.class);
        row(find(messages, ChatPatientToProviderFagment.class).getView(), "How is the knee today?").performClick();
        MessageHistoryList reply = follow(MessageHistoryList.class);
        assertTrue(screen(reply).contains("Lee Liaison"));
        say(reply, "Much better, thanks");

        MessageFragment inbox = inbox(LIAISON);
        tap(inbox.getActivity(), R.id.ll_patent_chat);
        // Lets the tab switch finish before the patients page is looked up.
        settle();
        row(page(inbox, ChatPatientFagment.class).getView(), "Much better, thanks").performClick();
        assertTrue(screen(follow(MessageHistoryList.class)).contains("How is the knee today?\n"));
    }

    @Test
    public void inboxTabListsConversationsSearchesRefreshesAndMutes() {
        say(chatWithPatient(inbox(LIAISON)), "Inbox first");
        MessageFragment inbox = inbox(LIAISON);
        tap(inbox.getActivity(), R.id.ll_patent_chat);
        settle();
        View patients = page(inbox, ChatPatientFagment.class).getView();
        assertTrue(texts(row(patients, "Paula Patient")).contains("Inbox first"));

        // Posted directly as user 1 of type patient to user 2 of type provider, with no screen
        // involved. The refresh on the next line must bring it into the list.
        post("api-message/sent-message", "sender_id", "1", "sender_type", "patient", "reciver_id", "2",
                "receiver_type", "provider", "msg_type", "patient", "msg", "Inbox second");
        pull(patients);
        row(patients, "Inbox second");

        tap(inbox.getActivity(), R.id.ll_search);
        type(inbox.getActivity(), R.id.edt_search, "zz");
        waitUntil(() -> shown(patients) == 0);
        // The expected match shows that search ignores case: lowercase "paula" still finds Paula
        // Patient.
        type(inbox.getActivity(), R.id.edt_search, "paula");
        waitUntil(() -> shown(patients) == 1);

        tap(inbox.getActivity(), R.id.img_mute);
        waitUntil(() -> "Notifications muted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void patientStartsAConversationWithStaff() {
        Activity home = signIn(PATIENT);
        tap(home, R.id.ll_message_side);
        MessagePatientActivity messages = follow(MessagePatientActivity.class);
        tap(messages, R.id.img_create);
        ChooseProviderActivity staff = follow(ChooseProviderActivity.class);
        row(staff.getWindow().getDecorView(), "Lee Liaison").findViewById(R.id.ll_mid).performClick();
        tap(staff, R.id.img_create);
        say(follow(MessageHistoryList.class), "Can we move Friday's visit?");

        MessageFragment inbox = inbox(LIAISON);
        tap(inbox.getActivity(), R.id.ll_patent_chat);
        settle();
        row(page(inbox, ChatPatientFagment.class).getView(), "Can we move Friday's visit?");
    }

    @Test
    public void anEmptyMessageIsRefused() {
        MessageHistoryList chat = chatWithPatient(inbox(LIAISON));
        int stored = backend.all("messages").size();
        // An empty field is refused at once with a toast.
        tap(chat, R.id.img_send);
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // A message of only spaces is refused too. This refusal is awaited through shownMessage()
        // rather than read as a toast.
        type(chat, R.id.et_message, "   ");
        tap(chat, R.id.img_send);
        waitUntil(() -> "Please enter message".equals(shownMessage()));
        // Neither attempt stored a message.
        assertEquals(stored, backend.all("messages").size());
    }

    @Test
    public void aNewConversationShowsThePatientsMessageWhileOpen() {
        // Emptying the message store makes this conversation brand new, which is the case under
        // test.
        backend.all("messages").clear();
        MessageHistoryList chat = chatWithPatient(inbox(LIAISON));
        post("api-message/sent-message", "sender_id", "1", "sender_type", "patient", "reciver_id", "2",
                "receiver_type", "provider", "msg_type", "patient", "msg", "Are you coming today?");
        // Moves the clock 2.1 s so the open conversation's timed refresh can pick up the posted
        // message.
        idleFor(2100);
        waitUntil(() -> screen(chat).contains("Are you coming today?"));
    }

    /**
     * Lets layout run for 100 ms, then counts the recycler's child views. That is the rows
     * actually laid out, which the search steps treat as the number of matches shown.
     */
    static int shown(View page) {
        idleFor(100);
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildCount();
    }
}
