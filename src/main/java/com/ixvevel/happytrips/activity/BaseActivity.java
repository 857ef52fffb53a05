package com.ixvevel.happytrips.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.views.FeedbackView;
import com.ixvevel.hiroshima_guide.R;

/**
 * Base of every screen: counts the activities created and the screens shown, then lets the
 * feedback prompt decide whether to open.
 */
public class BaseActivity extends Activity {

    /**
     * Screens shown since the process started.
     */
    private static int screenCountsInSession = 0;

    private FeedbackView feedbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkStateManager.getInstance().setContext(this);
        ConstantFunction.setTypeDownloadStatus(this, "user_activity_count",
                ConstantFunction.getTypeDownloadStatus(this, "user_activity_count") + 1);
        feedbackView = new FeedbackView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConstantFunction.setTypeDownloadStatus(this, "total_screen_count", getTotalCount() + 1);
        screenCountsInSession++;
        feedbackView.checkForFeedbackFlow();
    }

    public int getTotalCount() {
        return ConstantFunction.getTypeDownloadStatus(this, "total_screen_count");
    }

    public int getScreenCountsInSession() {
        return screenCountsInSession;
    }

    /**
     * Shows or hides the login footer of this screen's layout, if it has one.
     */
    public void setFooterLoginContainerVisibility(int visibility, boolean animate) {
        View footer = findViewById(R.id.footer_login);
        if (footer != null) {
            footer.setVisibility(visibility);
        }
    }
}
