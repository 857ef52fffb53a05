/*
 * A footer panel that prompts the user to log in with Facebook or Google. Once its XML children
 * are inflated, it finds them, fills the prompt text and registers itself as the one click handler
 * for all of them. Each click is then routed by view id: the login buttons ask for GET_ACCOUNTS,
 * record the chosen provider with SSOManager and log an analytics event, while cancel and
 * fl_container hide the panel through the hosting BaseActivity.
 */
package com.ixvevel.happytrips.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.managers.GoogleAnalyticsManager;
import com.sso.library.manager.SSOManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.hiroshima_guide.R;

public class FooterLoginContainer extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout fl_container;
    private ImageView cancel;
    private Button login_facebook;
    private Button login_google;
    private Context mContext;
    private RelativeLayout ll_container;

    public FooterLoginContainer(Context context) {
        this(context, null);
    }

    private TextView message;

    /**
     * Clicks and permission requests cast the context to BaseActivity, so this view must live
     * inside one.
     */
    public FooterLoginContainer(final Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation; looking them up earlier, for example in the
        // constructor, would return null.
        findViews();
    }

    private void findViews() {
        message = (TextView) findViewById(R.id.message);
        if(mContext!=null){
            String str = mContext.getResources().getString(R.string.login_prompt_message);
            // Html.fromHtml parses the appended phrase as markup, so it shows in bold after the
            // resource text.
            str += " " + "<b>Login Now.<b>";
            message.setText(Html.fromHtml(str));
        }
        fl_container = (RelativeLayout) findViewById(R.id.fl_container);
        ll_container = (RelativeLayout) findViewById(R.id.ll_container);
        cancel = (ImageView) findViewById(R.id.cancel);
        login_facebook = (Button) findViewById(R.id.login_facebook);
        login_google = (Button) findViewById(R.id.login_google);

        // All five views share this onClick, which tells them apart by id.
        fl_container.setOnClickListener(this);
        cancel.setOnClickListener(this);
        login_google.setOnClickListener(this);
        login_facebook.setOnClickListener(this);
        ll_container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_facebook) {
            // The permission step runs first. When GET_ACCOUNTS is already granted, the activity's
            // result handler runs synchronously inside it, before setLoginClickType records the
            // provider.
            requestForPermission();
            SSOManager.getInstance().setLoginClickType("facebook");
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt", "Facebook", "Hiroshima");
        } else if (v.getId() == R.id.login_google) {
            requestForPermission();
            SSOManager.getInstance().setLoginClickType("google");
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt", "Google", "Hiroshima");

        } else {
            if (v.getId() == R.id.cancel) {
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Login Prompt", "Close", "Hiroshima");
            } else if (v.getId() == R.id.ll_container){
                return;
            }
            ((BaseActivity)mContext).setFooterLoginContainerVisibility(View.GONE, true);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Asks for GET_ACCOUNTS only when it is not yet granted; when it is, the granted result is
     * handed to the activity at once. Either way the result reaches it under request code 104.
     */
    public void requestForPermission() {
        int permission = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.GET_ACCOUNTS);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((BaseActivity)mContext,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    104);
        } else {
            ((BaseActivity)mContext).onRequestPermissionsResult(104,
                    new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{permission});
        }
    }
}
