/*
 * Opens SpotInteractActivity for module "spot" against the stub server over stubs/data, with an
 * "extra" bundle giving topic, thread and reply ids plus a statistics bean, and a member token in
 * shared preferences. Each test types into the comment box and clicks submit. It then checks what
 * the stub server recorded under the create path and "statistics/news_report", the latest toast,
 * the result code and whether the page is finishing. The failure tests stop the server or leave
 * the input or the token empty and expect nothing stored and the submit view clickable again.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.stub.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The comment page of module "spot": a reply is posted to the stub server, reported and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class SpotInteractActivityTest {

    /**
     * getPosted keys requests by path without the leading slash.
     */
    private static final String CREATE_PATH = "spot/comment_create";

    private ApiStubServer server;
    private ActivityController<SpotInteractActivity> controller;
    private SpotInteractActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(new File("stubs/data"));
        // Written before the activity starts; emptyInputOrSignedOutSendsNothing clears it
        // afterwards and expects the submit click to notice.
        signIn("token-1");
        CloudStatisticsShareBean statistics = new CloudStatisticsShareBean();
        // This id is expected back as the report's "id" field.
        statistics.setId("88");
        statistics.setTitle("潮汐新闻");
        Bundle extra = new Bundle();
        extra.putString("sign", "spot");
        extra.putString("topic_id", "7");
        extra.putString("thread_id", "21");
        extra.putString("reply_id", "305");
        extra.putBoolean("sendComment", false);
        extra.putSerializable("statiscsBean", statistics);
        // Every argument travels inside the one "extra" bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotInteractActivity.class)
                .putExtra("extra", extra);
        controller = Robolectric.buildActivity(SpotInteractActivity.class, intent).setup();
        activity = controller.get();
        // Runs startup work posted to the main looper, such as filling the quick tip list, before
        // the tests look up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void replyIsStoredReportedAndPageCloses() {
        assertEquals("回复评论", ((TextView) activity.findViewById(R.id.share_title)).getText().toString());
        EditText input = activity.findViewById(R.id.comment_edit_input);
        assertEquals("说点什么吧", input.getHint().toString());
        input.setText("好文");
        // Clicking a tip adds its text after what was typed: "好文" plus "赞一个" gives "好文赞一个".
        for (TextView tip : TestSupport.findAll(activity.findViewById(R.id.spot_comment_recycler), TextView.class)) {
            if ("赞一个".contentEquals(tip.getText())) {
                tip.performClick();
            }
        }
        assertEquals("好文赞一个", input.getText().toString());

        activity.findViewById(R.id.comment_submit_to).performClick();
        // Waits for both the finishing flag and the report post, since neither is assumed to come
        // first.
        TestSupport.waitFor(() -> activity.isFinishing() && !server.getPosted("statistics/news_report").isEmpty());

        List<Map<String, String>> stored = server.getPosted(CREATE_PATH);
        // Exactly one create request is expected, with the typed text, the ids from the extras and
        // type "comment".
        assertEquals(1, stored.size());
        Map<String, String> comment = stored.get(0);
        assertEquals("好文赞一个", comment.get("content"));
        assertEquals("7", comment.get("topic_id"));
        assertEquals("21", comment.get("thread_id"));
        assertEquals("comment", comment.get("type"));
        assertEquals("305", comment.get("reply_id"));
        Map<String, String> report = server.getPosted("statistics/news_report").get(0);
        assertEquals("88", report.get("id"));
        assertEquals("comment", report.get("event_type"));
        assertEquals("好文赞一个", report.get("comment_content"));
        // Result code 111 is set before the page finishes, together with the success toast.
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.spot_live_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsFailureAndKeepsPageOpen() {
        // With the server stopped, the create request cannot connect.
        server.stop();
        ((EditText) activity.findViewById(R.id.comment_edit_input)).setText("好文");
        TextView submit = activity.findViewById(R.id.comment_submit_to);
        submit.performClick();
        // Submit stops being clickable while the request runs and becomes clickable again after
        // the failure.
        assertFalse(submit.isClickable());
        // Any toast ends the wait; it then must not be the success text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotEquals(activity.getString(R.string.spot_live_send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isClickable());
        assertFalse(activity.isFinishing());
        assertTrue(server.getPosted(CREATE_PATH).isEmpty());
    }

    @Test
    public void emptyInputOrSignedOutSendsNothing() {
        TextView submit = activity.findViewById(R.id.comment_submit_to);
        // Empty input is expected to show create_comment_content without sending anything.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.create_comment_content), ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isClickable());

        // An empty token counts as signed out.
        signIn("");
        ((EditText) activity.findViewById(R.id.comment_edit_input)).setText("好文");
        // Advances the looper clock by one second, so tasks delayed up to that long run before the
        // next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isClickable());
        assertFalse(activity.isFinishing());
        assertTrue(server.getPosted(CREATE_PATH).isEmpty());
    }

    private static void signIn(String token) {
        // commit() writes at once, so the token is in place before the next step runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("member", Context.MODE_PRIVATE)
                .edit().putString("access_token", token).commit();
    }
}
