/*
 * Opens the rating dialog through the home screen, then drives it with taps and button clicks,
 * reading the analytics log lines and toasts. A low rating opens a second dialog with a text
 * field, while a five-star tap only thanks. The form's send button refuses blank text and an
 * offline network. Otherwise it logs the trimmed text with the account address and closes. Skip
 * logs and closes.
 */
package com.ixvevel.happytrips.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvevel.happytrips.AnalyticsLog;
import com.ixvevel.happytrips.activity.HomeActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.hiroshima_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rating dialog and the feedback form, opened by the home screen's feedback prompt. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Dialog ratingDialog;

    @Before
    public void openRatingDialog() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice@example.com", "com.google"));
        // the welcome mail has gone out before: the home screen sends nothing
        ConstantFunction.setSwitchStatus(app, "welcome_mailer", true);
        // At stage 1 with three activities, the launch raises the count to four, which opens the
        // rating dialog.
        ConstantFunction.setTypeDownloadStatus(app, "feedback_alert_count", 1);
        ConstantFunction.setTypeDownloadStatus(app, "user_activity_count", 3);
        Robolectric.buildActivity(HomeActivity.class).setup();
        ratingDialog = ShadowDialog.getLatestDialog();
        // Clearing the log leaves only events caused by each test.
        ShadowLog.clear();
    }

    /** A tap on the given star, as a finger gives it: down, then up. */
    private void tapStar(int star) {
        RatingBar bar = (RatingBar) ratingDialog.findViewById(R.id.rating_bar);
        // x is the middle of the chosen star among five equal slots inside the padding. For
        // example, width 200 with no padding and star 2 gives (2 - 0.5) × 200 / 5 = 60.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / 5;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and then an up event 50 ms later at the same point, so the bar treats it as
        // a tap and sets the rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private AlertDialog feedbackForm() {
        tapStar(2);
        // Runs the work posted to the main looper, so the form is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(ratingDialog, form);
        ShadowLog.clear();
        return form;
    }

    private static void send(AlertDialog form, String text) {
        ((EditText) form.findViewById(R.id.review_text)).setText(text);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ratingDialogShowsStyledTitle() {
        assertTrue(ratingDialog.isShowing());
        assertEquals("Hiroshima Travel Guide", ((TextView) ratingDialog.findViewById(R.id.title)).getText().toString());
        assertEquals(5, ((RatingBar) ratingDialog.findViewById(R.id.rating_bar)).getNumStars());
    }

    @Test
    public void lowRatingIsSentAndOpensTheForm() {
        tapStar(2);

        // Each log line holds the event name, the rating and the account address, separated by
        // bars.
        assertEquals(List.of("HiroshimaFeedback | 2 | alice@example.com"), AnalyticsLog.events());
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotSame(ratingDialog, form);
        assertTrue(form.isShowing());
        assertTrue(form.findViewById(R.id.review_text) != null);
        // The stage was set to 3 when the rating dialog opened, and the tap leaves it there.
        assertEquals(3, ConstantFunction.getTypeDownloadStatus(app, "feedback_alert_count"));
    }

    @Test
    public void touchOnHighRatingThanksWithoutForm() {
        tapStar(5);

        assertEquals(List.of("HiroshimaFeedback | 5 | alice@example.com"), AnalyticsLog.events());
        // The latest dialog is still the rating dialog, so no form opened.
        assertSame(ratingDialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for your feedback. Please take a moment"));
    }

    @Test
    public void sendRefusesEmptyAndBlankText() {
        AlertDialog form = feedbackForm();
        send(form, "");
        assertEquals("Feedback cannot be empty.", ShadowToast.getTextOfLatestToast());
        // Text of only spaces counts as empty, so the text is trimmed before the check.
        send(form, "   ");
        assertEquals("Feedback cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertTrue(AnalyticsLog.events().isEmpty());
    }

    @Test
    public void sendOfflineKeepsTheForm() {
        AlertDialog form = feedbackForm();
        // With no active network the send is refused, and the form stays open for another try.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(form, "More maps please");

        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertTrue(AnalyticsLog.events().isEmpty());
    }

    @Test
    public void sendOnlineLogsTrimmedTextAndCloses() {
        AlertDialog form = feedbackForm();
        send(form, "  More maps please ");

        // Leading and trailing spaces are trimmed, and the text is followed by the address in one
        // label.
        assertEquals(List.of("HiroshimaFeedback | Send | More maps please alice@example.com"), AnalyticsLog.events());
        assertFalse(form.isShowing());
        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipLogsAndCloses() {
        AlertDialog form = feedbackForm();
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(List.of("HiroshimaFeedback | Skip | alice@example.com"), AnalyticsLog.events());
        assertFalse(form.isShowing());
    }
}
