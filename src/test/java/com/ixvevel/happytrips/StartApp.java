/*
 * Runs the home screen once under Robolectric with native graphics and a local mail API. It
 * renders the decor view to target/home.png, then prints the graph's months, the footer texts, the
 * number of mails received and the welcome_mailer switch. The mail URL is set through the
 * sendpal.url system property, and an account is added before launch, so the welcome mail task
 * finds both an endpoint and an address when onCreate starts it.
 */
package com.ixvevel.happytrips;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.HomeActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.hiroshima_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import sendpal.MailApiServer;

/**
 * The app's start: mvn -q test -Dtest=StartApp. Runs the launcher activity with the mail API
 * stand-in, saves the home screen to target/home.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MailApiServer mailApi = new MailApiServer(0);
        // The mail task reads its endpoint from this property, so it must be set before the
        // activity is built.
        System.setProperty("sendpal.url", mailApi.url());
        // The start.email property overrides the account name. It must look like an e-mail
        // address, because the app passes over account names that do not.
        String email = System.getProperty("start.email", "traveller@example.com");
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(email, "com.google"));
        // The welcome mail task runs to its end inside execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // setup() runs create, start and resume, so the counters, the graph data and the mail task
        // have all run by this point.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, which setup() has measured.
        // Without layout, the width and height would not be set.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Home screen (" + png.getPath() + ", " + bitmap.getWidth() + "x" + bitmap.getHeight() + "):");
        String[] months = activity.getResources().getStringArray(R.array.month_names);
        int[] lows = activity.getResources().getIntArray(R.array.month_min_temps);
        int[] highs = activity.getResources().getIntArray(R.array.month_max_temps);
        for (int i = 0; i < months.length; i++) {
            // The first three letters are upper-cased, so each month name must have at least three
            // characters.
            System.out.println("  graph " + months[i].substring(0, 3).toUpperCase() + ": " + lows[i] + " to " + highs[i] + " C");
        }
        System.out.println("  footer: " + ((TextView) activity.findViewById(R.id.message)).getText()
                + " [" + ((Button) activity.findViewById(R.id.login_facebook)).getText()
                + "] [" + ((Button) activity.findViewById(R.id.login_google)).getText() + "]");
        System.out.println("Mail API received " + mailApi.mails().size() + " mail(s)");
        // This reads true only if the mail API answered with a reply that the task accepts.
        System.out.println("welcome_mailer switch: " + ConstantFunction.getSwitchStatus(activity, "welcome_mailer"));
        mailApi.stop();
    }
}
