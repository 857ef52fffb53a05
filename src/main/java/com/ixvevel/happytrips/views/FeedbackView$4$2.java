package com.ixvevel.happytrips.views;

import android.text.TextUtils;
import android.view.View;

import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.utils.ConstantFunction;

/**
 * Handles the "Skip" button of the feedback dialog.
 */
class SkipFeedbackClickListener
        implements View.OnClickListener {
    private final FeedbackView feedbackView;

    SkipFeedbackClickListener(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public void onClick(View v) {
        // Reads the package-private mContext, so this class must stay in the same package.
        String email = ConstantFunction.getPrimaryEmailId(this.feedbackView.mContext);

        String email_id = TextUtils.isEmpty(email) ? "not available" : email;

        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("HiroshimaFeedback", "Skip", email_id);

        // Dismisses explicitly because the button's own listener replaces the dialog's automatic
        // dismissal.
        this.feedbackView.feedbackDialog.dismiss();
    }
}
