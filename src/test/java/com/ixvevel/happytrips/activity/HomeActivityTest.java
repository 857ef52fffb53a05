/*
 * Checks the home screen as the launcher opens it, and the stages of the feedback prompt, by
 * setting stored counters before launch. stage() reads feedback_alert_count. At 0 the prompt waits
 * for screen counts, at 1 it waits for the activity count, and at 3 it opens nothing. The static
 * session count outlives each activity, so it is reset before every test.
 */
package com.ixvevel.happytrips.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.hiroshima_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: the per-process screen count starts again. */
    @Before
    public void newSession() throws Exception {
        // The field is private and static, so it is reached through reflection. setInt takes null
        // as its target because a static field has no instance.
        Field session = BaseActivity.class.getDeclaredField("screenCountsInSession");
        session.setAccessible(true);
        session.setInt(null, 0);
    }

    private ActivityController<HomeActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This fails first if the manifest's launcher activity is no longer HomeActivity.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    }

    private static void showScreens(ActivityController<HomeActivity> home, int count) {
        for (int i = 0; i < count; i++) {
            // Each pause and resume pair adds one screen to both the session count and the total
            // count.
            home.pause().resume();
        }
    }

    private int stage() {
        return ConstantFunction.getTypeDownloadStatus(app, "feedback_alert_count");
    }

    private static boolean ratingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the rating bar counts, so any other dialog does not
        // pass.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rating_bar) != null;
    }

    @Test
    public void launcherShowsGraphAndLoginFooter() {
        HomeActivity home = launch().get();

        View graph = home.findViewById(R.id.graph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        // twelve month margins of 24 px and four bars of 6 px
        assertEquals(24 * 12 + 6 * 4, graph.getWidth());
        assertEquals(View.VISIBLE, home.findViewById(R.id.footer_login).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.message)).getText().toString().endsWith("Login Now."));
        // On fresh preferences, one create and one resume give 1 for each count.
        assertEquals(1, ConstantFunction.getTypeDownloadStatus(app, "user_activity_count"));
        assertEquals(1, home.getTotalCount());
        assertEquals(1, home.getScreenCountsInSession());
    }

    @Test
    public void stageZeroWaitsForFiveScreensInSession() {
        // Trace: the launch makes the total 41 and the session 1, and three more screens make the
        // session 4, so there is no dialog. The fifth screen opens it. The total is already well
        // past 25 here.
        ConstantFunction.setTypeDownloadStatus(app, "total_screen_count", 40);
        ActivityController<HomeActivity> home = launch();
        showScreens(home, 3);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stage());

        showScreens(home, 1);
        assertTrue(ratingShown());
        assertEquals(1, stage());
    }

    @Test
    public void stageZeroWaitsForTwentyFiveScreensInTotal() {
        // Trace: the launch makes the total 16, and eight more screens make it 24 with a session
        // of 9, so there is no dialog even though the session is above 5. Screen 25 opens the
        // dialog, so stage 0 needs a session of at least 5 and a total of at least 25.
        ConstantFunction.setTypeDownloadStatus(app, "total_screen_count", 15);
        ActivityController<HomeActivity> home = launch();
        showScreens(home, 8);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(24, home.get().getTotalCount());

        showScreens(home, 1);
        assertTrue(ratingShown());
        assertEquals(1, stage());
    }

    @Test
    public void stageOneOpensAboveThreeActivities() {
        ConstantFunction.setTypeDownloadStatus(app, "feedback_alert_count", 1);
        // The first launch raises the count from 2 to 3, which is not above three. The second
        // launch makes it 4, opens the dialog and moves the stage straight to 3.
        ConstantFunction.setTypeDownloadStatus(app, "user_activity_count", 2);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, stage());

        launch();
        assertTrue(ratingShown());
        assertEquals(3, stage());
    }

    @Test
    public void stageThreeOpensNothing() {
        // Stage 3 opens nothing, even with every count far past its threshold.
        ConstantFunction.setTypeDownloadStatus(app, "feedback_alert_count", 3);
        ConstantFunction.setTypeDownloadStatus(app, "user_activity_count", 10);
        ConstantFunction.setTypeDownloadStatus(app, "total_screen_count", 100);
        showScreens(launch(), 6);
        assertFalse(ratingShown());
        assertEquals(3, stage());
    }
}
