/*
 * Drives the welcome mail over real HTTP. Each test points the sendpal.url property at a local
 * server, adds an account, launches the home screen and reads back the welcome_mailer switch.
 * Replies are JSON arrays whose first object carries a code. Code 23 turns the switch on. Other
 * codes, bodies that are not arrays, and unreachable servers leave it off. Unsuccessful HTTP
 * statuses are retried, up to four tries in all.
 */
package com.ixvevel.happytrips.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.ixvevel.happytrips.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sendpal.MailApiServer;

/** The welcome mail that the home screen sends while the welcome_mailer switch is off. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpAsyncTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void runTasksToTheirEnd() {
        // The executor runs each task on the calling thread, so its request has finished before
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the property keeps a later test from reaching this stopped server.
        System.clearProperty("sendpal.url");
        server.shutdown();
    }

    private void addAccount(String name) {
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
    }

    private boolean launchHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        return ConstantFunction.getSwitchStatus(app, "welcome_mailer");
    }

    private void replyWith(MockResponse... replies) throws Exception {
        for (MockResponse reply : replies) {
            server.enqueue(reply);
        }
        server.start();
        // The URL depends on the port the server chose, so it can only be set after start().
        System.setProperty("sendpal.url", server.url("/api/v1/mail/send/key").toString());
        addAccount("alice@example.com");
    }

    private static MockResponse code(int code) {
        // For example, code(23) gives the body [{"code":23}].
        return new MockResponse().setBody("[{\"code\":" + code + "}]");
    }

    @Test
    public void welcomeMailReachesTheMailApiOnce() throws Exception {
        MailApiServer mailApi = new MailApiServer(0);
        try {
            System.setProperty("sendpal.url", mailApi.url());
            addAccount("alice@example.com");

            // The first launch sends the mail and turns the switch on. The second launch finds the
            // switch on and sends nothing, so there is still one mail.
            assertTrue(launchHome());
            assertEquals(1, mailApi.mails().size());
            MailApiServer.Mail mail = mailApi.mails().get(0);
            assertEquals("alice@example.com", mail.to);
            assertEquals("Hi alice,", mail.greeting);
            assertTrue(mail.html.contains("Thanks for downloading <font color=\"#2ea16f\">Hiroshima</font>"));

            launchHome();
            assertEquals(1, mailApi.mails().size());
        } finally {
            mailApi.stop();
        }
    }

    @Test
    public void otherCodeLeavesTheSwitchOff() throws Exception {
        replyWith(code(41));
        assertFalse(launchHome());
        // Code 41 arrives as a normal reply, so it is not retried: one request, and the switch
        // stays off.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failingStatusIsTriedFourTimesThenLeftOff() throws Exception {
        replyWith(code(23).setResponseCode(500), code(23).setResponseCode(500),
                code(23).setResponseCode(500), code(23).setResponseCode(500), code(23));
        assertFalse(launchHome());
        // After four tries the task stops, so the fifth queued reply, with code 23, is never
        // fetched.
        assertEquals(4, server.getRequestCount());
        // each failed reply is closed before the next try, so all four share one connection
        for (int i = 0; i < 4; i++) {
            assertEquals(i, server.takeRequest().getSequenceNumber());
        }
    }

    @Test
    public void replyThatIsNoArrayLeavesTheSwitchOff() throws Exception {
        // A bare object and a cut-off array both leave the switch off. Neither is retried, so each
        // launch makes exactly one request.
        replyWith(new MockResponse().setBody("{\"code\":23}"), new MockResponse().setBody("[{\"code\""));
        assertFalse(launchHome());
        assertFalse(launchHome());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void unsuccessfulRepliesAreRetried() throws Exception {
        replyWith(new MockResponse().setResponseCode(500), new MockResponse().setResponseCode(503), code(23));
        assertTrue(launchHome());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void unreachableApiIsLogged() throws Exception {
        // No replies are queued. The server is started only to get a URL and is then shut down, so
        // the connection fails.
        replyWith();
        server.shutdown();
        assertFalse(launchHome());
        assertEquals("Unable to process request.Please check above logcat",
                ShadowLog.getLogsForTag("FeedManager").get(0).msg);
    }

    @Test
    public void noEmailAccountSendsNothing() throws Exception {
        server.start();
        System.setProperty("sendpal.url", server.url("/api/v1/mail/send/key").toString());
        // An account name that is not an e-mail address gives no recipient, so no request goes
        // out.
        addAccount("Alice");
        assertFalse(launchHome());
        assertEquals(0, server.getRequestCount());
    }
}
