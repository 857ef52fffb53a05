/*
 * Decides when to ask the user for a rating, shows a five-star rating dialog, and for ratings
 * below 4 follows up with a free-text feedback dialog; ratings, sent feedback and skips are logged
 * to Google Analytics. Progress is kept under the stored key "feedback_alert_count": stage 0 waits
 * for enough screen views, stage 1 waits for enough recorded user activity, and stage 3 ends the
 * flow. checkForFeedbackFlow is the entry point a caller can run repeatedly. Both dialogs are held
 * in fields, so a second request while one is visible builds nothing new, and reviewText links the
 * feedback dialog's input to the send and keyboard code.
 */
package com.ixvevel.happytrips.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.hiroshima_guide.R;

@SuppressLint("InflateParams")
public class FeedbackView {

    /**
     * Used for preferences, inflation, toasts and dialogs; checkforSessionCounts casts it to
     * BaseActivity, so the flow needs an activity context.
     */
    Context mContext;

    private EditText reviewText;

    AlertDialog ratingDialog;

    AlertDialog feedbackDialog;

    /**
     * Holds the stage read on each checkForFeedbackFlow call; new stages are written to storage,
     * not to this field.
     */
    private int shownCount = 0;

    /**
     * In stage 0 both screen thresholds must be met together: at least 25 screens overall and at
     * least 5 in the current session.
     */
    private final int THRESHOLD_TOTAL_SCREEN_COUNTS = 25;

    private final int THRESHOLD_SESSION_SCREEN_COUNTS = 5;

    /**
     * In stage 1 the stored activity count must exceed this value, so 4 is the smallest count that
     * prompts.
     */
    private final int THRESHOLD_ACTIVITY_COUNT = 3;

    public FeedbackView(final Context ctx) {
        mContext = ctx;
    }

    /**
     * checks for flow for showing the feedback
     */
    public void checkForFeedbackFlow() {
        // Without a context nothing is read or shown.
        if (mContext != null) {
            shownCount = ConstantFunction.getTypeDownloadStatus(mContext, "feedback_alert_count");
            switch (shownCount) {
                case 0:
                    checkforSessionCounts();
                    break;
                case 1:
                    checkforActivityCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks criteria regarding the session and total screen counts
     */
    public void checkforSessionCounts() {
        final int totalCount = ((BaseActivity) mContext).getTotalCount();
        final int sessionCOunt = ((BaseActivity) mContext).getScreenCountsInSession();
        // Example: 30 total screens with 4 in this session does not prompt, while the next screen
        // in the session, the fifth, does. The stage then moves to 1, so the next prompt waits for
        // the activity criterion.
        if (totalCount >= THRESHOLD_TOTAL_SCREEN_COUNTS && sessionCOunt >= THRESHOLD_SESSION_SCREEN_COUNTS) {
            showRatingAlertDialog();
            ConstantFunction.setTypeDownloadStatus(mContext, "feedback_alert_count", 1);
        }

    }

    /**
     * Checks criteria regarding the activity count
     */
    public void checkforActivityCount() {
        final int activity_count = ConstantFunction.getTypeDownloadStatus(mContext, "user_activity_count");

        // The stage becomes 3 before the dialog shows, so checkForFeedbackFlow does not reach this
        // branch again while the stage stays 3.
        if (activity_count > THRESHOLD_ACTIVITY_COUNT) {
            ConstantFunction.setTypeDownloadStatus(mContext, "feedback_alert_count", 3);
            showRatingAlertDialog();
        }
    }

    /**
     * to show the rating alert
     */
    public void showRatingAlertDialog() {
        // Nothing new is built while the previous rating dialog is still on screen; a dismissed
        // one is rebuilt from a fresh inflation.
        if (ratingDialog == null || !ratingDialog.isShowing()) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            final View ratingView = layoutInflater.inflate(R.layout.feedback_rating_layout, null);
            final RatingBar rating = (RatingBar) ratingView.findViewById(R.id.rating_bar);
            final TextView title = (TextView) ratingView.findViewById(R.id.title);
            setTitle(title);
            customizeRatingBar(rating);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(ratingView);
            // Because the dialog is cancelable, back or an outside tap closes it without logging
            // any analytics event.
            builder.setCancelable(true);
            ratingDialog = builder.create();
            // This must come before show(), which installs the dialog's content; after that a
            // window feature can no longer be requested.
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.show();
        }
    }

    /**
     * to set up the title with style
     *
     * @param title
     */
    private void setTitle(final TextView title) {
        final String temp = "@guide Travel Guide";
        String name = temp.replace("@guide", "Hiroshima");
        Spannable word = new SpannableString(name);
        // The name becomes "Hiroshima Travel Guide", and the range 0 to 10 covers "Hiroshima "
        // (nine letters plus the space), which is drawn black and bold.
        word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Typeface.NORMAL);
        title.setText(word);
    }

    /**
     * customizing rating bar for color change and action on selection
     *
     * @param rating
     */
    private void customizeRatingBar(final RatingBar rating) {
        final int star_size = 5;
        rating.setNumStars(star_size);
        // This listener runs before RatingBar handles the event; acting on UP only, the bar has
        // already taken the tapped star from DOWN. Returning false lets the bar still process the
        // touch. A single tap calls performAction once.
        rating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        final RatingBar rating = (RatingBar) v;
                        // Any fraction is truncated, so 3.5 becomes 3, and this whole value picks
                        // the follow-up in performAction.
                        final int current_rating = (int) rating.getRating();
                        performAction(current_rating);
                        break;
                }
                return false;
            }
        });

        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only changes made by the user are logged, so setting the rating from code sends
                // no event.
                if (fromUser) {
                    final int selected_rating = (int) rating;
                    sendRatingtoGA(selected_rating);
                }
            }
        });
        // This assumes the progress drawable is a LayerDrawable with at least three layers. For a
        // RatingBar, layer 0 is the background of empty stars, layer 1 the secondary progress and
        // layer 2 the filled stars, so layers 1 and 2 get the same colour.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(0)), mContext.getResources().getColor(R.color.green_notrated));
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(1)), mContext.getResources().getColor(R.color.green_new));
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), mContext.getResources().getColor(R.color.green_new));
    }

    /**
     * Shows the feedback form for ratings below 4, otherwise thanks the user.
     *
     * @param selected_rating
     */
    final void performAction(final int selected_rating) {
        // Example: a rating of 3, or 0 if nothing was selected, opens the feedback form; 4 or 5
        // only shows the thanks toast.
        if (selected_rating < 4) {
            showFeedBackAlertDialog();
        } else {
            final String msg = "Thanks for your feedback. Please take a moment to rate us on playstore \u2013 it will mean a lot to us.";
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            // The Handler binds to the calling thread's looper, here the UI thread that delivered
            // the touch, and hides the keyboard after 4000 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissKeyboard();
                }
            }, 4000);
        }
    }

    /**
     * To show feedback alert
     */
    private void showFeedBackAlertDialog() {
        // This is written before the visibility check, so asking for feedback ends the stage flow
        // even when the dialog is already showing.
        ConstantFunction.setTypeDownloadStatus(mContext, "feedback_alert_count", 3); // for showing dialog once
        if (feedbackDialog == null || !feedbackDialog.isShowing()) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            final View mailView = layoutInflater.inflate(R.layout.feedback_mail_layout, null);
            reviewText = (EditText) mailView.findViewById(R.id.review_text);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(mailView);
            // Because the dialog is not cancelable, back and outside taps are ignored; it closes
            // only after a successful Send or a Skip.
            builder.setCancelable(false);
            // Null listeners still create both buttons. Their real handlers are attached in
            // onShow, because getButton returns null before the dialog is shown and a handler set
            // on the button replaces the default one that would always dismiss the dialog.
            builder.setPositiveButton("Send", null);
            builder.setNegativeButton("Skip", null);
            feedbackDialog = builder.create();
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    Button btn_positive = feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    btn_positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Send keeps the dialog open when the text is empty or the network is
                            // down; sendFeedBackToGA dismisses it only after logging.
                            sendFeedBackToGA();

                        }
                    });
                    Button btn_negative = feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    btn_negative.setOnClickListener(new SkipFeedbackClickListener(FeedbackView.this));
                }
            });
            feedbackDialog.show();
        }
    }

    /**
     * Sending feedback to ga
     */
    final void sendFeedBackToGA() {
        // reviewText is set only when the feedback dialog is built; before that this method does
        // nothing.
        if (reviewText != null) {
            final String feedback = reviewText.getText().toString();
            String trimmed_feedback = "";
            // Empty and whitespace-only input get the same toast: "   " trims to "", so the method
            // returns without logging.
            if ( !TextUtils.isEmpty(feedback) ) {
                 trimmed_feedback = feedback.trim();
                if (TextUtils.isEmpty(trimmed_feedback)) {
                    Toast.makeText(mContext, "Feedback cannot be empty.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(mContext, "Feedback cannot be empty.", Toast.LENGTH_SHORT).show();
                return;
            }
            NetworkStateManager mNetworkStateManager = NetworkStateManager.getInstance();
            if (mNetworkStateManager.isNetworkAvailable()) {
                final String email = ConstantFunction.getPrimaryEmailId(mContext);
                String email_id;
                // A missing primary email is logged as "not available", so the label is always the
                // trimmed text, a space, then the email or that fallback.
                email_id = TextUtils.isEmpty(email) ? "not available" : email;
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("HiroshimaFeedback", "Send", trimmed_feedback + " " + email_id);
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    // The keyboard is hidden while reviewText is still attached to the dialog
                    // window, whose token this call needs.
                    dismissKeyboard();
                    feedbackDialog.dismiss();
                }
                Toast.makeText(mContext, "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays open, so the user can retry once connected.
                Toast.makeText(mContext, "Please check your network connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the selected rating to ga
     *
     * @param selected_rating
     */
    final void sendRatingtoGA(int selected_rating) {
        final String email = ConstantFunction.getPrimaryEmailId(mContext);
        String email_id;
        email_id = TextUtils.isEmpty(email) ? "not available" : email;
        // The action is the star count as text, e.g. "4", so each rating forms its own action
        // within the same category.
        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("HiroshimaFeedback", String.valueOf(selected_rating), email_id);
    }

    /**
     * hides soft keyboard
     */
    private void dismissKeyboard() {
        // Any exception here is caught and ignored, including a null reviewText when the feedback
        // form was never built.
        try {
            final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(reviewText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    public boolean isAlertVisible() {
        // Because && binds tighter than ||, this is true when either dialog exists and is showing.
        return (ratingDialog != null && ratingDialog.isShowing() || (feedbackDialog != null && feedbackDialog.isShowing()));
    }

    /**
     * Handles the "Skip" button of the feedback dialog.
     */
    static class SkipFeedbackClickListener
            implements View.OnClickListener {
        /**
         * This reference gives access to the outer instance's context and feedbackDialog. The
         * listener is attached only inside onShow, so feedbackDialog is already set when a click
         * arrives.
         */
        private final FeedbackView feedbackView;

        SkipFeedbackClickListener(FeedbackView feedbackView) {
            this.feedbackView = feedbackView;
        }

        @Override
        public void onClick(View v) {
            String email = ConstantFunction.getPrimaryEmailId(this.feedbackView.mContext);

            String email_id = TextUtils.isEmpty(email) ? "not available" : email;

            // Skip is logged before the dialog closes; the stage is already 3, so
            // checkForFeedbackFlow does not offer the form again.
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("HiroshimaFeedback", "Skip", email_id);

            this.feedbackView.feedbackDialog.dismiss();
        }
    }
}
