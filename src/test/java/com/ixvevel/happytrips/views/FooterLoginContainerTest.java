/*
 * Checks the home screen's login footer. Each login button records its type with the SSO manager
 * and logs a Login Prompt event. Without the accounts permission it requests it with code 104;
 * once the permission is granted, the result goes straight to the activity. The cancel button and
 * a tap outside the panel both hide the footer, but only cancel logs an event.
 */
package com.ixvevel.happytrips.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.ixvevel.happytrips.AnalyticsLog;
import com.ixvevel.happytrips.activity.HomeActivity;
import com.ixvevel.hiroshima_guide.R;
import com.sso.library.manager.SSOManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The login footer of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FooterLoginContainerTest {

    private HomeActivity home;
    private View footer;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        footer = home.findViewById(R.id.footer_login);
        // Clearing the log leaves only events from the clicks in each test.
        ShadowLog.clear();
    }

    @Test
    public void loginButtonsAskForAccountsAndRecordTheType() {
        home.findViewById(R.id.login_facebook).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Request code 104 asks for GET_ACCOUNTS. The granted path hands the same code to
        // onRequestPermissionsResult.
        assertEquals(104, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        assertEquals("facebook", SSOManager.getInstance().getLoginClickType());

        home.findViewById(R.id.login_google).performClick();
        assertEquals("google", SSOManager.getInstance().getLoginClickType());
        // The label is always Hiroshima, and the action names the button clicked, in click order.
        assertEquals(List.of("Login Prompt | Facebook | Hiroshima", "Login Prompt | Google | Hiroshima"), AnalyticsLog.events());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    /** A home screen that keeps the permission result it is handed. */
    public static class ResultHome extends HomeActivity {
        int requestCode;
        int[] grantResults;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.grantResults = grantResults;
        }
    }

    @Test
    public void grantedAccountsAreNotAskedAgainButReachTheScreen() {
        ResultHome home = Robolectric.buildActivity(ResultHome.class).setup().get();
        shadowOf(home).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        home.findViewById(R.id.login_google).performClick();

        // The permission is already granted, so no request is recorded, yet the callback still
        // gets code 104 with a granted result.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(104, home.requestCode);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, home.grantResults);
        assertEquals("google", SSOManager.getInstance().getLoginClickType());
    }

    @Test
    public void cancelLogsCloseAndHidesTheFooter() {
        home.findViewById(R.id.cancel).performClick();

        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(List.of("Login Prompt | Close | Hiroshima"), AnalyticsLog.events());
    }

    @Test
    public void tapOnPanelKeepsTheFooterAndOutsideHidesIt() {
        // A click on the inner panel leaves the footer showing, while a click on the outer
        // container hides it, and neither click logs an event.
        home.findViewById(R.id.ll_container).performClick();
        assertEquals(View.VISIBLE, footer.getVisibility());

        home.findViewById(R.id.fl_container).performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertTrue(AnalyticsLog.events().isEmpty());
    }
}
