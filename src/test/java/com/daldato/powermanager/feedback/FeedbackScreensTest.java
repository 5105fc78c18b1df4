/*
 * Robolectric tests for the feedback screens: the tab host, the thread summary list, the fill-in
 * form, the thread detail chat, the hot-question list and screen, and the update broadcast
 * receiver. Each test gets its own StandInServer, started in setUp and stopped in tearDown, and
 * the server's recorded threads and messages are checked after UI actions. Loads that finish later
 * are awaited with Waits.until on a condition, never with a fixed sleep. newThread creates a
 * thread through QaLoader so that the summary and detail tests have data on the server before
 * their screens load.
 */
package com.daldato.powermanager.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.Waits;
import com.daldato.powermanager.menu.FeedbackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubs.StandInServer;
import unnamed.ChooserActivity;
import unnamed.FeedBackManager;
import unnamed.HotQAItem;
import unnamed.QaDialog;
import unnamed.QaLoader;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {
    /**
     * Fresh for every test, so threads and messages recorded by one test never show up in another.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because several screens begin loading as soon as
        // they are set up.
        server = StandInServer.startAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the next test's startAsProxy call starts from a stopped
        // server.
        server.stop();
    }

    /** A new thread of this device, kept on the server and in the database. */
    private QaDialog newThread(String question) throws InterruptedException {
        // The callback appends every QaDialog it receives; Waits.until then polls until at least
        // one has arrived, and the first one is returned.
        final ArrayList<QaDialog> made = new ArrayList<QaDialog>();
        // Only the question text is supplied by callers; the other arguments are held fixed for
        // every thread these tests create.
        QaLoader.getInstance(app).submit(0, 0, "", question, (op, code, list) -> made.addAll(list));
        Waits.until(() -> !made.isEmpty());
        return made.get(0);
    }

    @Test
    public void tabsShowTheThreadsAndTheHotQuestionsAndClearTheUnreadCount() {
        // Seeding a count of 5 makes the next assertion prove that opening the tab screen resets
        // the unread count to 0.
        FeedBackManager.getInstance(app).setUnreadCount(5);
        FeedBackTabActivity tabs = Robolectric.buildActivity(FeedBackTabActivity.class).setup().get();
        assertEquals(0, FeedBackManager.getInstance(app).getUnreadCount());
        // Robolectric's TabHost keeps the tabs' specs and starts no tab activity.
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        // The first tab, the thread summary, is the one selected after setup.
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        String[] tags = { tabs.getString(R.string.feedback_dialog_summury),
                tabs.getString(R.string.feedback_hot_qa) };
        Class<?>[] lists = { QADialogSummuryListActivity.class, HotPointQAList.class };
        // For each tab, its tag must find a spec whose content intent names the matching list
        // activity and whose indicator is a TextView showing that same tag text: index 0 is the
        // summary, index 1 the hot questions.
        for (int i = 0; i < 2; i++) {
            ShadowTabHost.ShadowTabSpec tab = shadowOf(host.getSpecByTag(tags[i]));
            assertEquals(lists[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
            assertEquals(tags[i], ((TextView) tab.getIndicatorAsView()).getText().toString());
        }
    }

    @Test
    public void summaryListsTheServersThreadsAndOpensThem() throws Exception {
        ActivityController<QADialogSummuryListActivity> c =
                Robolectric.buildActivity(QADialogSummuryListActivity.class).setup();
        QADialogSummuryListActivity summary = c.get();
        ListView list = summary.getListView();
        // With no thread on the server yet, the list carries exactly one header view.
        assertEquals(1, list.getHeaderViewsCount());
        QaDialog dialog = newThread("Why so hot?");
        // Creating a thread does not refresh a list that is already open; the header is still
        // there.
        assertEquals(1, list.getHeaderViewsCount());

        // A pause and resume makes the screen reload, and once the thread arrives the header is
        // removed and a single row remains.
        c.pause().resume();
        Waits.until(() -> list.getHeaderViewsCount() == 0);
        assertEquals(1, list.getCount());
        // Clicking that row must start the detail screen with the thread id under "dialogId" and
        // its question under "DIALOG_INIT_QUES", the same extras the detail test passes by hand.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(summary).getNextStartedActivity();
        assertEquals(QADialogDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(dialog.id, detail.getStringExtra("dialogId"));
        assertEquals("Why so hot?", detail.getStringExtra("DIALOG_INIT_QUES"));

        // The add button leads to the fill-in form rather than the detail screen.
        summary.findViewById(R.id.add_btn).performClick();
        assertEquals(FeedBackFillInPage.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the item of the chooser the page opened and hands the choice back to the page. */
    private void choose(FeedBackFillInPage page, int selector, int item) {
        // The chooser is built from the exact intent the page asked for; after its row is clicked,
        // its result code and intent are fed back through receiveResult, which gives the page the
        // same round trip a real chooser would.
        page.findViewById(selector).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, asked.intent).setup().get();
        shadowOf(chooser.getListView()).performItemClick(item);
        shadowOf(page).receiveResult(asked.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
    }

    @Test
    public void fillInPageChecksAndSendsAQuestion() throws Exception {
        FeedBackFillInPage page = Robolectric.buildActivity(FeedBackFillInPage.class).setup().get();
        EditText contact = page.findViewById(R.id.edit_question_email);
        EditText detail = page.findViewById(R.id.edit_question_body);
        detail.setText("It drains");
        // With a detail entered but no type chosen, submitting shows the type hint, so the type is
        // checked before the detail.
        page.findViewById(R.id.submit_btn).performClick();
        assertEquals(page.getString(R.string.feedback_type_hint), ShadowToast.getTextOfLatestToast());

        // Type row 1 and subtype row 2 are later sent as "1" and "2", so the server receives the
        // chosen positions, while the type selector shows the label "Cleanup".
        choose(page, R.id.question_type_selector, 1);
        choose(page, R.id.question_subtype_selector, 2);
        assertEquals("Cleanup", ((TextView) page.findViewById(R.id.question_type_selector)).getText().toString());
        // A detail made only of a space counts as empty and is rejected with the detail hint.
        detail.setText(" ");
        page.findViewById(R.id.submit_btn).performClick();
        assertEquals(page.getString(R.string.feedback_detail_hint), ShadowToast.getTextOfLatestToast());

        contact.setText("me@mail.example");
        detail.setText("It drains");
        page.findViewById(R.id.submit_btn).performClick();
        // Completion shows up only as the success toast, so the test polls for it before reading
        // what the server recorded.
        Waits.until(() -> page.getString(R.string.feedback_submit_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.threads.size());
        Map<String, String> sent = server.threads.get(0);
        assertEquals("It drains", sent.get("question"));
        assertEquals("1", sent.get("type"));
        assertEquals("2", sent.get("subtype"));
        assertEquals("me@mail.example", sent.get("contact"));
        // After a successful send the submit button is enabled again for another question.
        assertTrue(page.findViewById(R.id.submit_btn).isEnabled());

        // A new page comes up with the contact already filled in, so the contact is kept between
        // page instances.
        FeedBackFillInPage next = Robolectric.buildActivity(FeedBackFillInPage.class).setup().get();
        assertEquals("me@mail.example",
                ((EditText) next.findViewById(R.id.edit_question_email)).getText().toString());
    }

    @Test
    public void detailSubmitsTheFirstQuestionListsTheThreadAndSends() throws Exception {
        // The thread exists before the screen opens, and the intent carries the same two extras
        // the summary screen sets.
        QaDialog dialog = newThread("Why so hot?");
        Intent open = new Intent(app, QADialogDetailListActivity.class)
                .putExtra("dialogId", dialog.id).putExtra("DIALOG_INIT_QUES", dialog.question);
        ActivityController<QADialogDetailListActivity> c =
                Robolectric.buildActivity(QADialogDetailListActivity.class, open).setup();
        ListView list = c.get().getListView();
        // Opening a thread that has no messages posts its first question as message one.
        Waits.until(() -> server.messages.get(dialog.id).size() == 1);
        assertEquals("Why so hot?", server.messages.get(dialog.id).get(0).get("text"));

        // A reply is added straight into the server's messages for this thread; the pause and
        // resume reload the list, so it shows two rows and row 1 reads as the reply text.
        server.messages.get(dialog.id).add(Map.of("sender", "dev", "id", "7", "text", "Close the games"));
        c.pause().resume();
        Waits.until(() -> list.getCount() == 2);
        assertEquals("Close the games", list.getItemAtPosition(1).toString());

        EditText input = c.get().findViewById(R.id.chat_window_input);
        input.setText("Still hot");
        // Sending adds the row at once, so the count is 3 without waiting, and clears the input;
        // the server receives the message later.
        c.get().findViewById(R.id.chat_window_send_button).performClick();
        assertEquals(3, list.getCount());
        assertEquals("", input.getText().toString());
        Waits.until(() -> server.messages.get(dialog.id).size() == 3);

        // Opened again, the thread is not empty: nothing is submitted.
        ListView again =
                Robolectric.buildActivity(QADialogDetailListActivity.class, open).setup().get().getListView();
        // On reopening, all three messages load and the server count stays at 3, so nothing is
        // posted a second time.
        Waits.until(() -> again.getCount() == 3);
        assertEquals(3, server.messages.get(dialog.id).size());
    }

    @Test
    public void hotListShowsTheServersHotQuestions() throws Exception {
        HotPointQAList hot = Robolectric.buildActivity(HotPointQAList.class).setup().get();
        // Loading ends with three items, each a Map holding the question under ASK_TEXT and the
        // answer under ANS_TEXT, and no header is left on the list.
        Waits.until(() -> hot.items.size() == 3);
        Map<?, ?> first = (Map<?, ?>) hot.items.get(0);
        assertEquals("How do I save more battery?", first.get("ASK_TEXT"));
        assertTrue(first.get("ANS_TEXT").toString().startsWith("Turn on a power mode"));
        assertEquals(0, hot.getListView().getHeaderViewsCount());
    }

    @Test
    public void hotQAShowsItsQuestionsOrOpensTheForm() {
        // Two question and answer pairs passed under QA_LIST give four child views in
        // hot_question_list.
        ArrayList<HotQAItem> qa = new ArrayList<HotQAItem>();
        qa.add(new HotQAItem("Q1", "A1"));
        qa.add(new HotQAItem("Q2", "A2"));
        HotQAActivity shown = Robolectric.buildActivity(HotQAActivity.class,
                new Intent(app, HotQAActivity.class).putExtra("QA_LIST", qa)).setup().get();
        LinearLayout items = shown.findViewById(R.id.hot_question_list);
        assertEquals(4, items.getChildCount());
        shown.findViewById(R.id.hot_question_submit).performClick();
        assertEquals(FeedbackDialog.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // Without a QA_LIST extra, create alone is enough for the screen to start FeedbackDialog
        // and finish itself.
        HotQAActivity empty = Robolectric.buildActivity(HotQAActivity.class).create().get();
        assertTrue(empty.isFinishing());
        assertEquals(FeedbackDialog.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    private void sendUpdate(Intent intent) {
        // Limiting the broadcast to this app's package means only its own receivers get it, and
        // idling the main looper runs the receiver before the assertions.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverStoresANonZeroUnreadCount() {
        String action = "com.daldato.powermanager.action.FEEDBACK_UPDATE";
        // An update_number of 3 is stored as the unread count.
        sendUpdate(new Intent(action).putExtra("update_number", 3));
        assertEquals(3, FeedBackManager.getInstance(app).getUnreadCount());
        // A zero count and a missing extra both leave the stored 3 in place.
        sendUpdate(new Intent(action).putExtra("update_number", 0));
        sendUpdate(new Intent(action));
        assertEquals(3, FeedBackManager.getInstance(app).getUnreadCount());
    }
}
